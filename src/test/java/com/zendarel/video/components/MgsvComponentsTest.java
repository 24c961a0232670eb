/*
 * Runs the MGSV component SDK under Robolectric through MGSVSDK, the MGSVServer facade, the
 * MGSVRouterUtils router and its activities, against the backend that Backend.start launches. The
 * tests read that backend's recorded requests through backend.received and set or read its
 * accounts, memberships, tickets, collections and history through MgsvComponents. setUp clears
 * static state the SDK keeps between tests: the cached server facade, the router's last action
 * time and the sign-in preferences. Replies arrive through MGSVNetHandler or callback objects, so
 * results land in AtomicReferences and are waited on with await. login chains account creation,
 * init and implicitLogin and returns only once the SDK reports a signed-in user.
 */
package com.zendarel.video.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.magicbox.MainActivity;
import com.zalritix.videosdk.YstVideoSdk;
import com.zendarel.mgsv.sdk.download.DialogActivity;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.video.components.activities.MGSVWebViewActivity;
import com.zendarel.video.components.activities.VerticalVideoPlayingActivity;
import com.zendarel.video.components.activities.VideoPlayingActivity;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.bean.VideoInfoBean;
import com.zendarel.video.components.videoInterface.VideoInfoActionCallback;
import com.zendarel.video.components.vu.EndTrialDialog;
import com.zendarel.video.components.vu.EndTrialListener;
import com.zendarel.video.components.vu.EndTrialLoginDialogListener;
import com.zendarel.video.components.vu.EndTrialPayDialog;
import com.zendarel.video.components.vu.EndTrialPayListener;
import com.zendarel.video.components.widgets.MGSVGetAccessToken;
import com.zendarel.video.components.widgets.MGSVMatchSection;
import com.zendarel.video.components.widgets.MGSVTrailerSection;
import com.zendarel.video.components.widgets.MGSVUserIdentitySection;
import com.zendarel.video.components.widgets.MGSVWidgetsList;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentAD;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBanner;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigPlayImgEight;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigPlayImgs;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentBigSmallVideoPlayImg;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentButton;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentCarousel;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentImageText;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentLabel;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentLeftRightImageText;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNavBarFour;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNavBarThree;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentNoticeBoard;
import com.zendarel.video.components.widgets.component.MGSVDisplayNavBarPage;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageFive;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageHorizontal;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageSix;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderImageVertical;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderScoreHorizontal;
import com.zendarel.video.components.widgets.component.MGSVDisplayComponentSliderScoreVertical;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVSalesPricingBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVImgSettings;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import stub.Backend;
import stub.MgsvComponents;

/**
 * The MGSV component SDK through MGSVSDK, its server facade, router and host activities, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MgsvComponentsTest {

    /**
     * Channel passed to loadInit before each implicit login;
     * loadInitCachesMembershipAndImageSettings and the player tests pass "c1" instead.
     */
    private static final String IMPLICIT_CHANNEL = "101700010000008";
    private Application app;
    /**
     * Handle returned by Backend.start, used to read the requests the backend received by path.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backend.start();
        app = RuntimeEnvironment.getApplication();
        // the server facade keeps the first context it is given; each test has a new application
        try {
            java.lang.reflect.Field server = MGSVServer.class.getDeclaredField("mMGSVServer");
            server.setAccessible(true);
            // Setting the static field to null makes the next getMGSVServer call build a fresh
            // facade with this test's application; a renamed field surfaces here as an
            // AssertionError.
            server.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // the router drops a tap within its double-tap window; a test's first one is a new tap
        ReflectionHelpers.setStaticField(MGSVRouterUtils.class, "lastDoActionTime", 0L);
        // the SDK mirrors its preferences outside the app's data, so a test starts signed out
        for (String key : new String[]{"isLogin", "userId", "userToken", "expireOn", "currentTime", "MEMBER", "MEMBER_NUMBER"}) {
            // Each sign-in and membership key is removed, so isLogin and MEMBER start from their
            // empty values.
            MGSVSharedPreferUtil.remove(app, key);
        }
    }

    /**
     * Same polling as AdSdkTest.await: idles the main looper, sleeps 20 ms and fails after 20
     * seconds.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private void init(String phone, String channel) {
        // Only phone and channel vary between tests; the client, encrypt, terminal and pwid values
        // are fixed and the last two arguments are empty.
        MGSVSDK.loadInit(app, phone, "client", "encrypt", channel, "terminal", "pwid", "", "");
    }

    private void login(String token, String userId, String phone) {
        // The account is registered on the backend first, so implicitLogin's token is one the
        // backend knows.
        MgsvComponents.addAccount(token, userId, phone);
        init("", IMPLICIT_CHANNEL);
        MGSVSDK.implicitLogin(app, token);
        // login returns only once the SDK reports a signed-in user; a refused token makes the
        // caller time out here.
        await(() -> MGSVSDK.isLogin(app));
    }

    /** Result holder for the raw-string callbacks. */
    private static final class Reply extends MGSVNetHandler {
        /**
         * Exactly one of ok and fail is expected to be set per call.
         */
        final AtomicReference<String> ok = new AtomicReference<>();
        final AtomicReference<String> fail = new AtomicReference<>();

        @Override
        public void onSuccess(String result) {
            ok.set(result);
        }

        @Override
        public void onFail(String result) {
            fail.set(result);
        }

        /**
         * Waits for either callback and returns the success text, or null after onFail, so callers
         * that expect refusal read fail themselves.
         */
        String get() {
            await(() -> ok.get() != null || fail.get() != null);
            return ok.get();
        }
    }

    /**
     * Fetches a programme's info and returns the bean, or null after onGetActionFailed.
     */
    private VideoInfoBean videoInfo(String id) {
        AtomicReference<VideoInfoBean> info = new AtomicReference<>();
        AtomicReference<String> failed = new AtomicReference<>();
        MGSVSDK.getVideoInfo(app, id, new VideoInfoActionCallback() {
            @Override
            public void onGetActionSuccess(VideoInfoBean videoResultBean) {
                info.set(videoResultBean);
            }

            @Override
            public void onGetActionFailed(String msg) {
                // String.valueOf turns a null message into "null", so failed is still set and the
                // await ends.
                failed.set(String.valueOf(msg));
            }
        });
        await(() -> info.get() != null || failed.get() != null);
        return info.get();
    }

    @Test
    public void loadInitCachesMembershipAndImageSettings() {
        // Marks this number as a member on the backend before loadInit asks about it.
        MgsvComponents.setMember("13800000001", true);
        init("13800000001", "c1");
        // loadInit both queries membership and fetches image settings, so the test waits for both
        // before reading either.
        await(() -> "true".equals(MGSVSharedPreferUtil.read(app, "MEMBER")) && MGSVImgSettings.imgBaseBeans != null);
        assertEquals("13800000001", MGSVSharedPreferUtil.read(app, "MEMBER_NUMBER"));
        // The backend serves three image settings.
        assertEquals(3, MGSVImgSettings.imgBaseBeans.size());

        // another number: its own answer replaces the cached one
        MGSVSDK.setPhoneNumber(app, "13800000002");
        await(() -> "false".equals(MGSVSharedPreferUtil.read(app, "MEMBER")));
    }

    @Test
    public void implicitLoginLogoutAndRefusedToken() {
        login("tok-login", "u-login", "13800000003");
        assertEquals("u-login", MGSVSharedPreferUtil.read(app, "userId"));
        // Signing in stores the account's phone as MEMBER_NUMBER.
        assertEquals("13800000003", MGSVSharedPreferUtil.read(app, "MEMBER_NUMBER"));

        MGSVSDK.logout(app);
        // the reply is handled on the network thread, key by key; "isLogin" goes after "expireOn"
        await(() -> !MGSVSDK.isLogin(app) && !MGSVSharedPreferUtil.readB(app, "isLogin"));
        // expireOn is cleared to an empty string rather than removed.
        assertEquals("", MGSVSharedPreferUtil.read(app, "expireOn"));

        // The implicitLogin count before the bad token lets the await end once that request
        // reached the backend.
        int logins = backend.received("mesh/v1/mesh-info/implicitLogin").size();
        MGSVSDK.implicitLogin(app, "unknown-token");
        await(() -> backend.received("mesh/v1/mesh-info/implicitLogin").size() > logins);
        // One more idle runs any result posted to the main thread before isLogin is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MGSVSDK.isLogin(app));
    }

    @Test
    public void videoInfoAndCompData_trialUntilMember() {
        init("13800000004", "c1");
        // p1001 gives its full stream URL to a non-member.
        assertTrue(videoInfo("p1001").getUrl().contains("media/p1001.m3u8"));
        // a VIP programme gives a non-member its trial only
        assertTrue(videoInfo("p1002").getUrl().contains("p1002-trial"));
        MgsvComponents.setMember("13800000004", true);
        // Once the number is marked a member on the backend, the next fetch for p1002 gives the
        // full stream.
        assertTrue(videoInfo("p1002").getUrl().contains("media/p1002.m3u8"));
        // An unknown programme still reaches onGetActionSuccess, with a bean whose URL is null.
        assertNull(videoInfo("no-such-programme").getUrl());

        Reply comp = new Reply();
        MGSVSDK.getCompData(app, "c_banner", comp);
        // parseComp turns the raw c_banner reply into a component bean; three items come back,
        // p1001 first.
        MGSVDisplayCompBean bean = MGSVParseTools.parseComp(comp.get());
        assertEquals(3, bean.getData().size());
        assertEquals("p1001", bean.getData().get(0).getpID());
    }

    @Test
    public void collectionsAndHistoryOfTheSignedInUser() {
        Reply refused = new Reply();
        MGSVSDK.getCollectionList(app, 1, 10, "", refused);
        refused.get();
        // Signed out, the call fails with the text "not login"; refused.get() returns null and
        // only serves to wait.
        assertEquals("not login", refused.fail.get());

        login("tok-coll", "u-coll", "13800000005");
        Reply add = new Reply();
        // The collection is added through the server facade directly, not through MGSVSDK.
        MGSVServer.getMGSVServer(app).addCollection("p1001", "n1", "p1001", "page_detail", "ONDEMAND", add);
        assertTrue(add.get().contains("SUCCESS"));
        Reply list = new Reply();
        MGSVSDK.getCollectionList(app, 0, 0, "", list);
        assertTrue(list.get().contains("p1001"));
        Reply del = new Reply();
        MGSVSDK.deleteCollection(app, Collections.singletonList("p1001"), del);
        del.get();
        // Deletion is checked on the backend's own list for u-coll, not through another SDK call.
        assertTrue(MgsvComponents.collections("u-coll").isEmpty());

        // History is placed on the backend directly, so the SDK only lists and deletes it.
        MgsvComponents.addHistory("u-coll", "s2001e2");
        Reply history = new Reply();
        MGSVSDK.getPlayHistoryList(app, 1, 10, false, history);
        // parseHistory reads the raw reply; the one seeded entry must come back.
        assertEquals(1, MGSVParseTools.parseHistory(history.get()).getPHList().size());
        Reply delHistory = new Reply();
        MGSVSDK.deletePlayHistory(app, Collections.singletonList("s2001e2"), delHistory);
        delHistory.get();
        assertTrue(MgsvComponents.history("u-coll").isEmpty());
    }

    @Test
    public void routerOpensPlayerOrWebView() throws Exception {
        MGSVRouterUtils.doAction(app, "{\"type\":\"JUMP_DETAIL_PAGE\",\"params\":{\"pageID\":\"page_detail\",\"contentID\":\"p1001\"}}", "", "");
        // getNextStartedActivity takes the intent the router just started.
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayingActivity.class.getName(), detail.getComponent().getClassName());
        // contentID from the action's params travels as the programId extra.
        assertEquals("p1001", detail.getStringExtra("programId"));

        Thread.sleep(1100); // the router drops a second tap within its debounce window
        MGSVRouterUtils.doAction(app, "{\"type\":\"JUMP_H5_BY_WEB_VIEW\",\"params\":{\"url\":\"http://h5.invalid/a\"}}", "", "");
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(MGSVWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The H5 action's url travels as the web_H5 extra of the web view activity.
        assertEquals("http://h5.invalid/a", web.getStringExtra("web_H5"));
    }

    @Test
    public void routerHandsAPageItCannotOpenToTheVideoApp() {
        // the hand-off server keeps the first application it is given
        ReflectionHelpers.setStaticField(MGSVDownloadSDKServer.class, "mMGSVDownloadServer", null);
        // a location without a '#' section, as the SDK's own deep links carry
        MGSVRouterUtils.doAction(app, "{\"type\":\"JUMP_INNER_NEW_PAGE\",\"params\":{\"pageID\":\"page_home\",\"location\":\"provincialsdk\"}}", "", "");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        // A DialogActivity is started rather than an SDK page.
        assertEquals(DialogActivity.class.getName(), open.getComponent().getClassName());
    }

    /** The shown components of the given classes under a view, counted by class. */
    private static Map<Class<?>, Integer> components(View view, Set<Class<?>> classes) {
        // Counts views whose exact class is in classes, adding up counts from every visible
        // subtree. A view that is not VISIBLE is skipped with its whole subtree. Example: a
        // visible list holding two image-text components, one of them GONE, gives a count of 1.
        Map<Class<?>, Integer> found = new HashMap<>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        // getClass() matches the exact class only, so subclasses are not counted, unlike find's
        // isInstance.
        if (classes.contains(view.getClass())) {
            found.merge(view.getClass(), 1, Integer::sum);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            components(((ViewGroup) view).getChildAt(i), classes).forEach((k, v) -> found.merge(k, v, Integer::sum));
        }
        return found;
    }

    /** The shown views of a class under a view. */
    private static <T extends View> List<T> find(View view, Class<T> cls) {
        // Collects visible views that are instances of cls, parent before children, skipping every
        // subtree under a view that is not VISIBLE.
        List<T> found = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (cls.isInstance(view)) {
                found.add(cls.cast(view));
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), cls));
            }
        }
        return found;
    }

    private static int items(View component, int listId) {
        // The listId view must be a RecyclerView inside component; an adapter not yet set counts
        // as zero items.
        RecyclerView.Adapter<?> adapter = ((RecyclerView) component.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Test
    public void jumpMGPlayOpensTheProgrammePageWithEachComponent() {
        // storage granted on an earlier start: the home tab's request for it is not taken for a started screen
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app's main screen is the activity jumpMGPlay starts from.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // signed in, so that the page's identity component shows too
        login("tok-detail", "u-detail", "13800000006");
        // Cleared so the next started activity read is the player that jumpMGPlay opens.
        shadowOf(app).clearNextStartedActivities();
        YstVideoSdk.jumpMGPlay(main, "s2001", "s2001e1", "");
        // The player is built from the intent jumpMGPlay started.
        VideoPlayingActivity activity = Robolectric.buildActivity(VideoPlayingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView title = activity.findViewById(R.id.video_description_section).findViewById(R.id.title_text);
        // Waits until the title shows the text the backend gives for s2001e1.
        await(() -> "归途".contentEquals(title.getText()));
        // The play URL was requested for the episode contId, s2001e1, not the series.
        assertTrue(backend.received("playurl/v1/play/playurl").stream().anyMatch(r -> "s2001e1".equals(r.query.get("contId"))));

        // the trailer and recommend sections list the programmes related to it
        View trailer = activity.findViewById(R.id.video_trailer_container);
        View recommend = activity.findViewById(R.id.video_recommend_section);
        // The trailer container must hold one MGSVTrailerSection with three children, and the
        // recommend list three items.
        await(() -> find(trailer, MGSVTrailerSection.class).size() == 1
                && ((ViewGroup) trailer.findViewById(R.id.trailer_view)).getChildCount() == 3
                && recommend.isShown() && items(recommend, R.id.recommend_recyclerview) == 3);

        // the page list shows each component type of the page (the ad once the ad server filled
        // it) and the related short videos; the big static image holds its item
        Map<Class<?>, Integer> expected = Map.ofEntries(Map.entry(MGSVDisplayComponentSliderImageSix.class, 1),
                Map.entry(MGSVMatchSection.class, 1), Map.entry(MGSVDisplayComponentAD.class, 1),
                Map.entry(MGSVDisplayComponentBanner.class, 1), Map.entry(MGSVDisplayComponentLabel.class, 1),
                Map.entry(MGSVDisplayComponentButton.class, 1), Map.entry(MGSVDisplayComponentImageText.class, 2),
                Map.entry(MGSVDisplayComponentLeftRightImageText.class, 2), Map.entry(MGSVDisplayComponentBigPlayImgs.class, 2),
                Map.entry(MGSVDisplayComponentBigSmallVideoPlayImg.class, 1), Map.entry(MGSVDisplayComponentNavBarThree.class, 1),
                Map.entry(MGSVDisplayComponentNavBarFour.class, 1), Map.entry(MGSVDisplayComponentNoticeBoard.class, 1),
                Map.entry(MGSVDisplayComponentSliderScoreVertical.class, 1), Map.entry(MGSVUserIdentitySection.class, 1),
                Map.entry(MGSVDisplayComponentCarousel.class, 1), Map.entry(MGSVDisplayComponentBigPlayImgEight.class, 1),
                Map.entry(MGSVDisplayComponentSliderImageVertical.class, 1), Map.entry(MGSVDisplayComponentSliderImageFive.class, 1),
                Map.entry(MGSVDisplayComponentSliderImageHorizontal.class, 1), Map.entry(MGSVDisplayComponentSliderScoreHorizontal.class, 1));
        View list = activity.findViewById(R.id.video_widgets_list_container);
        // The map must equal the counts exactly, so a missing component or an extra instance of a
        // listed class fails; classes not listed are ignored. A play_item must also be present.
        await(() -> expected.equals(components(list, expected.keySet())) && list.findViewById(R.id.play_item) != null);
        List<MGSVDisplayComponentImageText> imageTexts = find(list, MGSVDisplayComponentImageText.class);
        // The second shown image-text component holds one item.
        assertEquals(1, items(imageTexts.get(1), R.id.recycler_view));
        // With the page loaded, the list's own error view stays hidden.
        assertFalse(list.findViewById(R.id.err_view_layout).isShown());

        // an unknown programme: the page's error view (a tap after the router's double-tap window)
        ReflectionHelpers.setStaticField(MGSVRouterUtils.class, "lastDoActionTime", 0L);
        // Empty first argument and an unknown programme id; the player shows its error view rather
        // than finishing.
        YstVideoSdk.jumpMGPlay(main, "", "no-such-programme", "");
        VideoPlayingActivity unknown = Robolectric.buildActivity(VideoPlayingActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> unknown.findViewById(R.id.video_err_view).isShown());
    }

    @Test
    public void topNavigationPageShowsItsMenus() throws Exception {
        // a host of the SDK's page list (the app's main screen) shows the page of a top navigation bar
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A normal-type page list added over the main screen's content, independent of the app's
        // own layout.
        MGSVWidgetsList page = new MGSVWidgetsList(main, MGSVWidgetsList.MGSVListType.MGSV_LIST_NORMAL);
        main.addContentView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        page.requestWidgetsData("page_channel");
        // Done when one navigation page is shown, both expected menu titles are among the shown
        // texts, and at least one six-image slider is present.
        await(() -> find(page, MGSVDisplayNavBarPage.class).size() == 1
                && find(page, TextView.class).stream().map(t -> t.getText().toString()).collect(Collectors.toList()).containsAll(List.of("首页", "精选"))
                && find(page, MGSVDisplayComponentSliderImageSix.class).size() > 0);

        // a bar with no menus yet shows an empty bar
        MGSVWidgetsList empty = new MGSVWidgetsList(main, MGSVWidgetsList.MGSVListType.MGSV_LIST_NORMAL);
        main.addContentView(empty, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        empty.requestWidgetsData("page_no_menus");
        // A page whose bar has no menus must still produce one navigation page.
        await(() -> find(empty, MGSVDisplayNavBarPage.class).size() == 1);

        // a menu that sets only its selected colour keeps it; the other takes its default
        MGSVGroupItemComponentBean bean = new MGSVGroupItemComponentBean();
        // setExtraDataNew takes the raw JSON. Building MGSVDisplayNavBarPage directly skips the
        // network, and its first shown TextView must take Color.GREEN from the activated colour.
        bean.setExtraDataNew(new JSONObject("{\"menus\":[{\"title\":\"首页\",\"defaultTextColor\":\"\",\"activatedTextColor\":\"#00FF00\"}]}"));
        assertEquals(Color.GREEN, find(new MGSVDisplayNavBarPage(main, bean), TextView.class).get(0).getCurrentTextColor());
    }

    @Test
    public void webViewLoadsTheUrlAndClosesWithoutOne() {
        Intent intent = new Intent(app, MGSVWebViewActivity.class).putExtra("web_H5", "http://h5.invalid/b");
        MGSVWebViewActivity activity = Robolectric.buildActivity(MGSVWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.mgsv_web_view);
        // The URL from the web_H5 extra is loaded as given.
        assertEquals("http://h5.invalid/b", shadowOf(webView).getLastLoadedUrl());

        MGSVWebViewActivity empty = Robolectric.buildActivity(MGSVWebViewActivity.class, new Intent(app, MGSVWebViewActivity.class)).setup().get();
        // Without a web_H5 extra the activity finishes during setup.
        assertTrue(empty.isFinishing());
    }

    @Test
    public void tokenGivesThePhoneNumberOnlyWhenSigned() {
        MgsvComponents.addAccount("tok-phone", "u-phone", "13800000007");
        // Called with an empty string before checkToken.
        MGSVGetAccessToken.getInstance().requestMemberPhone(app, "");
        MGSVGetAccessToken.getInstance().checkToken("tok-phone", "src");
        // MEMBER_NUMBER is filled only once the token check answered with the account's phone.
        await(() -> "13800000007".equals(MGSVSharedPreferUtil.read(app, "MEMBER_NUMBER")));
        // The first tokenforall request carried a sign query parameter.
        assertTrue(backend.received("login/tokenforall").get(0).query.containsKey("sign"));
    }

    @Test
    public void ticketOrderUnlocksTheProgrammeOnce() {
        login("tok-ticket", "u-ticket", "13800000008");
        // One ticket for this user, so the first order can succeed and a second cannot.
        MgsvComponents.setTickets("u-ticket", 1);
        // Before any order, p1003 gives only its trial stream.
        assertTrue(videoInfo("p1003").getUrl().contains("p1003-trial"));

        Reply pricing = new Reply();
        MGSVServer.getMGSVServer(app).getSalesPricing("p1003", "", pricing);
        MGSVSalesPricingBean bean = MGSVParseTools.parseMGSVSalesPricingData("p1003", pricing.get());
        MGSVSalesPricingBean.ContentBean content = bean.getContentBeans().get(0);
        // getMovieTicketPayPayments yields 0 for this content.
        assertEquals(0, MGSVParseTools.getMovieTicketPayPayments(content));

        Reply order = new Reply();
        MGSVServer.getMGSVServer(app).getOrderInfo(content, order);
        // The order consumes the ticket: the backend's count drops to 0 and the next fetch gives
        // the full stream.
        assertEquals("SUCCESS", MGSVParseTools.parseMGSVOrderInfoData(order.get()));
        assertEquals(0, MgsvComponents.tickets("u-ticket"));
        assertTrue(videoInfo("p1003").getUrl().contains("media/p1003.m3u8"));

        Reply second = new Reply();
        MGSVServer.getMGSVServer(app).getOrderInfo(content, second);
        // With no ticket left, the same order answers FAIL.
        assertEquals("FAIL", MGSVParseTools.parseMGSVOrderInfoData(second.get()));
        assertNotNull(bean.getContentBeans());
    }

    @Test
    public void verticalPlayerLoadsTheProgrammeAndItsTrial() {
        init("13800000009", "c1");
        Intent intent = new Intent(app, VerticalVideoPlayingActivity.class)
                .putExtra("videoType", VerticalVideoPlayingActivity.ALONE_VIDEO_PLAY).putExtra("programId", "p1002");
        VerticalVideoPlayingActivity activity = Robolectric.buildActivity(VerticalVideoPlayingActivity.class, intent).setup().get();
        // The pager has an adapter only after the programme's info has arrived.
        await(() -> ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager)).getAdapter() != null);
        // The first info request asked for contId p1002.
        assertTrue(backend.received("program/v3/cont/content-info/").stream().anyMatch(r -> "p1002".equals(r.query.get("contId"))));
        // on the last page the next hot programmes are appended
        await(() -> ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount() == 4);
        // The hot-programme feed was asked with the programme being played as contId.
        assertEquals("p1002", backend.received("recommendFeed/plaza").get(0).query.get("contId"));
    }

    @Test
    public void backInLandscapeTurnsTheVerticalPlayerToPortraitAndStays() {
        init("13800000009", "c1");
        // The landscape qualifier is set before the activity is built, so the player starts in
        // landscape.
        RuntimeEnvironment.setQualifiers("+land");
        Intent intent = new Intent(app, VerticalVideoPlayingActivity.class)
                .putExtra("videoType", VerticalVideoPlayingActivity.ALONE_VIDEO_PLAY).putExtra("programId", "p1002");
        VerticalVideoPlayingActivity activity = Robolectric.buildActivity(VerticalVideoPlayingActivity.class, intent).setup().get();
        // the next programmes are appended first, so that no answer of this player lands in the next test
        await(() -> {
            androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.viewPager);
            // Four pages means the appended programmes have arrived.
            return pager.getAdapter() != null && pager.getAdapter().getCount() == 4;
        });
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back is dispatched as a down and up pair, like a real key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // In landscape, back asks for portrait instead of finishing.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void endTrialPromptsCallTheHostListeners() {
        AtomicReference<String> called = new AtomicReference<>();
        // The listeners are registered on MGSVSDK, so each dialog below calls the instance set
        // here.
        MGSVSDK.setEndTrialListener(new EndTrialListener() {
            @Override
            public void buyMember(Context context) {
                called.set("buyMember");
            }

            @Override
            public void useTickets(Context context) {
                called.set("useTickets");
            }
        });
        MGSVSDK.setLoginDialogListener(context -> called.set("login"));
        MGSVSDK.setEndTrialPayListener(new EndTrialPayListener() {
            @Override
            public void paySuccess(Context context) {
                called.set("paySuccess");
            }

            @Override
            public void payFailed(Context context) {
                called.set("payFailed");
            }
        });
        // Each case gives button type, signed-in flag and the listener call expected: USE_TICKET
        // signed in calls useTickets, OPEN_MENBER signed out calls login, and OPEN_MENBER signed
        // in calls buyMember.
        String[][] cases = {{EndTrialDialog.USE_TICKET, "true", "useTickets"}, {EndTrialDialog.OPEN_MENBER, "false", "login"},
                {EndTrialDialog.OPEN_MENBER, "true", "buyMember"}};
        for (String[] c : cases) {
            // The amounts and period unit are given as strings.
            Intent intent = new Intent(app, EndTrialDialog.class).putExtra("buttonType", c[0])
                    .putExtra("isLogin", Boolean.parseBoolean(c[1])).putExtra("videoAmount", "1").putExtra("expiredAmount", "2").putExtra("periodUnit", "DAY");
            EndTrialDialog dialog = Robolectric.buildActivity(EndTrialDialog.class, intent).setup().get();
            ((Button) dialog.findViewById(R.id.btn_confirm)).performClick();
            assertEquals(c[2], called.get());
            // Each dialog finishes after its confirm button is pressed.
            assertTrue(dialog.isFinishing());
        }
        EndTrialPayDialog pay = Robolectric.buildActivity(EndTrialPayDialog.class,
                new Intent(app, EndTrialPayDialog.class).putExtra("isPaySuccess", false)).setup().get();
        ((Button) pay.findViewById(R.id.btn_pay_finish)).performClick();
        // With isPaySuccess false, the finish button reports payFailed to the pay listener.
        assertEquals("payFailed", called.get());
    }
}
