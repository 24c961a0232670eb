/*
 * Shared base for screens that capture or pick a photo or video and upload it. The capture and
 * picker methods start external activities under request codes 1 to 4. onActivityResult turns the
 * returned data into a File through YstAlbumUtils. compressPhoto then shows the upload dialog,
 * optionally compresses photos with Luban and hands the file to the subclass through
 * doUploadStart, whose observer closes the dialog and forwards the outcome to the subclass hooks.
 */
package family.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import com.zalritix.common.base.BaseYstMvpActivity;
import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.smartfamily.R;

import family.bean.YstUploadImageBean;
import family.util.YstAlbumUtils;
import family.util.YstFileUploadObserver;
import family.util.YstUploadLoadingDialog;

import java.io.File;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 拍照、录像、相册选择及上传activity基类
 */
public abstract class BaseAlbumYstMvpActivity<P extends YstBasePresenter> extends BaseYstMvpActivity<P> {
    /**
     * Links applyAlbumPermission to its branch in onRequestPermissionsResult; the start-activity
     * calls use the separate codes 1 to 4.
     */
    public static final int REQUEST_PERMISSION_CODE = 0x1f5;
    /**
     * Display name of the last photo openCamera asked the camera to write; onActivityResult needs
     * it to find that file, and it is saved across recreation.
     */
    private String mFileName;
    /**
     * Holds the newest dialog from showUploadDialog; each call replaces it, so hiddenUploadDialog
     * and updateDialogProgress reach only that one.
     */
    private YstUploadLoadingDialog mUploadDialog;

    private OnPermissionResultCallBack mPermissionCallBack;

    /**
     * Both paths end in startUpload, whose observer hides the dialog shown here. Camera and
     * gallery photos arrive with isCompressEnable true, videos with false.
     */
    public void compressPhoto(File photoFile, boolean isCompressEnable) {
        showUploadDialog();
        if (isCompressEnable) {
            // ignoreBy(100) leaves files below about 100 KB uncompressed, and the filter excludes
            // empty paths and GIFs, matched case-insensitively. Output goes to the app-specific
            // external folder "luban".
            Luban.with(this).load(photoFile).ignoreBy(100).setTargetDir(getExternalFilesDir("luban").getPath()).
                    filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"))).
                    setCompressListener(new OnCompressListener() {
                        @Override
                        public void onStart() {
                            YstLogUtils.d(TAG, "compressPhoto onStart");
                        }

                        @Override
                        public void onSuccess(File file) {
                            YstLogUtils.d(TAG, "compressPhoto onSuccess:" + file);
                            startUpload(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            YstLogUtils.e(TAG, "compressPhoto onError:" + e.getMessage());
                            // Nothing is uploaded after a compression failure, so the dialog must
                            // be closed here or it would stay open.
                            hiddenUploadDialog();
                            toast(getResources().getString(R.string.yst_compress_fail));
                        }
                    }).launch();
        } else {
            startUpload(photoFile);
        }

    }

    /**
     * Wraps the subclass upload so every outcome closes the dialog and shows a toast before the
     * subclass hook runs.
     */
    private void startUpload(File file) {
        doUploadStart(file, new YstFileUploadObserver<YstUploadImageBean>() {
            @Override
            public void onUpLoadSuccess(YstUploadImageBean mUploadResult) {
                hiddenUploadDialog();
                toast(getResources().getString(R.string.yst_upload_success));
                doUpLoadSuccess(mUploadResult);
            }

            @Override
            public void onUpLoadFail(Throwable error) {
                hiddenUploadDialog();
                toast(getResources().getString(R.string.yst_upload_fail));
                doUpLoadFail(error);
            }

            @Override
            public void onProgress(int progress) {
                // Posts the update to the main thread, since the observer may report progress from
                // another thread.
                runOnUiThread(() -> updateDialogProgress(progress));
            }
        });
    }

    /**
     * The subclass must start uploading file and report through observer; without a success or
     * failure call the dialog stays open.
     */
    protected abstract void doUploadStart(File file, YstFileUploadObserver<YstUploadImageBean> observer);

    protected abstract void doUpLoadSuccess(YstUploadImageBean mUploadResult);

    protected abstract void doUpLoadFail(Throwable error);

    protected abstract void doCancelUploadFile();


    /**
     * Builds a fresh dialog on every call, passing the message as the "tipMsg" argument and
     * routing the user's cancel to doCancelUploadFile.
     */
    public void showUploadDialog() {
        mUploadDialog = new YstUploadLoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("tipMsg", getResources().getString(R.string.yst_uploading));
        mUploadDialog.setArguments(bundle);
        mUploadDialog.setOnUploadDialogCallBack(this::doCancelUploadFile);
        mUploadDialog.show(getSupportFragmentManager(), "uploadDialog");
    }

    public void hiddenUploadDialog() {
        // Dismisses only a dialog that is showing; dismissAllowingStateLoss also works after the
        // activity state is saved, where plain dismiss would throw.
        if (mUploadDialog != null && mUploadDialog.getDialog() != null && mUploadDialog.getDialog().isShowing()) {
            mUploadDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Closes the upload dialog once the uploaded file has been bound (or binding failed).
     */
    public void dismissLoadingDialog() {
        hiddenUploadDialog();
    }

    public void updateDialogProgress(int progress) {
        Log.e("uploadProgress", "progress=" + progress);
        if (mUploadDialog != null) {
            mUploadDialog.updateProgress(progress);
        }
    }

    public boolean hasAlbumPermission() {
        boolean isHasCameraPermission = true;
        boolean isHasStoragePermission = true;
        // Below Android 6.0 permissions are granted at install, so both flags stay true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                isHasCameraPermission = false;
            }
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isHasStoragePermission = false;
            }
        }
        return isHasCameraPermission && isHasStoragePermission;
    }

    public void applyAlbumPermission(OnPermissionResultCallBack callBack) {
        mPermissionCallBack = callBack;
        // The answer arrives later in onRequestPermissionsResult, where this array order makes
        // index 0 the camera and index 1 storage.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Any other length, such as an empty array from an interrupted request, is ignored
            // with no toast or callback.
            if (grantResults.length == 2) {
                // Example: [GRANTED, DENIED] fails the first two tests and shows the storage
                // toast. Denials only toast; the callback hears only of full success.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    if (mPermissionCallBack != null) {
                        mPermissionCallBack.onPermissionSuccess();
                    }
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED && grantResults[1] == PackageManager.PERMISSION_DENIED) {
                    toast(getResources().getString(R.string.yst_no_permission_camera_storage));
                } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    toast(getResources().getString(R.string.yst_no_permission_camera));
                } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
                    toast(getResources().getString(R.string.yst_no_permission_storage));
                }
            }
        }
    }

    public interface OnPermissionResultCallBack {
        public void onPermissionSuccess();
    }

    public void openCamera() {
        try {
            File baseDir = new File(Environment.getExternalStorageDirectory(), "Pictures");
            if (!baseDir.exists()) {
                YstLogUtils.d("openCamera mkdir:" + baseDir.mkdir());
            }
            // A timestamped name gives each capture its own file.
            mFileName = "IMG_" + System.currentTimeMillis() + ".jpg";
            String fileName = baseDir.getAbsolutePath() + "/" + mFileName;
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, mFileName);
            // Android 10 and later place the image by relative path under DCIM/Pictures; older
            // versions take the absolute path in DATA.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Pictures");
            } else {
                contentValues.put(MediaStore.Images.Media.DATA, fileName);
            }
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            // The MediaStore entry is created first and its URI passed as EXTRA_OUTPUT, so the
            // camera writes the full image there.
            Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Code 2 marks a camera photo; any failure above is only printed, and the camera then
            // does not open.
            startActivityForResult(cameraIntent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doAlbumFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doVideoRecording() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // 限制时长
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 60);
            // EXTRA_DURATION_LIMIT is in seconds, so recording stops at one minute; code 4 marks a
            // recorded video.
            startActivityForResult(intent, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doVideoFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // setDataAndType replaces the images URI given to the constructor, so the picker lists
            // videos; code 3 marks a picked video.
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The activity can be recreated while the camera app is in front, which would otherwise
        // lose the name openCamera chose.
        outState.putString("mFileName", mFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (mFileName == null) {
            mFileName = savedInstanceState.getString("mFileName");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            File photoFile = null;
            boolean isCompressEnable = false;
            // The camera branch does not need data, since the image was written to the
            // EXTRA_OUTPUT URI; the file is found through mFileName.
            if (requestCode == 2) {
                //相机
                isCompressEnable = true;
                photoFile = YstAlbumUtils.setTaskPhotoResult(this, requestCode, resultCode, data, mFileName);
            }
            // Videos keep isCompressEnable false: for code 3 with data, photoFile comes from
            // setSelectVideoResult and compressPhoto goes straight to startUpload.
            if (requestCode == 4 && data != null) {
                // 视频录制
                photoFile = YstAlbumUtils.setTaskVideoResult(this, requestCode, resultCode, data);
            }
            if (requestCode == 1 && data != null) {
                //相册
                isCompressEnable = true;
                photoFile = YstAlbumUtils.setSelectPhotoResult(this, requestCode, resultCode, data);
            }
            if (requestCode == 3 && data != null) {
                // 视频录选择
                photoFile = YstAlbumUtils.setSelectVideoResult(this, requestCode, resultCode, data);
            }
            // photoFile stays null when no branch matched, and then nothing is uploaded.
            if (photoFile != null) {
                compressPhoto(photoFile, isCompressEnable);
            }
        }
    }
}
