/*
 * Turns picker results into File objects by resolving content URIs to file paths through
 * YstRealPathFromUriUtils. One method looks up images by display name in the media store; the
 * others resolve the URI carried in the result Intent. Each of the four methods assigns the static
 * file field and returns it.
 */
package family.util;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.zalritix.common.util.YstLogUtils;

import java.io.File;

public class YstAlbumUtils  {
    /**
     * Shared across all calls and threads. Each lookup sets it afresh, so one that finds nothing
     * returns null.
     */
    private static File file;



    /* 照片选择把照片的转化成file type*/
    public static File setTaskPhotoResult(Activity activity,int requestCode, int resultCode, Intent data,String name)
    {
        // Reset first, so a lookup that throws or matches nothing does not return the previous
        // call's file.
        file = null;
        Cursor mCursor = null;
        try {
            // The selection matches images whose DISPLAY_NAME equals name exactly, and the
            // projection holds only _ID, which is read below as column 0.
            mCursor =
                    activity.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.Media._ID },
                            MediaStore.Images.Media.DISPLAY_NAME + "=? ",
                            new String[] { name }, null);
            if (mCursor != null && mCursor.moveToFirst()) {
                // Each matching row overwrites file, so when names repeat the last row returned
                // wins.
                do {
                    // 获得图片的uri
                    Uri uri = ContentUris.withAppendedId(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            mCursor.getLong(0));
                    // 解码图片
                    Bitmap bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri));
                    String path = YstRealPathFromUriUtils.getRealPathFromUri(activity, uri);
                    file = new File(path);
                } while (mCursor.moveToNext());
            } else {
                // Shown only when no row matched; the method then returns null.
                Toast.makeText(activity, "no photo", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            // Any exception, such as a failed openInputStream, is printed, and the method returns
            // whatever file held at that point.
            e.printStackTrace();
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
        return  file;
    }

    /* 照片选择把视频的转化成file type*/
    public static File setTaskVideoResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        file = null;
        // Queries the picked URI itself, and only the first row is used.
        Cursor c = activity.getContentResolver().query( data.getData(), null, null, null, null );
        Uri uri = data.getData();
        if ( c.moveToFirst() )
        {
            String url = c.getString( c.getColumnIndex( MediaStore.Video.Media.DATA ) );//视频路径
            String path = YstRealPathFromUriUtils.getRealPathFromUri(activity, uri);
            // The File is built from the path resolved from the URI.
            file = new File(path);
        }
        c.close();
        return file;
    }



    /**
     * Unlike the task methods, this does not reset file first; it overwrites it with the path
     * resolved from the Intent's URI.
     */
    public static File setSelectPhotoResult(Activity activity, int requestCode, int resultCode, Intent data) {
        //此处为相册的处理方式
        Uri uri = data.getData();
        String path = YstRealPathFromUriUtils.getRealPathFromUri(activity, uri);
        file = new File(path);
        YstLogUtils.e("onActivityResult----->"+path);
        return  file;
    }

    public static File setSelectVideoResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Uri uri = data.getData();
        String path = YstRealPathFromUriUtils.getRealPathFromUri(activity, uri);
        file = new File(path);
        YstLogUtils.e("onActivityResult----->"+path);
        return  file;
    }


}
