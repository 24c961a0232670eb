/*
 * Robolectric tests that start MainActivity as a fresh process would, check that switching tabs
 * hides fragments instead of dropping them, and check that tabs survive the activity being remade.
 * The three cast tests share castAsksTheLoginThenGoesOn. It opens a programme's detail page from
 * click data, taps the first episode, and expects a login prompt. It then logs in through
 * YstLoginActivity with the SMS code that Business recorded for the phone, and checks that the
 * device list opens and that the Backend saw exactly one v1/login for the user's uid. Last, it
 * logs out and releases the pull-screen observer, so that no MQTT connection is left running for
 * the next test.
 */
package com.zalritix.magicbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.banana.engine.YstMqttEngine;
import com.zalritix.common.base.YstBaseApp;
import com.zalritix.common.bean.YstClickData;
import com.zalritix.tvinteraction.activity.YstTVMBHPlayDetailActivity;
import com.zalritix.tvinteraction.core.TvRemoteRig;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.tvinteraction.fragment.YstTvInteractionFragment;
import com.zalritix.tvinteraction.pullscreen.YstTvPullScreenObserver;
import com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.main.YstWaterFallFragment;
import com.zalritix.videosdk.ui.util.YstWaterFallClickUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.stream.Collectors;

import business.YstBusinessHallFragment;
import business.activity.YstLoginActivity;
import family.YstSmartFamilyFragment;
import stub.Backend;
import stub.Business;
import video.YstInteractionFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void programStartsWithItsTabsKeptAlive() {
        // The runner builds TestMagicBoxApp, a subclass of MagicBoxApp, so the instanceof holds.
        // YstBaseApp.getApp() must hand back that same instance once onCreate has run.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MagicBoxApp);
        assertEquals(RuntimeEnvironment.getApplication(), YstBaseApp.getApp());
        // setup() takes the activity through create, start, resume and visible, so the tab views
        // can be clicked.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tabs and pages are paired by index, and each page's fragment tag is its index as a
        // string: tab_album, for example, is tag "3".
        int[] tabs = {R.id.tab_home, R.id.tab_interaction, R.id.tab_remote, R.id.tab_album, R.id.tab_mine};
        Class<?>[] pages = {YstWaterFallFragment.class, YstInteractionFragment.class, YstTvInteractionFragment.class,
                YstSmartFamilyFragment.class, YstBusinessHallFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Fragment transactions commit on the main looper, so it is idled before the tag
            // lookup, which would otherwise return null or a fragment that is not yet shown.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = activity.getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            // Both the type and the visibility are checked, so a wrong fragment under the right
            // tag also fails.
            assertTrue(pages[i].isInstance(page) && page.isVisible());
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }
        // the first tab was hidden, not dropped
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("0");
        // After four more switches, tag "0" is still added but not visible.
        assertTrue(home.isAdded());
        assertFalse(home.isVisible());
    }

    /**
     * A fresh start, the remote tab never opened: a programme of the home tab cast to the TV asks
     * for the login; once logged in by SMS the cast goes on to the TV list, the TV side logged in once.
     */
    @Test
    public void aLoginFromTheHomeTabLogsTheTvSideIn() throws Exception {
        // storage granted on an earlier start: the home tab's request for it is not taken for a started screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test hands the shared steps its own phone number, and the SMS code is then looked
        // up under that number.
        castAsksTheLoginThenGoesOn(Robolectric.buildActivity(MainActivity.class).setup().get(), "13700000001");
    }

    /**
     * Start, tap 相册, turn the phone (MainActivity made again): each tab came back once, the album
     * still shown alone and selected; 首页 shows the one home feed, and a login logs the TV side in once.
     */
    @Test
    public void aTurnKeepsEachTabOnceAndTheShownOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The album tab is selected before the recreate, so the restored state must bring back tag
        // "3" as the shown tab.
        controller.get().findViewById(R.id.tab_album).performClick();
        // recreate() destroys the activity and builds a new one from saved state, and the fragment
        // manager restores the tab fragments it held.
        MainActivity main = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> tabs = main.getSupportFragmentManager().getFragments();
        // The number of distinct tags must equal the number of fragments, so any tab that was
        // added twice during the restore fails the test.
        assertEquals(tabs.size(), tabs.stream().map(Fragment::getTag).distinct().count());
        assertEquals(List.of("3"), tabs.stream().filter(Fragment::isVisible).map(Fragment::getTag).collect(Collectors.toList()));
        assertTrue(main.findViewById(R.id.tab_album).isSelected());
        // the remote tab took back its controller
        assertEquals(1, main.getSupportFragmentManager().findFragmentByTag("2").getChildFragmentManager().getFragments().size());
        main.findViewById(R.id.tab_home).performClick();
        tabs = main.getSupportFragmentManager().getFragments();
        // After the switch to home, only tag "0" is visible, so a second home feed created during
        // the restore would show up here.
        assertEquals(List.of("0"), tabs.stream().filter(Fragment::isVisible).map(Fragment::getTag).collect(Collectors.toList()));
        castAsksTheLoginThenGoesOn(main, "13700000002");
    }

    /**
     * Back out of the app (MainActivity closed for good, the screen SDK released) and start it again
     * in the same process: a login from the home tab logs the TV side in anew.
     */
    @Test
    public void aReopenedAppLogsTheTvSideInAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The first activity is taken all the way to destroy before the second one is built, so
        // only process-wide state carries over into the login that follows.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        castAsksTheLoginThenGoesOn(Robolectric.buildActivity(MainActivity.class).setup().get(), "13700000003");
    }

    private void castAsksTheLoginThenGoesOn(MainActivity main, String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The click data is read by startNewPager, and the test expects it to open
        // YstTVMBHPlayDetailActivity.
        YstClickData programme = new YstClickData();
        programme.setActionType("ps");
        programme.setActionUrl("ps-1001");
        // Earlier starts are cleared, so getNextStartedActivity further down returns the login
        // intent.
        shadowOf(app).clearNextStartedActivities();
        YstWaterFallClickUtils.getInstance().startNewPager(main, programme);
        YstTVMBHPlayDetailActivity detail = VsdkScreensTestSupport.startedActivity(YstTVMBHPlayDetailActivity.class).get();
        // the episodes' fragment comes with the programme's answer
        TvRemoteRig.waitFor("the detail", () -> detail.findViewById(com.zalritix.tvinteraction.R.id.rv_series) != null);
        RecyclerView episodes = detail.findViewById(com.zalritix.tvinteraction.R.id.rv_series);
        // waitFor keeps polling until the condition holds. The programme's answer must fill the
        // adapter with three episodes.
        TvRemoteRig.waitFor("episodes", () -> episodes.getAdapter() != null && episodes.getAdapter().getItemCount() == 3);
        // The RecyclerView is measured and laid out at 1080x1920 so that it binds view holders.
        // Without this, findViewHolderForAdapterPosition(0) returns null.
        episodes.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        episodes.layout(0, 0, 1080, 1920);
        View first = episodes.findViewHolderForAdapterPosition(0).itemView;
        first.performClick();
        // While logged out, the episode tap shows this toast and starts the login screen through
        // an intent that has only an action.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent asked = shadowOf(app).getNextStartedActivity();
        assertEquals("com.zalritix.magicbox.business.activity.YstLoginActivity", asked.getAction());

        // The login activity is built from the very intent that was asked for, so any extras it
        // carries reach the activity.
        YstLoginActivity login = Robolectric.buildActivity(YstLoginActivity.class, asked).setup().get();
        ((EditText) login.findViewById(com.zalritix.businesshall.R.id.et_phone)).setText(phone);
        // bt_identify asks for a code, and the wait lasts until Business holds one for this phone.
        login.findViewById(com.zalritix.businesshall.R.id.bt_identify).performClick();
        TvRemoteRig.waitFor("SMS code", () -> Business.smsCode(phone) != null);
        ((EditText) login.findViewById(com.zalritix.businesshall.R.id.et_identify)).setText(Business.smsCode(phone));
        // ll_check is clicked before bt_login, and only the wait below shows whether the login
        // went through.
        login.findViewById(com.zalritix.businesshall.R.id.ll_check).performClick();
        login.findViewById(com.zalritix.businesshall.R.id.bt_login).performClick();
        YstScreenManager manager = YstScreenManager.getInstance(app);
        // Both conditions must hold: the login screen has finished, and the screen manager has
        // left its no-login state.
        TvRemoteRig.waitFor("the TV side logged in", () -> login.isFinishing() && !manager.isNoLoginSate());

        // back on the detail: the cast drops the TV list down (no TV bound yet)
        first.performClick();
        // The popup is read through two private fields, mDevicePopUpWindow on the detail and
        // mPopupWindow inside it.
        PopupWindow list = ReflectionHelpers.getField(ReflectionHelpers.getField(detail, "mDevicePopUpWindow"), "mPopupWindow");
        assertTrue(list.isShowing());
        // the screen SDK's own login (Jarvis, by the user's uid) ran once
        String uid = String.valueOf(YstUserService.getInstance().getUser().getUid());
        // A count of exactly one means the TV-side login neither failed to run nor ran twice for
        // this uid.
        assertEquals(1, Backend.start().received("v1/login").stream().filter(r -> uid.equals(r.param("uid"))).count());
        // Logging out, releasing the observer and waiting for the MQTT disconnect leave no live
        // session behind for the next test.
        manager.loginOut();
        YstTvPullScreenObserver.get().release();
        TvRemoteRig.waitFor("logout", () -> !YstMqttEngine.getInstance().isConnected());
    }
}
