package com.zalritix.tvinteraction.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.tvinteraction.core.TvRemoteRig;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.videoplus.client.screensdk.migu.YstApiUtils;
import com.zalritix.videosdk.ui.detail.VsdkScreensTestSupport;
import com.zalritix.videosdk.ui.main.YstUserService;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import stub.Backend;
import stub.TvBox;

/**
 * The console and its pages as the app reaches them: the video SDK started (BIMS boot config from
 * the backend stand-in), a signed-in phone user with a name, the screen SDK logged in, and a TV box
 * bound and linked (as the TV list does). One per test; close() ends it.
 */
public final class TvConsoleRig implements AutoCloseable {
    public static final long UID = 40007001L;
    public static final String NICK = "客厅观众";

    public final Backend backend;
    public final TvRemoteRig remote;
    public final TvBox tv;
    /** Requests the backend received before this rig (other tests' ones). */
    private final int mark;

    public TvConsoleRig() throws Exception {
        backend = VsdkScreensTestSupport.start();
        // The size is read under the same lock that received() takes on the backend.
        synchronized (backend) {
            // Taken before this rig makes any request, so received() counts only this test's
            // requests.
            mark = backend.received.size();
        }
        remote = new TvRemoteRig();
        // The current user is changed in place and set back, so the service holds the uid and
        // nickname.
        YstUserInfoBean user = YstUserService.getInstance().getUser();
        user.setUid(UID);
        user.setNickName(NICK);
        YstUserService.getInstance().setUser(user);
        // the TV remote tab follows the linked TV; while it does, the TV's id is the user's TV user id
        remote.manager.addCurrentDeviceChangedListener(new YstScreenManager.OnCurrentDeviceChangedListener() {
            @Override
            public void onCurrentDeviceChanged(YstApiUtils.MsDevice device) {
            }

            @Override
            public void onUpdateDeviceName(YstApiUtils.MsDevice device) {
            }
        });
        tv = remote.box();
        remote.link(tv);
    }

    /** The console for what the TV plays, opened as the floating button opens it. */
    public YstTvMusicConsoleActivity console(YstApiUtils.MContent content) {
        // A bare FragmentActivity serves as the Activity that starts the console. startedActivity
        // then builds the console from the intent it started.
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle bundle = new Bundle();
        // The content goes to the console as JSON under "content".
        bundle.putString("content", new Gson().toJson(content));
        YstTvMusicConsoleActivity.startActivity(host, bundle);
        return VsdkScreensTestSupport.startedActivity(YstTvMusicConsoleActivity.class).get();
    }

    public static YstApiUtils.MContent vod(String programSetId, String programId, String name) {
        YstApiUtils.MContent content = new YstApiUtils.MContent();
        content.playType = "onDemand";
        content.programSetId = programSetId;
        content.programId = programId;
        content.programName = name;
        return content;
    }

    /** A live programme of the live EPG stand-in: channel, day (yyyyMMdd), two-hour slot. */
    public static YstApiUtils.MContent live(String channel, String day, int slot) {
        long start = stub.VideoTab.slotStart(day, slot);
        YstApiUtils.MContent content = new YstApiUtils.MContent();
        content.playType = "watchTV";
        content.channelUuid = channel;
        content.programSetId = "lps-" + channel + "-" + day + "-" + slot;
        content.programName = channel + " 第" + (slot + 1) + "档";
        content.beginTime = String.valueOf(start);
        // Times are in seconds: a slot lasts 7200 s, which is two hours. For channel "c" and slot
        // 2, the name is "c 第3档" and the id ends "-c-<day>-2".
        content.endTime = String.valueOf(start + 7200);
        return content;
    }

    /** What another viewer's phone sends to a JSON endpoint of the backend stand-in. */
    public String post(String path, Map<String, ?> body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            // The "\\A" delimiter reads the whole body as one token; an empty body gives "". For
            // an error status, getInputStream throws an IOException instead.
            return s.hasNext() ? s.next() : "";
        }
    }

    /** The requests of this test whose path ends with the suffix, oldest first. */
    public List<Backend.Request> received(String suffix) {
        List<Backend.Request> out = new ArrayList<>();
        synchronized (backend) {
            // The subList is a view of the shared list and is iterated under the lock. Matches are
            // copied out, so callers never hold the view.
            for (Backend.Request r : backend.received.subList(mark, backend.received.size())) {
                if (r.path.endsWith(suffix)) {
                    out.add(r);
                }
            }
        }
        return out;
    }

    /** Waits while the app's delayed work runs (the main looper's clock moves on 50 ms a turn). */
    public static void awaitTicking(String what, BooleanSupplier done) throws Exception {
        // Fails with the description after 20 s of real time.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                org.junit.Assert.fail("timed out waiting for " + what);
            }
            // Each turn advances the looper's clock by 50 ms, so delayed posts come due; the real
            // sleep lets the app's other threads make progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    public static void await(String what, BooleanSupplier done) throws Exception {
        TvRemoteRig.waitFor(what, done);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Whether a shown TextView under root has text containing the given part. */
    public static boolean shows(View root, String part) {
        // Only root's own visibility is checked, not that of its ancestors. A hidden group hides
        // its whole subtree, so the search does not go below it.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void assertShows(View root, String part) {
        assertTrue("shows " + part, shows(root, part));
    }

    @Override
    public void close() throws Exception {
        // Only the remote rig is closed. Requests stay in backend.received, which the next rig's
        // mark skips.
        remote.close();
    }
}
