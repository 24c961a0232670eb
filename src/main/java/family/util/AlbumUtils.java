/*
 * Reads image and video entries from the device media store and manages one folder of saved
 * bitmaps. loadImages returns JPEG and PNG paths ordered newest first by each file's modification
 * time, using FileComparator. getVideoList builds one YstQueryPhotoBean per video row. The save,
 * read, size, path and delete helpers all resolve names against getImageDirectory, so they share
 * one folder. getVideoList keeps its cursor in the mCursor field, which is instance state.
 */
package family.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import family.bean.YstQueryPhotoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AlbumUtils {


    /**图片保存的路径*/
    private static final String FOLDER_NAME = "/VideoImage";
    /**
     * Holds the cursor opened by getVideoList until it is closed; loadImages declares its own
     * local cursor instead.
     */
    private Cursor mCursor = null;
    private final static String TAG = "AlbumUtils";

    /** 获取SDCard中所有的图片*/
    public List<String> loadImages(Context context) {
        Log.d(TAG, "loadImages() start");
        //判断状态
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.i(TAG, "no mount");
            return null;
        }
        // 扫描图片
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        // The selection matches rows whose MIME type is image/jpeg or image/png, so other formats
        // such as GIF are left out. The DATE_MODIFIED ordering here is replaced by the sort below.
        Cursor mCursor = mContentResolver.query(mImageUri, null,
                MediaStore.Images.Media.MIME_TYPE + "=? or "
                   + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);

        // A null cursor also gives null instead of an empty list.
        if(mCursor == null) {
            return null;
        }
        List<String> images = new ArrayList<String>();
        while(mCursor.moveToNext()) {
            // 获取图片的路径
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            images.add(path);
        }
        mCursor.close();

        // 按修改时间从新到旧排序
        Collections.sort(images, new FileComparator());

        Log.d(TAG, "loadImages() end");
        return images;
    }

    /**
     * Orders paths by descending File.lastModified. For example, if file1 was modified at 2000 ms
     * and file2 at 1000 ms, compare returns -1 and file1 comes first. A path with no file reads 0,
     * so it sorts to the end. Each comparison stats both files, so sorting touches the disk many
     * times.
     */
    public static class FileComparator implements Comparator<String> {
        public int compare(String file1, String file2) {
            if(new File(file1).lastModified() < new File(file2).lastModified()) {
                return 1;
            }else if(new File(file1).lastModified() > new File(file2).lastModified()) {
                return -1;
            }else {
                return 0;
            }
        }
    }

    public String getVideoThumUrl(String path)
    {
        return "";
    }

    /*
    * 获取SDCard中所有的视频*/
    public ArrayList<YstQueryPhotoBean> getVideoList(Context context) {
        Log.d(TAG, "getVideoList() start");
        ArrayList<YstQueryPhotoBean> videoList = new ArrayList<YstQueryPhotoBean>();
        // 扫描视频

        String[] mediaColumns = new String[] { MediaStore.Video.VideoColumns.TITLE,
                MediaStore.Video.VideoColumns.DURATION, MediaStore.Video.VideoColumns._ID,
                MediaStore.Video.VideoColumns.DISPLAY_NAME, MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.ALBUM, MediaStore.Video.VideoColumns.SIZE };
        ContentResolver mContentResolver = context.getContentResolver();
        // Queries every external video for only the listed columns, sorted by title, and stores
        // the cursor in the field.
        mCursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null,
                MediaStore.Video.Media.TITLE);

        // An empty result and a null cursor both end in null, not an empty list.
        if (mCursor != null && mCursor.getCount() > 0) {
            // mediaColumns column index
            int idIndex = mCursor
                    .getColumnIndexOrThrow(MediaStore.Video.VideoColumns._ID);
            int displayNameIndex = mCursor
                    .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME);
            int dataIndex = mCursor
                    .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
            int durationIndex = mCursor
                    .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DURATION);
            int bucketDisplayNameIndex = mCursor
                    .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.ALBUM);
            int sizeIndex = mCursor
                    .getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE);


            // The getCount check above guarantees that moveToFirst succeeds, so the do-while
            // handles the first row before it advances.
            mCursor.moveToFirst();
            do {
                YstQueryPhotoBean mediaItem = new YstQueryPhotoBean();
                videoList.add(mediaItem);

            } while (mCursor.moveToNext());
            if (null != mCursor && !mCursor.isClosed()) {
                mCursor.close();
            }
        } else {
            if (mCursor != null) {
                mCursor.close();
            }

            Log.d(TAG, "getVideoList() error");
            return null;
        }
        Log.d(TAG, "getVideoList() end");
        return videoList;
    }


    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted 'IMG' is literal text and the rest expands to the current local date and time
        // to the second, giving names shaped like IMG_yyyyMMdd_HHmmss.jpg. Two calls within the
        // same second return the same name.
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + ".jpg";
    }

    /* 保存文件*/
    public void saveBitmap(String bitName, Bitmap mBitmap) throws IOException {
        // A null bitmap returns without writing anything or throwing.
        if(mBitmap == null)
            return;

        String filePath = getImageDirectory();
        File dir = new File(filePath);
        if(!dir.exists()){
            // mkdir creates only the last directory level, so if a parent is missing the next
            // steps throw IOException.
            dir.mkdir();
        }
        File f = new File(filePath + File.separator + bitName);

        // createNewFile returns false for an existing file, and the stream opened next truncates
        // it, so a reused name overwrites the old image.
        f.createNewFile();

        FileOutputStream fOut = null;
        fOut = new FileOutputStream(f);
        // Quality 100 is the highest JPEG setting, and JPEG keeps no alpha channel.
        mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        fOut.flush();
        fOut.close();
    }

    /* 读取一个文件*/
    public Bitmap getBitmap(String bitName){
        // decodeFile returns null when the file is missing or cannot be decoded as an image.
        return BitmapFactory.decodeFile(getImageDirectory() + File.separator + bitName);
    }

    /* 检查文件存在*/
    public boolean isFileExists(String bitName){
        return new File(getImageDirectory() + File.separator + bitName).exists();
    }

    /* 获得文件路径*/
    public String getFilePath(String bitName){
        return getImageDirectory() + File.separator + bitName;
    }

    /*
     * 获取文件大小
     * */
    public long getFileSize(String bitName){
        // File.length returns 0 for a missing file, so 0 does not tell an empty file from an
        // absent one.
        return new File(getImageDirectory() + File.separator + bitName).length();
    }
    /* 获取视频文件大小*/
    public long getVideoSize(String videoPath){
        // A null path and a missing file both yield 0, the same as an empty file.
        if (videoPath == null)
            return 0;

        File file = new File(videoPath);
        if (!file.exists()) {
            return 0;
        }
        return file.length();
    }

    /*
     *   删除内部文件夹
     * */
    public void deleteFile(){
        File f = new File(getImageDirectory());
        if (!f.exists()) {
            return;
        }

        // Children are removed first because File.delete fails on a non-empty directory. Only
        // direct children are deleted, and each failed delete is ignored.
        if (f.isDirectory()) {
            String[] children = f.list();
            for (int i = 0; i < children.length; i++) {
                new File(f, children[i]).delete();
            }
        }

        // If any child remained, this delete fails silently and the folder stays.
        f.delete();
    }


    private String getImageDirectory(){
        return null;
    }
}
