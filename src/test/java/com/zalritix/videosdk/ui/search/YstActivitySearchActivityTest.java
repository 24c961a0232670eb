/*
 * Robolectric tests drive the search activity against a stub backend started by the shared support
 * helper, polling with await until asynchronous loads show up in the lists. The first two tests
 * type one character, tap the first suggestion, and then check the text box, the requests the
 * backend received, the result rows, the category tabs and the history stored through the click
 * agent. The first test also goes back to the first page and clears that history through a confirm
 * dialog. The last test calls the tab indicator helper on a bare Material tab layout and checks
 * the margins it sets.
 */
package com.zalritix.videosdk.ui.search;

import static com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport.await;
import static com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videosdk.R;
import com.zalritix.videosdk.YstSdkManager;
import com.zalritix.videosdk.YstVideoSdk;
import com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport;
import com.zalritix.videosdk.ui.util.TabUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stub.Backend;

/**
 * Search: hot words and history on the first page, suggestions while typing, results by
 * category, and the history kept in the tracker's database.
 */
@RunWith(RobolectricTestRunner.class)
public class YstActivitySearchActivityTest {

    @After
    public void tearDown() {
        // Runs after every test, even a failing one, so the click agent used by one test is
        // released before the next test opens the activity.
        ZalritixClickAgent.release();
    }

    /**
     * Counts a list's rows through its adapter, so a list with no adapter yet counts as 0 and an
     * await condition keeps polling instead of throwing; a view that isn't a RecyclerView fails
     * the cast.
     */
    private static int rows(View list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void aSuggestionLeadsToResultsAndIntoTheHistory() {
        Backend backend = VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        YstSdkManager.getInstance().ystSkipSearch(RuntimeEnvironment.getApplication());
        YstActivitySearchActivity activity = VsdkScreensTestSupport.startedActivity(YstActivitySearchActivity.class).get();
        // Hot words reach the list asynchronously from the stub backend, so the test waits for at
        // least one row before checking which word is shown.
        await("hot words", () -> rows(activity.findViewById(R.id.recycle_hot)) > 0);
        assertTrue(VsdkScreensTestSupport.shows(activity.findViewById(R.id.recycle_hot), "流浪地球"));

        EditText box = activity.findViewById(R.id.et_search);
        box.setText("山");
        // The suggestion list can be absent until text is typed, so it is null-checked before its
        // rows are counted; the stub's tips for this input must make exactly one row.
        await("suggestions", () -> activity.findViewById(R.id.recycle_search_view) != null
                && rows(activity.findViewById(R.id.recycle_search_view)) == 1);
        // last takes the newest searchTips request, so the "k" parameter checked is the one sent
        // for the text now in the box.
        assertEquals("山", last(backend.received("search/searchTips")).query.get("k"));
        RecyclerView tips = activity.findViewById(R.id.recycle_search_view);
        // A row view exists only after layout, which can come later than the adapter count, so the
        // click waits for a view holder at position 0.
        await("suggestion shown", () -> tips.findViewHolderForAdapterPosition(0) != null);
        tips.findViewHolderForAdapterPosition(0).itemView.performClick();

        // the chosen word goes into the box and the history; its results come a tab per category
        assertEquals("山海情", box.getText().toString());
        // Exactly one history entry under the chosen word shows that the tap stored it once.
        assertEquals(1, ZalritixClickAgent.getNameAll("山海情").size());
        // The view is looked up again on every poll because the result list may be created after
        // the tap.
        await("results", () -> {
            View results = activity.findViewById(R.id.recycle_program);
            return results != null && rows(results) == 1 && VsdkScreensTestSupport.shows(results, "山海情");
        });
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // The stub's results fall into one category, so there is exactly one tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("电视剧", tabs.getTabAt(0).getText().toString());

        // back on the first page the word is in the history; clearing it empties the database
        activity.onBackPressed();
        // Going back from the results must leave the activity on its first page with the history
        // list showing the searched word.
        await("history", () -> activity.findViewById(R.id.recycle_history) != null
                && VsdkScreensTestSupport.shows(activity.findViewById(R.id.recycle_history), "山海情"));
        activity.findViewById(R.id.iv_clear).performClick();
        // Clearing asks for confirmation first; ShadowDialog.getLatestDialog returns the dialog
        // most recently shown, whose confirm button is clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_tv).performClick();
        assertTrue(ZalritixClickAgent.getAllHistory().isEmpty());
        // Once the history is empty, its whole section is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void aTappedSuggestionIsTheWordSearched() {
        Backend backend = VsdkScreensTestSupport.start(YstVideoSdk.CHANNEL_ZT);
        YstSdkManager.getInstance().ystSkipSearch(RuntimeEnvironment.getApplication());
        YstActivitySearchActivity activity = VsdkScreensTestSupport.startedActivity(YstActivitySearchActivity.class).get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("山");
        await("suggestion shown", () -> activity.findViewById(R.id.recycle_search_view) != null
                && ((RecyclerView) activity.findViewById(R.id.recycle_search_view)).findViewHolderForAdapterPosition(0) != null);
        ((RecyclerView) activity.findViewById(R.id.recycle_search_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Only the program search is awaited; the category request is expected to have been sent
        // by the time it arrives, and both must carry the tapped word.
        await("results", () -> !backend.received("search/programSearch").isEmpty());
        assertEquals("山海情", last(backend.received("search/programSearchCategory")).query.get("keyword"));
        assertEquals("山海情", last(backend.received("search/programSearch")).query.get("keyword"));
    }

    @Test
    public void tabMarginsReachAMaterialTabLayout() {
        // Material's TabLayout requires a Material or AppCompat theme, so it is built on a themed
        // wrapper of the application context.
        TabLayout tabs = new TabLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                com.google.android.material.R.style.Theme_MaterialComponents_Light));
        tabs.addTab(tabs.newTab().setText("电视剧"));
        TabUtils.setTabLayoutIndicator(tabs, 8, 8);
        // The tab layout's first child is the strip holding the tab views, and that strip's first
        // child is the tab that was added.
        View tab = ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        // The expected margin is 8 dp converted to pixels with the system display metrics; at
        // density 1.5, for example, this gives 12.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, Resources.getSystem().getDisplayMetrics());
        assertEquals(px, ((LinearLayout.LayoutParams) tab.getLayoutParams()).leftMargin);
        assertEquals(px, ((LinearLayout.LayoutParams) tab.getLayoutParams()).rightMargin);
    }
}
