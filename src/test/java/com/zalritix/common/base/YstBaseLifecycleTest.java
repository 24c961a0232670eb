/*
 * Checks the order in which BaseYstMvpActivity and BaseYstMvpFragment call their template hooks,
 * using subclasses that append one string per hook to a shared static list. The activity test
 * expects initBar before initPresenter, then initCreate, then initView with the layout view
 * attached and the presenter set, then listener and data. The fragment test adds the fragment,
 * hides it and shows it again, and expects onVisibleToUser once on adding and once more on
 * showing. Each test clears the list before the calls it checks.
 */
package com.zalritix.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YstBaseLifecycleTest {
    /**
     * Static so hooks running inside instances built by Robolectric and the fragment manager can
     * record into a list the test reads.
     */
    static final List<String> calls = new ArrayList<>();

    static class Presenter extends YstBasePresenterImpl<YstBaseView> {
        Presenter(YstBaseView view) {
            super(view);
        }
    }

    public static class HostActivity extends BaseYstMvpActivity<Presenter> implements YstBaseView {
        @Override
        protected Presenter initPresenter() {
            calls.add("presenter");
            return new Presenter(this);
        }

        @Override
        protected int getLayoutId() {
            // No layout resource; the expected view:true shows the base then uses getLayoutView,
            // found below by its android.R.id.custom id.
            return 0;
        }

        @Override
        protected View getLayoutView() {
            View view = new View(this);
            view.setId(android.R.id.custom);
            return view;
        }

        @Override
        protected void initBar() {
            calls.add("bar");
        }

        @Override
        protected void initCreate(Bundle savedInstanceState) {
            calls.add("create");
        }

        @Override
        protected void initView() {
            // Records whether the layout view is attached and the presenter exists when initView
            // runs; the test expects both true.
            calls.add("view:" + (findViewById(android.R.id.custom) != null) + ":" + (mPresenter != null));
        }

        @Override
        protected void initListener() {
            calls.add("listener");
        }

        @Override
        protected void initData() {
            calls.add("data");
        }
    }

    public static class PageFragment extends BaseYstMvpFragment<Presenter> implements YstBaseView {
        @Override
        protected Presenter initPresenter() {
            calls.add("presenter");
            return new Presenter(this);
        }

        @Override
        protected int getLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected void initView(View view) {
            // view == mRootView checks that the base passes its inflated root view to initView.
            calls.add("view:" + (view == mRootView) + ":" + (mPresenter != null));
        }

        @Override
        protected void initData(Bundle arguments) {
            // Reads the id the test set, so data:42 proves the arguments Bundle reaches initData.
            calls.add("data:" + arguments.getString("id"));
        }

        @Override
        protected void initListener() {
            calls.add("listener");
        }

        @Override
        protected void onVisibleToUser() {
            calls.add("visible");
        }
    }

    @Test
    public void activityRunsItsHooksInOrder() {
        calls.clear();
        assertNotNull(Robolectric.buildActivity(HostActivity.class).setup().get());
        assertEquals(List.of("bar", "presenter", "create", "view:true:true", "listener", "data"), calls);
    }

    @Test
    public void fragmentGetsItsArgumentsAndIsShown() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Cleared after the host is set up so the activity's own hooks don't appear in the
        // fragment's expected list.
        calls.clear();
        PageFragment page = new PageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("id", "42");
        page.setArguments(arguments);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Hiding adds nothing to the list; showing again produces the second visible.
        host.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(page).commitNow();
        assertEquals(List.of("presenter", "view:true:true", "data:42", "listener", "visible", "visible"), calls);
    }
}
