/*
 * Drives YstCaptureActivity under Robolectric through its two ways of reading a QR code and checks
 * that the decoded text comes back as the result extra. In the camera test, surfaceCreated is
 * called on each registered callback by hand, the helper's Camera is read by reflection, and NV21
 * frames built by frame() are fed to the camera. In the album test, a QR PNG is written to a temp
 * file, its path is served through the Album provider, and onActivityResult is called as the
 * picker would call it. Decoding answers on another thread, so each step polls with waitDecoded.
 */
package com.zalritix.multiscreen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalritix.multiscreen.R;
import com.zalritix.multiscreen.scan.CaptureHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/**
 * Scanning a TV's QR code: from the camera preview, and from a picture picked in the album; the
 * code's text goes back to the caller as "qrcode_result".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YstCaptureActivityTest {
    /**
     * Both the preview frames and the album picture encode this text, and it is compared with the
     * returned extra, so both tests hinge on the same value.
     */
    private static final String QR = "http://127.0.0.1/tv/bind?userid=tv-7&mac=AC:DE:48:00:00:07";

    @Test
    public void readsTheCodeFromTheCameraPreview() throws Exception {
        // Granting CAMERA lets the activity open the camera once the surface exists; the album
        // test leaves it ungranted on purpose.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YstCaptureActivity.class).putExtra("showTip", false);
        ActivityController<YstCaptureActivity> controller = Robolectric.buildActivity(YstCaptureActivity.class, intent).setup();
        YstCaptureActivity activity = controller.get();
        // the preview surface comes up: the camera opens and previews
        SurfaceView preview = activity.findViewById(R.id.capture_preview_view);
        // Robolectric creates no real surface, so nothing opens the camera until each callback is
        // told by hand that the surface was created.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // The helper and the camera are private fields read by reflection, so renaming
        // mCaptureHelper or camera breaks these lines at run time, not at compile time.
        CaptureHelper helper = ReflectionHelpers.getField(activity, "mCaptureHelper");
        Camera camera = ReflectionHelpers.getField(helper.getCameraManager(), "camera");
        // Frames must match the preview size the camera manager chose, because frame() sizes its
        // buffer from these values.
        Point size = helper.getCameraManager().getPreviewSize();
        // a frame without a code asks for the next one; the frame showing the code is read
        shadowOf(camera).invokePreviewCallback(frame(null, size.x, size.y));
        // This supplier is never true, so the wait runs its full five seconds, giving the decoder
        // time to reject the blank frame before the activity is checked.
        waitDecoded(() -> false);
        assertTrue(!activity.isFinishing());
        shadowOf(camera).invokePreviewCallback(frame(QR, size.x, size.y));
        waitDecoded(activity::isFinishing);
        assertEquals(QR, shadowOf(activity).getResultIntent().getStringExtra("qrcode_result"));
        // The activity is paused before it is destroyed, the order the Android lifecycle requires.
        controller.pause().destroy();
    }

    @Test
    public void readsTheCodeFromAnAlbumPicture() throws Exception {
        File png = File.createTempFile("qrcode", ".png");
        png.deleteOnExit();
        // ZXing encodes at 300x300, and the BitMatrix is copied pixel by pixel into an RGB image:
        // black (0) where a module is set, white elsewhere, because ImageIO cannot write a
        // BitMatrix directly.
        BitMatrix matrix = new QRCodeWriter().encode(QR, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", png);
        // The provider is registered under the album.test authority, so the content URIs below
        // resolve to Album.query, which answers with the file path.
        Robolectric.setupContentProvider(Album.class, "album.test");
        // path is static and read at query time, so it must be set before onActivityResult; it is
        // changed again for the second activity.
        Album.path = png.getAbsolutePath();
        // without the camera permission the camera stays off; the album still works
        ActivityController<YstCaptureActivity> controller = Robolectric.buildActivity(YstCaptureActivity.class).setup();
        YstCaptureActivity activity = controller.get();
        activity.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album.test/images/1")));
        waitDecoded(activity::isFinishing);
        assertEquals(QR, shadowOf(activity).getResultIntent().getStringExtra("qrcode_result"));

        // a picture without a code: the activity stays and tells the user
        Album.path = File.createTempFile("blank", ".png").getAbsolutePath();
        // A new TYPE_INT_RGB image starts with every pixel zero, i.e. all black, so it holds no
        // code.
        ImageIO.write(new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB), "png", new File(Album.path));
        YstCaptureActivity second = Robolectric.buildActivity(YstCaptureActivity.class).setup().get();
        second.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album.test/images/2")));
        // Failure shows up as a fragment tagged dialog; the wait ends as soon as it appears, or
        // after five seconds.
        waitDecoded(() -> second.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        assertTrue(!second.isFinishing());
        assertNull(shadowOf(second).getResultIntent());
    }

    /** An NV21 preview frame: white, with the QR code drawn in the middle when text is given. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // NV21 holds a full Y plane followed by interleaved chroma at quarter resolution, so the
        // size is width*height*3/2; for 640x480 that is 307200 luma bytes plus 153600 chroma
        // bytes.
        byte[] data = new byte[width * height * 3 / 2];
        Arrays.fill(data, (byte) 255);
        // Luma 255 is white, and 128 in the chroma part is neutral colour, so the whole frame is
        // plain white.
        Arrays.fill(data, width * height, data.length, (byte) 128);
        if (text != null) {
            // The code is drawn at three quarters of the shorter side and centred: for 640x480,
            // side is 360, left is 140 and top is 60.
            int side = Math.min(width, height) * 3 / 4;
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (matrix.get(x, y)) {
                        // Only the Y plane is written: dark modules get luma 0, and light ones
                        // stay 255.
                        data[(top + y) * width + left + x] = 0;
                    }
                }
            }
        }
        return data;
    }

    /** Lets the decoding thread answer, on the main thread. */
    private static void waitDecoded(java.util.function.BooleanSupplier done) throws Exception {
        // The loop polls every 50 ms for up to five seconds and idles the main looper on each turn
        // so that results posted there are run. Because it is a do-while, it idles at least once
        // even if done is already true. On timeout it returns without failing, and the assertion
        // that follows reports the failure.
        long end = System.currentTimeMillis() + 5000;
        do {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** The album's media provider: one picture, with its file path in the data column. */
    public static class Album extends ContentProvider {
        /**
         * Static, so the test can set it without a handle on the provider instance that
         * Robolectric creates.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every URI gets the same one-row cursor, whatever projection, selection or sort order
            // is asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Always reports PNG, which matches the files the test writes.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
