/*
 * Scans a QR code either live through the camera or from an image picked from the gallery, then
 * either opens the bind screen or returns the decoded text to the caller. onCreate lays out the
 * screen, reads the autoBind flag and requests camera permission if needed; onResume builds a new
 * CaptureHelper once that permission is held and forwards lifecycle and touch events to it. Camera
 * results arrive through onResultCallback. Gallery picks are decoded on a worker thread and posted
 * to MyHandler on the main looper. Both paths end in setCaptureResult, so mAutoBind decides the
 * outcome.
 */
package com.zalritix.multiscreen.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.zalritix.multiscreen.R;
import com.zalritix.multiscreen.dialog.YstDialogFragment;
import com.zalritix.multiscreen.scan.CaptureHelper;
import com.zalritix.multiscreen.scan.OnCaptureCallback;
import com.zalritix.multiscreen.scan.ViewfinderView;
import com.zalritix.multiscreen.scan.util.CodeUtils;
import com.zalritix.multiscreen.util.YstStatusBarUtil;
import com.zalritix.multiscreen.util.YstToastUtil;
import com.zalritix.videoplus.client.screensdk.util.ZalritixLogUtils;

import java.lang.ref.WeakReference;

/**
 * 二维码扫描页，支持摄像头扫码和从相册选择二维码图片识别
 */
public final class YstCaptureActivity extends FragmentActivity implements OnCaptureCallback, View.OnClickListener {

    private static final String TAG = YstCaptureActivity.class.getSimpleName();
    /**
     * Extra key under which the decoded text is returned in the result Intent when autoBind is
     * off.
     */
    public static final String SCAN_QRCODE_RESULT = "qrcode_result";
    public static final String SCAN_QRCODE_BITMAP = "qrcode_bitmap";
    /**
     * Set to true only by startActivity; when it is absent, mAutoBind stays false and the scan
     * result is returned to the caller.
     */
    private static final String KEY_AUTO_BIND = "autoBind";
    /**
     * Request code of the gallery picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE = 100;
    /**
     * Message.what sent by the gallery decode thread and handled by MyHandler.
     */
    private static final int PARSE_BARCODE_PHOTO_RESULT = 200;
    /**
     * The two permission request codes let onRequestPermissionsResult tell a camera grant from a
     * storage grant.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 400;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 401;
    /**
     * Null until camera permission is held; replaced on every qualifying resume, so each forwarder
     * checks for null.
     */
    private CaptureHelper mCaptureHelper;
    /**
     * A MyHandler on the main looper, so gallery decode results and the delayed post-grant setup
     * run on the UI thread.
     */
    private final Handler mHandler;
    /**
     * Defaults to false; chooses between starting the bind screen and finishing with a result.
     */
    private boolean mAutoBind;
    /**
     * Shown while a gallery image is decoded; MyHandler dismisses it after success or failure.
     */
    private ProgressDialog progressDialog;
    /**
     * Written on the main thread before the decode thread starts, which then reads it.
     */
    private String photoPath;

    /**
     * 跳转到二维码扫描页扫码绑定
     *
     * @param activity
     */
    public static void startActivity(Activity activity) {
        // A null caller is ignored without error.
        if (null == activity) {
            return;
        }

        Intent scanIntent = new Intent(activity, YstCaptureActivity.class);
        scanIntent.putExtra(KEY_AUTO_BIND, true);
        activity.startActivity(scanIntent);
    }

    /**
     * 跳转到二维码扫描页扫码获取内容
     *
     * @param activity
     * @param requestCode
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        if (null == activity) {
            return;
        }

        // No autoBind extra is added, so the caller receives the text under SCAN_QRCODE_RESULT in
        // its onActivityResult.
        Intent scanIntent = new Intent(activity, YstCaptureActivity.class);
        activity.startActivityForResult(scanIntent, requestCode);
    }

    /**
     * 接收并处理解析相册中二维码图片的结果
     */
    static class MyHandler extends Handler {
        /**
         * A weak reference, so a pending decode message does not keep a finished activity alive;
         * it stays null if the constructor gets null, and then every message is dropped.
         */
        private WeakReference<YstCaptureActivity> activityReference;

        public MyHandler(YstCaptureActivity activity, Looper looper) {
            super(looper);
            if (activity != null) {
                activityReference = new WeakReference<>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Only decode results are handled here; any other message goes straight to the default
            // handling.
            if (msg.what == PARSE_BARCODE_PHOTO_RESULT) {
                if (activityReference != null && activityReference.get() != null) {
                    // A null or empty string means the image could not be decoded, so a tip dialog
                    // is shown instead of a result.
                    String result = (String) msg.obj;
                    if (!TextUtils.isEmpty(result)) {
                        activityReference.get().setCaptureResult(result);
                    } else {
                        YstDialogFragment.createTipDialog(activityReference.get().getResources().getString(R.string.yst_scan_qr_code_fail),
                                activityReference.get().getResources().getString(R.string.yst_dialog_know))
                                .show(activityReference.get().getSupportFragmentManager(), "dialog");
                    }
                    // The progress dialog is dismissed on both success and failure.
                    if (activityReference.get().progressDialog != null && activityReference.get().progressDialog.isShowing()) {
                        activityReference.get().progressDialog.dismiss();
                    }
                }
            }

            super.handleMessage(msg);
        }
    }

    /**
     * 构造方法
     */
    public YstCaptureActivity() {
        // Created in the constructor, so the handler exists before any lifecycle callback can post
        // to it.
        mHandler = new MyHandler(this, Looper.getMainLooper());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Keeps the display awake while the camera preview is active.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        YstStatusBarUtil.setTransparent(this);
        initView();

        Intent intent = getIntent();
        if (null != intent) {
            if (intent.hasExtra(KEY_AUTO_BIND)) {
                // A missing extra leaves mAutoBind false.
                mAutoBind = intent.getBooleanExtra(KEY_AUTO_BIND, false);
            }
        }
        // 检查并申请拍照权限
        if (!checkPermission(Manifest.permission.CAMERA)) {
            // The scanner itself is built later, in onResume or in the grant branch of
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Also called again after a camera grant, which sets the content view a second time.
     */
    private void initView() {
        setContentView(R.layout.yst_multi_activity_capture);
        // 添加标题栏的偏移
        FrameLayout mTitleLayout = (FrameLayout) findViewById(R.id.title_layout);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitleLayout.getLayoutParams();
        // Pushes the title bar down by the status bar height, because the status bar is
        // transparent.
        layoutParams.setMargins(0, getStatusBarHeight(this), 0, 0);
        mTitleLayout.setLayoutParams(layoutParams);
        RelativeLayout mTipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        Intent intent = getIntent();
        if (null != intent) {
            // The tip is hidden only when "showTip" is present and false; a missing extra or
            // Intent shows it.
            if (intent.hasExtra("showTip")) {
                mTipLayout.setVisibility(intent.getBooleanExtra("showTip", true) ? View.VISIBLE : View.GONE);
            } else {
                mTipLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mTipLayout.setVisibility(View.VISIBLE);
        }

        findViewById(R.id.capture_scan_photo).setOnClickListener(this);
        findViewById(R.id.capture_scan_back).setOnClickListener(this);
    }

    private void refreshData() {
        final ViewfinderView scanView = (ViewfinderView) findViewById(R.id.capture_viewfinder_view);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.capture_preview_view);

        // onResume calls this on every resume, so the previous helper is paused and destroyed
        // before it is replaced.
        if (null != mCaptureHelper) {
            mCaptureHelper.onPause();
            mCaptureHelper.onDestroy();
        }
        mCaptureHelper = new CaptureHelper(this, surfaceView, scanView, findViewById(R.id.ivFlash));
        mCaptureHelper.setOnCaptureCallback(this);

        // onCreate runs before the option chain below, and the caller then calls onResume.
        mCaptureHelper.onCreate();

        mCaptureHelper.vibrate(true) // 是否开启震动
                .fullScreenScan(true) // 是否全屏扫描
                .supportVerticalCode(true)  // 是否支持扫描竖向条形码
                .supportLuminanceInvert(true) // 是否支持识别反色码 (黑白反色的码)
                .continuousScan(false); // 是否支持连扫
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without camera permission, no helper is built here.
        if (checkPermission(Manifest.permission.CAMERA)) {
            refreshData();
        }
        // onResume is called after refreshData, so a newly built helper is created before it is
        // resumed.
        if (null != mCaptureHelper) {
            mCaptureHelper.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != mCaptureHelper) {
            mCaptureHelper.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mCaptureHelper) {
            mCaptureHelper.onDestroy();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != mCaptureHelper) {
            // The helper's return value is ignored, and default touch handling still runs.
            mCaptureHelper.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onResultCallback(String result) {
        // 处理回调结果
        setCaptureResult(result);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or any other request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            // 获取选中图片的路径
            Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
            if (cursor != null) {
                // If the cursor has no row, photoPath keeps its earlier value, which is null on
                // the first pick.
                if (cursor.moveToFirst()) {
                    photoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                cursor.close();
                // A non-cancelable dialog blocks input until MyHandler receives the decode result.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("正在处理");
                progressDialog.setCancelable(false);
                progressDialog.show();
                // Decoding runs off the main thread; the result, possibly null or empty, goes to
                // mHandler so the UI is updated on the main looper.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String result = CodeUtils.parseCode(photoPath);
                        Message message = mHandler.obtainMessage();
                        message.what = PARSE_BARCODE_PHOTO_RESULT;
                        message.obj = result;
                        message.sendToTarget();
                    }
                }).start();

                cursor.close();
            }
        }
    }

    private void gotoBind(String qrInfo) {
        // An implicit Intent matched by this action string, carrying the raw QR text and a flag to
        // show the device dialog.
        final Intent intent = new Intent("com.zalritix.multiscreen.activity.YstBindDeviceActivity");
        intent.putExtra("qr_info", qrInfo);
        intent.putExtra("autoShowDeviceDialog", true);
        startActivity(intent);
    }

    /**
     * 选择相册
     */
    private void selectAlbum() {
        // Picks any image type through a chooser; the chosen Uri comes back in onActivityResult
        // under REQUEST_CODE.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择二维码图片"), REQUEST_CODE);
    }

    @Override
    public void onClick(View v) {
        // The gallery needs camera permission first and then storage permission. A storage grant
        // opens the picker at once, but a camera grant only rebuilds the scanner, so the button
        // must be tapped again.
        if (v.getId() == R.id.capture_scan_photo) {
            // 点击相册前首先判断是否已经获取CAMERA权限
            if (!checkPermission(Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
            } else {
                if (!checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
                } else {
                    selectAlbum();
                }
            }
        } else if (v.getId() == R.id.capture_scan_back) {
            // No result is set, so a caller that used startActivityForResult receives
            // RESULT_CANCELED.
            finish();
        }
    }

    private void setCaptureResult(String result) {
        // In autoBind mode this screen does not finish and stays below the bind screen; otherwise
        // the text is returned and the activity closes.
        if (mAutoBind) {
            gotoBind(result);
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra(SCAN_QRCODE_RESULT, result);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    private boolean checkPermission(String permission) {
        // Below API 23 permissions are granted at install time, so this always returns true there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        } else {
            return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE) {
            // Only the first entry is checked, because each request asks for a single permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ZalritixLogUtils.dTag(TAG, "onRequestPermissionsResult granted");
                // After 100 ms on the main thread, the layout is set again, a new helper is built
                // on the fresh SurfaceView, and it is resumed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initView();
                        refreshData();
                        if (null != mCaptureHelper) {
                            mCaptureHelper.onResume();
                        }
                    }
                }, 100);
            } else {
                ZalritixLogUtils.dTag(TAG, "onRequestPermissionsResult denied");
                // On denial no helper is built, so the preview stays inactive until a later resume
                // finds the permission granted.
                YstToastUtil.showShortToast(this, "无摄像头权限无法扫码");
            }
        } else if (requestCode == STORAGE_PERMISSION_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ZalritixLogUtils.dTag(TAG, "onRequestPermissionsResult granted");
                selectAlbum();
            } else {
                ZalritixLogUtils.dTag(TAG, "onRequestPermissionsResult denied");
                YstToastUtil.showShortToast(this, "无存储卡权限无法打开相册");
            }
        }
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     * @return
     */
    private static int getStatusBarHeight(Context context) {
        // Returns a zero margin when there is no context or resources.
        if (null == context || null == context.getResources()) {
            return 0;
        }

        // Looks up the platform dimension by name in the "android" package.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

}
