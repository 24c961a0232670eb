/*
 * Turns media picker results into a Bitmap or File, resolving content URIs to file paths through
 * YstRealPathFromUriUtils. The photo lookup searches MediaStore images by display name, while the
 * other three methods take the URI from the result Intent. Every method writes to the shared
 * static fields described below.
 */
package business.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.zalritix.common.util.YstLogUtils;
import com.zalritix.tvinteraction.util.YstTvToastUtil;

import java.io.File;

import family.util.YstRealPathFromUriUtils;

/**
 * bitmap and file are static, so each call overwrites them. setTaskPhotoResult starts from no
 * bitmap; a file call that finds nothing returns what an earlier call left behind.
 */
public class YstBusinessUtils {
    private static Bitmap bitmap;
    private static File file;

    /**
     * Every row matching the display name is decoded in turn, so with several matches the last
     * row's bitmap and path win. The path lands only in the static file field; the method returns
     * just the bitmap.
     */
    public static Bitmap setTaskPhotoResult(Activity activity, int requestCode, int resultCode, Intent data, String displayName) {
        bitmap = null;
        try {
            String[] projection = {MediaStore.Images.Media._ID};
            ContentResolver resolver = activity.getContentResolver();
            Cursor cursor = resolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, // 图片的资源地址
                    projection, // 指定字段
                    MediaStore.Images.Media.DISPLAY_NAME + "=? ", // 过滤条件，以文件名的方式查询
                    new String[]{displayName}, // 字段具体值
                    null
            );
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(0);
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    // decodeStream yields null for data it cannot decode, and that null then
                    // becomes the return value.
                    bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
                    String realPathFromUri = YstRealPathFromUriUtils.getRealPathFromUri(activity, uri);
                    file = new File(realPathFromUri);
                } while (cursor.moveToNext());
            } else {
                // With no match, the toast is shown and null is returned.
                YstTvToastUtil.showShortToast(activity, "no photo");
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Any exception is only printed; the method returns what this call decoded so far.
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * data.getData() must be non-null and its query must return a cursor. file is replaced only
     * when a row exists, and the path comes from the URI helper, not from the queried column.
     */
    public static File setTaskVideoResult(Activity activity, int requestCode, int resultCode, Intent data) {
        //_data字段存放的可能就是视频的绝对路径
        Uri uri = data.getData();
        Cursor cursor = activity.getContentResolver()
                .query(uri,
                        null, null, null, null);
        if (cursor.moveToFirst()) {
            cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String realPathFromUri = YstRealPathFromUriUtils.getRealPathFromUri(activity, uri);
            file = new File(realPathFromUri);
        }
        cursor.close();
        return file;
    }

    /**
     * Resolves the picked URI to a path, logs it at error level and returns a new File for it; the
     * Intent must carry a URI.
     */
    public static File setSelectPhotoResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String realPathFromUri = YstRealPathFromUriUtils.getRealPathFromUri(activity, data.getData());
        file = new File(realPathFromUri);
        YstLogUtils.e("onActivityResult----->" + realPathFromUri);
        return file;
    }

    /**
     * Same steps as setSelectPhotoResult, applied to a video result.
     */
    public static File setSelectVideoResult(Activity activity, int requestCode, int resultCode, Intent data) {
        String realPathFromUri = YstRealPathFromUriUtils.getRealPathFromUri(activity, data.getData());
        file = new File(realPathFromUri);
        YstLogUtils.e("onActivityResult----->" + realPathFromUri);
        return file;
    }


}
