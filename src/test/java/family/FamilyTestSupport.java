/*
 * Seeds and reads albums and photo streams through the backend's JSON API, and drives the album
 * screens in Robolectric. selectNewTv gives each test its own TV user id. album, addToAlbum and
 * addToStream post JSON through call, and albums and stream read the data back. photo writes an
 * image large enough to be compressed, and pick, choose and click act as the user, each followed
 * by a run of the main looper. await repeats that looper run until a condition holds.
 */
package family;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalritix.videosdk.ui.main.YstUserService;

import family.fragment.YstBottomAlbumFragment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import stub.Backend;

/**
 * The album host runs in the backend stand-in; each test works for its own TV user, so that the
 * albums and streams of one test do not show in another. Seeding goes straight to the stand-in.
 */
final class FamilyTestSupport {
    /**
     * The counter is static, so it keeps counting across tests; the nanoTime suffix keeps ids
     * distinct even if it starts again.
     */
    private static int users;
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Prefix of every API path; call appends it to the backend URL.
     */
    static final String API = "wxcas/yst-cas-api/";

    private FamilyTestSupport() {
    }

    /** Starts the backend and selects a TV of a user no other test uses. */
    static String selectNewTv() {
        Backend.start();
        // For example, the first call gives "tv-family-1-" followed by the current nanoTime.
        String uid = "tv-family-" + (++users) + "-" + System.nanoTime();
        YstUserService.getInstance().setTvUserId(uid);
        return uid;
    }

    static JsonObject call(String method, String path, JsonObject body) {
        Request.Builder request = new Request.Builder().url(Backend.start().url() + path);
        // The method is set only with a body; with a null body OkHttp's default GET is used and
        // the method argument is ignored.
        if (body != null) {
            request.method(method, RequestBody.create(MediaType.parse("application/json"), body.toString()));
        }
        try (Response response = HTTP.newCall(request.build()).execute()) {
            // A reply that is not a JSON object becomes an empty object, so a caller's
            // getAsJsonObject or getAsJsonArray then gives null.
            JsonElement e = JsonParser.parseString(response.body().string());
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (IOException e) {
            // An I/O failure is wrapped in an unchecked exception, so the helpers need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /** A new album of uid; its id. */
    static String album(String uid, String name, String type) {
        JsonObject body = new JsonObject();
        body.addProperty("masterUid", uid);
        body.addProperty("collectionName", name);
        body.addProperty("collectionType", type);
        body.addProperty("description", name + " desc");
        // The new album's id is read from data.id as a string.
        return call("POST", API + "collection/create", body).getAsJsonObject("data").get("id").getAsString();
    }

    static JsonArray resources(String type, int count) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < count; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("resourceType", type);
            // The URLs are <backend>/wxcloud/file/seed-0.jpg, seed-1.jpg and so on, with the same
            // names on every call.
            item.addProperty("resourceUrl", Backend.start().url() + "wxcloud/file/seed-" + i + ".jpg");
            list.add(item);
        }
        return list;
    }

    static void addToAlbum(String albumId, String type, int count) {
        JsonObject body = new JsonObject();
        body.addProperty("collectionId", albumId);
        body.add("resourceList", resources(type, count));
        call("POST", API + "collection/addResource", body);
    }

    static void addToStream(String uid, String type, int count) {
        JsonObject body = new JsonObject();
        body.addProperty("uid", uid);
        body.add("resourceList", resources(type, count));
        call("POST", API + "photo/batchAddPhoto", body);
    }

    static JsonArray albums(String uid) {
        return call("GET", API + "collection/query?masterUid=" + uid, null).getAsJsonArray("data");
    }

    static JsonArray stream(String uid, String type) {
        // Asks for a single page of 100, so only the first 100 resources of the type are returned.
        return call("GET", API + "photo/queryPhoto?pageNo=1&pageSize=100&albumUid=" + uid + "&resourceType=" + type, null)
                .getAsJsonArray("resourceList");
    }

    /** A noisy photo of about 500 KB, so that the compressor works on it (written by the JVM). */
    static File photo(File dir) throws IOException {
        int size = 400;
        // A 400 × 400 image has 160000 pixels, each set to a random colour below 0xFFFFFF.
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // The fixed seed 7 gives the same image each time; the noise keeps PNG from shrinking it.
        Random random = new Random(7);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, random.nextInt(0xFFFFFF));
            }
        }
        // nanoTime in the name keeps repeated calls in one directory from overwriting each other.
        File file = new File(dir, "picked-" + System.nanoTime() + ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /** Answers the activity's last request for a picked or captured item with the file. */
    static void pick(Activity activity, File file) {
        // The intent of the activity's startActivityForResult call.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // the request is also among the started activities
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Chooses an entry (1 or 2) of the bottom sheet the activity shows (once it shows). */
    static void choose(FragmentActivity activity, int entry) {
        // A one-element array, so that the lambda can hand back the sheet it finds.
        YstBottomAlbumFragment[] sheet = new YstBottomAlbumFragment[1];
        await("choice sheet", () -> {
            // If several sheets are attached, the last one in the list is used.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof YstBottomAlbumFragment) {
                    sheet[0] = (YstBottomAlbumFragment) f;
                }
            }
            return sheet[0] != null;
        });
        // Entry 1 clicks the photo item; any other value clicks the video item.
        sheet[0].getView().findViewById(entry == 1 ? com.zalritix.smartfamily.R.id.tv_dialog_photo
                : com.zalritix.smartfamily.R.id.tv_dialog_video).performClick();
        // Running the looper lets the work posted by the click happen before the caller checks.
        idle();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (20 s at most). */
    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The condition is checked before the deadline, so a condition that holds at the
            // deadline still passes; fail throws and ends the loop.
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // The 20 ms pause lets background threads move on between looper runs.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
