/*
 * Exercises MGVideoView and its VR, virtual cinema and bullet subclasses inside a Robolectric
 * activity, where getPlayer stays null, so only view-side behaviour is checked. The first test
 * lays out the view at 1080 by 1080 after each scale mode change and reads the render view's
 * measured size or translation. It then feeds configLogo a PNG written to a temporary file and
 * finds the resulting logo container among the view's children. The second test sets display,
 * interactive, contrast, projection and pinch values and reads them back, including their limits.
 */
package com.ixvevik.player.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixvevik.player.playerConfig.MGSequenceConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The video views construct, lay out their render view by the scale mode, show banner logos, and
 * report their state; without a verified library key they get no player.
 */
@RunWith(RobolectricTestRunner.class)
public class MGVideoViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Forces an exact measure and layout pass so measured sizes and translations can be read right
     * after a change.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void videoViewScalesRenderViewAndShowsBannerLogo() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MGVideoView view = new MGVideoView(activity);
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, 1080));

        view.setVideoPath("http://127.0.0.1/clip.mp4");
        assertNull(view.getPlayer());           // the library key was never verified
        // -1 is the state reported while no player exists; stopPlayback later moves it to 0.
        assertEquals(-1, view.getPlayerState());
        assertFalse(view.canPlaybackState());
        assertTrue(view.getRenderView() instanceof TextureRenderView);

        RenderView render = view.getRenderView();
        // A 1920x1080 video in a 1080 square under the default fit keeps the aspect ratio: the
        // width is 1080 and the height is 1080 * 1080 / 1920 = 607.5, which truncates to 607.
        render.setVideoSize(1920, 1080);
        layout(view, 1080, 1080);
        assertEquals(1080, render.getView().getMeasuredWidth());
        assertEquals(607, render.getView().getMeasuredHeight());

        view.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_ASPECT_FILL);
        layout(view, 1080, 1080);
        // Aspect fill scales the other way: a height of 1080 forces a width of 1080 * 1920 / 1080
        // = 1920, wider than the view.
        assertEquals(1920, render.getView().getMeasuredWidth());
        assertEquals(1080, render.getView().getMeasuredHeight());

        view.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_ASPECT_FILL_VERTICAL_CUT_RIGHT);
        layout(view, 1080, 1080);
        // The render stays 1920 wide, and 420 is (1920 - 1080) / 2, half of the overflow.
        assertEquals(420, (int) render.getView().getTranslationX());

        view.setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_FIT);
        layout(view, 1080, 1080);
        // A real 200x100 red PNG, so configLogo finds a decodable image at the path.
        File png = tmp.newFile("banner.png");
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MGSequenceConfig logos = new MGSequenceConfig();
        MGSequenceConfig.SeqInfo banner = new MGSequenceConfig.SeqInfo();
        banner.type = MGSequenceConfig.SeqType.BANNER_LOGO;
        banner.path = png.getAbsolutePath();
        // paddingScaleH is taken as a fraction of the picture width, and TOP_RIGHT alignment puts
        // that padding on the right edge of the logo frame.
        banner.scale = 0.2;
        banner.paddingScaleH = 0.05;
        banner.alignment = MGSequenceConfig.SeqAlignment.TOP_RIGHT;
        logos.logoInfos.add(banner);
        view.configLogo(logos);
        LinearLayout container = logoContainer(view);
        assertTrue(container != null);
        FrameLayout frame = (FrameLayout) container.getChildAt(0);
        assertTrue(frame.getChildAt(0) instanceof ImageLogoView);
        assertEquals(54, frame.getPaddingRight()); // 5 % of the 1080 wide picture

        view.switchTo3DMode(true); // no render engine without a surface: stays 2D
        // A null config removes the logo container again, so the search below finds none.
        view.configLogo(null);
        assertNull(logoContainer(view));
        view.stopPlayback();
        assertEquals(0, view.getPlayerState());
    }

    @Test
    public void vrViewsReportTheirModes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MGVRVideoView vr = new MGVRVideoView(activity);
        activity.setContentView(vr);
        vr.setVideoPath("http://127.0.0.1/vr.mp4");
        // MGVideoView renders into a TextureRenderView, while the VR view uses a GLRenderView.
        assertTrue(vr.getRenderView() instanceof GLRenderView);
        assertEquals(MGVRVideoView.MGVRDisplayMode.MGVR_GLASS, vr.getDisplayMode());
        vr.switchDisplayMode(MGVRVideoView.MGVRDisplayMode.MGVR_NORMAL);
        assertEquals(MGVRVideoView.MGVRDisplayMode.MGVR_NORMAL, vr.getDisplayMode());
        // Contrast is range checked: 40 is stored and read back, while 140 returns false.
        assertTrue(vr.setContrastLevel(40));
        assertEquals(40, vr.getContrastLevel());
        assertFalse(vr.setContrastLevel(140));
        assertEquals("VR", vr.getCurContType());
        vr.onDestroy();
        assertNull(vr.getDisplayMode());

        MGVirtualCinemaVideoView cinema = new MGVirtualCinemaVideoView(activity);
        activity.setContentView(cinema);
        cinema.setVideoPath("http://127.0.0.1/cinema.mp4");
        // The cinema view takes its two background images from asset file names and starts in
        // glass display with cardboard motion interaction.
        cinema.setBackgroundAssetsFileName("left.png", "right.png", true);
        assertEquals(MGVRVideoView.MGVRDisplayMode.MGVR_GLASS, cinema.getDisplayMode());
        assertEquals(MGVRVideoView.MGVRInteractiveMode.MGVR_CARDBORAD_MOTION, cinema.getInteractiveMode());

        MGBulletVideoView bullet = new MGBulletVideoView(activity);
        activity.setContentView(bullet);
        bullet.setVideoPath("http://127.0.0.1/bullet.mp4");
        assertTrue(bullet.getRenderView() instanceof GLBulletRenderView);
        bullet.setProjectionMode(MGBulletVideoView.MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_9);
        assertEquals(MGBulletVideoView.MGBulletProjectionMode.MGBULLET_PROJECTION_TIME_9, bullet.getProjectionMode());
        // The pinch scale is capped by the maximum: asking for 5 after a maximum of 3 leaves the
        // current scale at 3.
        bullet.setPinchMaxScale(3f);
        bullet.setPinchScale(5f);
        assertEquals(3f, bullet.getCurrentScale(), 0f);
    }

    /**
     * Returns the first direct LinearLayout child whose first child is a FrameLayout, or null when
     * no logo has been configured or configLogo(null) has removed it.
     */
    private static LinearLayout logoContainer(MGBaseVideoView view) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof LinearLayout && ((LinearLayout) child).getChildCount() > 0
                    && ((LinearLayout) child).getChildAt(0) instanceof FrameLayout) {
                return (LinearLayout) child;
            }
        }
        return null;
    }
}
