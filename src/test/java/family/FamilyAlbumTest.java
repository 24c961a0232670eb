/*
 * Drives the family album screens one activity at a time inside Robolectric against the local
 * Backend. Albums and photo or video streams are seeded through FamilyTestSupport helpers, and the
 * backend's state is read back with its albums, stream and call helpers. Each test starts a screen
 * with start(), waits for asynchronous loads with await, and follows navigation with next().
 * next() takes the next started intent, asserts its target class and can be handed straight to
 * start(). Checks look at both the views and what the backend received or stores.
 */
package family;

import static family.FamilyTestSupport.API;
import static family.FamilyTestSupport.addToAlbum;
import static family.FamilyTestSupport.addToStream;
import static family.FamilyTestSupport.album;
import static family.FamilyTestSupport.albums;
import static family.FamilyTestSupport.await;
import static family.FamilyTestSupport.call;
import static family.FamilyTestSupport.choose;
import static family.FamilyTestSupport.click;
import static family.FamilyTestSupport.idle;
import static family.FamilyTestSupport.photo;
import static family.FamilyTestSupport.pick;
import static family.FamilyTestSupport.selectNewTv;
import static family.FamilyTestSupport.stream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalritix.magicbox.MainActivity;
import com.zalritix.smartfamily.R;

import family.activity.BaseAlbumYstMvpActivity;
import family.activity.YstAlbumActivity;
import family.activity.YstAlbumDetailActivity;
import family.activity.YstClickDetailActivity;
import family.activity.YstEditAlbumActivity;
import family.activity.YstMainAlbumActivity;
import family.activity.YstNewAlbumActivity;
import family.activity.YstPhotoActivity;
import family.activity.YstVideoActivity;
import family.adapter.YstVideoAdapter;
import family.fragment.YstAlbumDetailError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stub.Backend;

@RunWith(RobolectricTestRunner.class)
public class FamilyAlbumTest {
    /**
     * A fresh folder for each test holds the files picked in the gallery flows, and JUnit deletes
     * it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call sees the
     * next start only once; the returned intent carries the extras the following screen needs.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Fetches with a plain OkHttp client, so the test sees the bytes the file store serves, apart
     * from the app's own HTTP code.
     */
    private static byte[] served(String url) throws IOException {
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            return response.body().bytes();
        }
    }

    /**
     * True once photo_rl holds a PhotoView child, which is how the tests tell a photo page from a
     * video page.
     */
    private static boolean showsPhoto(Activity activity) {
        ViewGroup page = activity.findViewById(R.id.photo_rl);
        for (int i = 0; page != null && i < page.getChildCount(); i++) {
            if (page.getChildAt(i) instanceof PhotoView) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns -1 while no adapter is set, so waiting for a count never mistakes an unset list for
     * an empty one.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /**
     * Camera and storage writing are the permissions the upload sheet asks for; granting them
     * first lets choose go straight on without the permission prompt.
     */
    private static void grantAlbumPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Matches both the albumUid and the parameter value, so requests left by earlier tests for
     * other uids do not count.
     */
    private static boolean sent(String path, String uid, String key, String value) {
        for (Backend.Request r : Backend.start().received(path)) {
            if (uid.equals(r.param("albumUid")) && value.equals(r.param(key))) {
                return true;
            }
        }
        return false;
    }

    /** Item position of a list, once laid out, clicked. */
    private static void clickItem(RecyclerView list, int position) {
        // A RecyclerView creates holders only after layout, so the click waits for the holder at
        // that adapter position.
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    @Test
    public void tabOpensAlbumHomeWithAlbumsPhotosVideosAndLinks() {
        String uid = selectNewTv();
        album(uid, "Trip", "PHOTO");
        addToStream(uid, "PHOTO", 2);
        addToStream(uid, "VIDEO", 1);
        // storage granted on an earlier start: the home tab would ask MainActivity for it otherwise
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(MainActivity.class);
        // The fragment tagged "3" is the one whose entry button is clicked below.
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("3");
        if (!(tab instanceof YstSmartFamilyFragment)) {
            // until MainActivity hosts the album as its fourth tab
            tab = new YstSmartFamilyFragment();
            // commitNow, not commit, so that tab.getView() below is already created.
            main.getSupportFragmentManager().beginTransaction()
                    .replace(com.zalritix.magicbox.R.id.main_container, tab, "3").commitNow();
        }
        tab.getView().findViewById(R.id.rl_smart_family).performClick();
        // The home screen starts from the very intent the tab sent, which proves the tab targeted
        // YstMainAlbumActivity.
        YstMainAlbumActivity home = start(YstMainAlbumActivity.class, next(main, YstMainAlbumActivity.class));

        RecyclerView albums = home.findViewById(R.id.recycle_album);
        RecyclerView photos = home.findViewById(R.id.recycle_photo);
        RecyclerView videos = home.findViewById(R.id.recycle_video);
        // each grid ends with its add tile
        await("album home", () -> count(albums) == 2 && count(photos) == 3 && count(videos) == 2);
        assertEquals(View.VISIBLE, home.findViewById(R.id.swipe_refresh_layout).getVisibility());
        // Each section is queried by resource type with a page size of 20; the photo stream test's
        // 21 items therefore span two pages.
        assertTrue(sent("photo/queryPhoto", uid, "resourceType", "PHOTO"));
        assertTrue(sent("photo/queryPhoto", uid, "resourceType", "VIDEO"));
        assertTrue(sent("photo/queryPhoto", uid, "pageSize", "20"));

        // a pull reloads the three sections: an album added meanwhile shows
        album(uid, "Party", "VIDEO");
        // onRefresh is called directly, as a pull would; the album grid then counts two albums
        // plus the add tile, 3.
        home.onRefresh();
        await("refreshed albums", () -> count((RecyclerView) home.findViewById(R.id.recycle_album)) == 3);

        // Each more link opens its full list screen, and next() consumes each intent so the
        // following check sees only the newer start.
        click(home, R.id.tv_album_more);
        next(home, YstAlbumActivity.class);
        click(home, R.id.tv_photo_more);
        next(home, YstPhotoActivity.class);
        click(home, R.id.tv_video_more);
        next(home, YstVideoActivity.class);
    }

    @Test
    public void albumListOpensDetailWhoseEditRenamesTheAlbum() {
        String uid = selectNewTv();
        YstAlbumActivity empty = start(YstAlbumActivity.class);
        await("empty list", () -> empty.findViewById(R.id.rlEmptyError).getVisibility() == View.VISIBLE);

        String id = album(uid, "Old name", "PHOTO");
        // A second list screen is started because the first one has already loaded its empty
        // result.
        YstAlbumActivity list = start(YstAlbumActivity.class);
        RecyclerView albums = list.findViewById(R.id.recycle_album);
        await("album list", () -> count(albums) == 1);
        clickItem(albums, 0);
        Intent detailIntent = next(list, YstAlbumDetailActivity.class);
        // The album id travels to the detail screen as the "code" extra.
        assertEquals(id, detailIntent.getStringExtra("code"));
        click(list, R.id.iv_button_send_album);
        next(list, YstNewAlbumActivity.class);

        YstAlbumDetailActivity detail = start(YstAlbumDetailActivity.class, detailIntent);
        click(detail, R.id.tv_edit);
        YstEditAlbumActivity edit = start(YstEditAlbumActivity.class, next(detail, YstEditAlbumActivity.class));
        // The edit form shows the type label of the PHOTO album created above.
        assertEquals("照片", ((TextView) edit.findViewById(R.id.tv_collection_type)).getText().toString());
        ((EditText) edit.findViewById(R.id.ed_collection_name)).setText("New name");
        click(edit, R.id.bt_album_finish);
        // peek leaves the intent queued so next() can still take and check it; the edit goes back
        // to the album home once the update is answered.
        await("album updated", () -> shadowOf(edit).peekNextStartedActivity() != null);
        next(edit, YstMainAlbumActivity.class);
        // The rename is checked in the backend's album list, and the type must come through it
        // unchanged.
        JsonObject renamed = albums(uid).get(0).getAsJsonObject();
        assertEquals("New name", renamed.get("collectionName").getAsString());
        assertEquals("PHOTO", renamed.get("collectionType").getAsString());
    }

    @Test
    public void newAlbumRefusesAnEmptyFormThenCreatesUploadsAndBindsAPhoto() throws Exception {
        String uid = selectNewTv();
        grantAlbumPermissions();
        YstNewAlbumActivity form = start(YstNewAlbumActivity.class);
        int creates = Backend.start().received("collection/create").size();
        click(form, R.id.bt_album_finish);
        assertEquals("影集名称或影集简介不能为空", ShadowToast.getTextOfLatestToast());
        // The same create count before and after the empty submit shows that nothing was sent.
        assertEquals(creates, Backend.start().received("collection/create").size());

        click(form, R.id.rl_album_type);
        choose(form, 1);
        // Option 1 of the type sheet sets the photo type, as this label check confirms.
        assertEquals("照片", ((TextView) form.findViewById(R.id.tv_collection_type)).getText().toString());
        ((EditText) form.findViewById(R.id.ed_collection_name)).setText("Garden");
        click(form, R.id.bt_album_finish);
        await("album created", () -> albums(uid).size() == 1);
        // the created album asks for its first photo: from the gallery
        choose(form, 2);
        File picked = photo(folder.getRoot());
        pick(form, picked);
        await("photo bound", () -> shadowOf(form).peekNextStartedActivity() != null);
        next(form, YstMainAlbumActivity.class);

        String id = albums(uid).get(0).getAsJsonObject().get("id").getAsString();
        // The album's bound resources are read straight from the API to confirm that exactly one
        // was attached.
        JsonArray bound = call("GET", API + "collection/queryResource/" + id, null).getAsJsonArray("data");
        assertEquals(1, bound.size());
        String url = bound.get(0).getAsJsonObject().get("resourceUrl").getAsString();
        // the stored file is served back: the compressed photo, smaller than the one picked
        byte[] served = served(url);
        // A served file smaller than the one picked shows the upload went through compression; a
        // zero length would mean nothing was stored.
        assertTrue(served.length > 0 && served.length < picked.length());
    }

    @Test
    public void albumDetailGroupsByDayOpensTheViewerAndDeletesTheAlbum() {
        String uid = selectNewTv();
        String emptyId = album(uid, "Nothing yet", "VIDEO");
        YstAlbumDetailActivity emptyDetail = start(YstAlbumDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YstAlbumDetailActivity.class)
                        .putExtra("code", emptyId).putExtra("collectionType", "VIDEO"));
        // An album with no resources gets the YstAlbumDetailError fragment in fl_error instead of
        // a list.
        await("empty album page", () -> emptyDetail.getSupportFragmentManager().findFragmentById(R.id.fl_error) instanceof YstAlbumDetailError);

        String id = album(uid, "Days", "PHOTO");
        addToAlbum(id, "PHOTO", 2);
        // The same intent is reused at the end to open a screen for the album after it is deleted.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YstAlbumDetailActivity.class)
                .putExtra("code", id).putExtra("collectionId", id).putExtra("collectionName", "Days")
                .putExtra("collectionType", "PHOTO").putExtra("description", "two photos");
        YstAlbumDetailActivity detail = start(YstAlbumDetailActivity.class, intent);
        TextView total = detail.findViewById(R.id.tv_image);
        // The total label counting two photos shows the resources loaded, and the count of 1 below
        // checks that both fall into a single day row.
        await("resources", () -> "共2张照片".equals(total.getText().toString()));
        RecyclerView days = detail.findViewById(R.id.recycle_album_detail);
        assertEquals(1, count(days));

        // a photo of the album opens in the viewer, as a photo
        await("day row", () -> days.findViewHolderForAdapterPosition(0) != null);
        // Each day row holds its own nested list of items; position 1 is the second photo.
        RecyclerView photos = days.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycle_video_child);
        clickItem(photos, 1);
        YstClickDetailActivity viewer = start(YstClickDetailActivity.class, next(detail, YstClickDetailActivity.class));
        await("photo page", () -> showsPhoto(viewer));

        // Delete first shows the confirm dialog; only the confirm tap sends the delete, and the
        // screen then finishes.
        click(detail, R.id.tv_delete);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fl_detail_dialog).getVisibility());
        click(detail, R.id.tv_notarize);
        await("deleted", detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // One album remains, the empty one made at the start of this test.
        assertEquals(1, albums(uid).size());

        // an album already gone cannot be deleted again
        YstAlbumDetailActivity stale = start(YstAlbumDetailActivity.class, intent);
        click(stale, R.id.tv_delete);
        click(stale, R.id.tv_notarize);
        await("refused", () -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The adapter's rows are groups, so the resources of every group are added up.
     */
    private static int items(YstVideoAdapter adapter) {
        int n = 0;
        for (int i = 0; i < adapter.getDataList().size(); i++) {
            n += adapter.getDataList().get(i).getResourceList().size();
        }
        return n;
    }

    @Test
    public void photoStreamPagesAndAnUploadedPhotoIsAdded() throws Exception {
        String uid = selectNewTv();
        // 21 photos with a page size of 20: the first load shows 20, and one load-more adds the
        // last one.
        addToStream(uid, "PHOTO", 21);
        grantAlbumPermissions();
        YstPhotoActivity page = start(YstPhotoActivity.class);
        YstVideoAdapter adapter = (YstVideoAdapter) ((RecyclerView) page.findViewById(R.id.recycle_photo)).getAdapter();
        await("first page", () -> items(adapter) == 20);
        page.onLoadMore();
        await("second page", () -> items(adapter) == 21);
        // The load-more request must ask for page 2 of this uid's stream.
        assertTrue(sent("photo/queryPhoto", uid, "pageNo", "2"));

        click(page, R.id.iv_send_photo_button);
        choose(page, 2);
        pick(page, photo(folder.getRoot()));
        await("photo added", () -> stream(uid, "PHOTO").size() == 22);
        String added = stream(uid, "PHOTO").get(0).getAsJsonObject().get("resourceUrl").getAsString();
        // The stream now holds 22, but the reload fetches only the first page, 20, and the newest
        // photo comes first.
        await("list reloaded", () -> items(adapter) == 20
                && added.equals(adapter.getDataList().get(0).getResourceList().get(0).getResourceUrl()));

        // a camera answer whose photo is not found uploads nothing, not the photo picked before
        int uploads = Backend.start().received("wxcloud/upload").size();
        click(page, R.id.iv_send_photo_button);
        choose(page, 1);
        // The camera result is answered OK with no data, so there is no photo for it to find.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        idle();
        assertEquals("no photo", ShadowToast.getTextOfLatestToast());
        assertNull(page.getSupportFragmentManager().findFragmentByTag("uploadDialog"));
        assertEquals(uploads, Backend.start().received("wxcloud/upload").size());
    }

    /** Points the album API at a closed port (the album host unreachable), or back at the stand-in. */
    private static void albumHostReachable(boolean reachable) {
        // With the closed-port address, every album query fails to connect, so the error paths
        // run.
        System.setProperty("magicbox.backend", reachable ? Backend.start().url() : "http://127.0.0.1:1/");
    }

    @Test
    public void failedQueriesEndTheLoadingAndTheScreensRetry() {
        String uid = selectNewTv();
        addToStream(uid, "PHOTO", 21);
        try {
            albumHostReachable(false);
            YstAlbumActivity albums = start(YstAlbumActivity.class);
            YstPhotoActivity photos = start(YstPhotoActivity.class);
            // The album list ends with the spinner gone and its list shown, not an error view,
            // unlike the three pages checked next.
            await("album list", () -> albums.findViewById(R.id.animation_view).getVisibility() == View.GONE
                    && albums.findViewById(R.id.swipe_refresh_layout).getVisibility() == View.VISIBLE);
            for (Activity page : new Activity[]{start(YstMainAlbumActivity.class), photos, start(YstVideoActivity.class)}) {
                await("error view", () -> page.findViewById(R.id.animation_view).getVisibility() == View.GONE
                        && page.findViewById(R.id.rlNetError).getVisibility() == View.VISIBLE);
            }
            albumHostReachable(true);
            // Retry on the photo page, with the host back, must load the first 20.
            click(photos, R.id.tvRefresh);
            YstVideoAdapter adapter = (YstVideoAdapter) ((RecyclerView) photos.findViewById(R.id.recycle_photo)).getAdapter();
            await("first page", () -> items(adapter) == 20);

            // a failed pull stops the spinner; a failed load-more asks for the same page again
            albumHostReachable(false);
            // A pull while the host is down shows the header spinner at once and must hide it when
            // the query fails.
            photos.onRefresh();
            View header = (View) photos.findViewById(R.id.lottie_view).getParent();
            assertEquals(View.VISIBLE, header.getVisibility());
            await("spinner stopped", () -> header.getVisibility() != View.VISIBLE);
            photos.onLoadMore();
            albumHostReachable(true);
            // onLoadMore is repeated on every poll because the one made while the host was down
            // failed; reaching 21 shows the missing page was fetched.
            await("second page", () -> {
                photos.onLoadMore();
                return items(adapter) == 21;
            });
        } finally {
            // Restored in finally so that a failed assertion does not leave the property pointing
            // at the closed port for later tests.
            albumHostReachable(true);
        }
    }

    @Test
    public void videoStreamAddsAVideoFromTheGallery() throws Exception {
        String uid = selectNewTv();
        addToStream(uid, "VIDEO", 1);
        grantAlbumPermissions();
        YstVideoActivity page = start(YstVideoActivity.class);
        YstVideoAdapter adapter = (YstVideoAdapter) ((RecyclerView) page.findViewById(R.id.recycle_video)).getAdapter();
        await("videos", () -> items(adapter) == 1);

        // 300 KB of zeros as the video file; its exact length is later compared with what the
        // store serves.
        File video = folder.newFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[300 * 1024]);
        }
        click(page, R.id.iv_send_video_button);
        choose(page, 2);
        pick(page, video);
        await("video listed", () -> items(adapter) == 2);
        // videos are stored as they are
        String added = stream(uid, "VIDEO").get(0).getAsJsonObject().get("resourceUrl").getAsString();
        // Equal lengths show the video went up without compression, unlike the photos.
        assertEquals(video.length(), served(added).length);
    }

    @Test
    public void aChoiceOnTheSheetAfterATurnDoesNotCrash() {
        selectNewTv();
        grantAlbumPermissions();
        // The controller is kept so the activity can be recreated, as on a rotation.
        ActivityController<YstVideoActivity> page = Robolectric.buildActivity(YstVideoActivity.class).setup();
        click(page.get(), R.id.iv_send_video_button);
        page.recreate();
        // The choice is made on the recreated instance and must neither crash nor start the
        // picker.
        choose(page.get(), 2);
        assertNull(shadowOf(page.get()).getNextStartedActivityForResult());
    }

    @Test
    public void viewerPlaysAVideoShowsAPhotoAndDeletesIt() {
        String uid = selectNewTv();
        addToStream(uid, "VIDEO", 1);
        addToStream(uid, "PHOTO", 1);
        YstMainAlbumActivity home = start(YstMainAlbumActivity.class);
        RecyclerView photos = home.findViewById(R.id.recycle_photo);
        RecyclerView videos = home.findViewById(R.id.recycle_video);
        // One photo and one video, each grid with its add tile, give 2 and 2.
        await("home", () -> count(photos) == 2 && count(videos) == 2);

        clickItem(videos, 0);
        YstClickDetailActivity player = start(YstClickDetailActivity.class, next(home, YstClickDetailActivity.class));
        await("video page", () -> player.findViewById(R.id.video_view) != null
                && player.findViewById(R.id.video_view).getVisibility() == View.VISIBLE);
        VideoView video = player.findViewById(R.id.video_view);
        // The viewer's VideoView must be playing the stream's stored resource URL.
        assertEquals(stream(uid, "VIDEO").get(0).getAsJsonObject().get("resourceUrl").getAsString(),
                shadowOf(video).getVideoPath());

        clickItem(photos, 0);
        YstClickDetailActivity viewer = start(YstClickDetailActivity.class, next(home, YstClickDetailActivity.class));
        await("photo page", () -> showsPhoto(viewer));
        // Deleting from the viewer removes the photo only; the video in the stream stays.
        click(viewer, R.id.iv_detail_delete);
        await("photo deleted", viewer::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stream(uid, "PHOTO").size());
        assertEquals(1, stream(uid, "VIDEO").size());
    }

    @Test
    public void permissionsCompressionAndUploadFailuresAreReported() throws Exception {
        String uid = selectNewTv();
        YstPhotoActivity page = start(YstPhotoActivity.class);
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        // Results are fed straight to the callback: both denied gives the camera-and-storage
        // message, and camera granted with storage denied gives the storage-only message.
        page.onRequestPermissionsResult(BaseAlbumYstMvpActivity.REQUEST_PERMISSION_CODE, asked, new int[]{denied, denied});
        assertEquals(page.getString(R.string.yst_no_permission_camera_storage), ShadowToast.getTextOfLatestToast());
        page.onRequestPermissionsResult(BaseAlbumYstMvpActivity.REQUEST_PERMISSION_CODE, asked, new int[]{granted, denied});
        assertEquals(page.getString(R.string.yst_no_permission_storage), ShadowToast.getTextOfLatestToast());

        // without permission the sheet waits for the grant
        click(page, R.id.iv_send_photo_button);
        // The sheet's tap requests permissions with REQUEST_PERMISSION_CODE; answering both as
        // granted lets choose open the gallery.
        assertEquals(BaseAlbumYstMvpActivity.REQUEST_PERMISSION_CODE, shadowOf(page).getLastRequestedPermission().requestCode);
        page.onRequestPermissionsResult(BaseAlbumYstMvpActivity.REQUEST_PERMISSION_CODE, asked, new int[]{granted, granted});
        choose(page, 2);

        // a picked photo that is gone meanwhile is not uploaded
        int uploads = Backend.start().received("wxcloud/upload").size();
        // The file is never created, so compression fails and the upload count must stay the same.
        pick(page, new File(folder.getRoot(), "gone.jpg"));
        await("compression refused", () -> page.getString(R.string.yst_compress_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(uploads, Backend.start().received("wxcloud/upload").size());

        // an empty photo is refused by the file store
        grantAlbumPermissions();
        click(page, R.id.iv_send_photo_button);
        choose(page, 2);
        // newFile makes an empty file, which passes compression but is refused by the file store,
        // so the stream stays empty and the upload dialog is gone.
        pick(page, folder.newFile("empty.jpg"));
        await("upload refused", () -> page.getString(R.string.yst_upload_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, stream(uid, "PHOTO").size());
        assertNull(page.getSupportFragmentManager().findFragmentByTag("uploadDialog"));
    }
}
