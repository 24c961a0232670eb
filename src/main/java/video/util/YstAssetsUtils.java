/*
 * Reads bundled asset files. One method returns a text asset as a string. The other copies an
 * asset byte for byte into the app's external Downloads folder, but only after checking that
 * external storage is mounted. Both open the asset through an AssetManager, print the stack trace
 * on failure, and close their streams in a finally block so a failed read still releases them.
 */
package video.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import com.zalritix.common.util.YstLogUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * @describe：ASSET各种方法
 */
public class YstAssetsUtils {
    private static final String TAG = "YstAssetsUtils";


    /**
     * 从Assets中读取文本
     */
    public static String readStringFromAssets(Context mContext, String fileName) {
        // Lines are rejoined with "\n" only between them, so the result has no trailing newline
        // and \r\n endings become \n; a three-line asset "a","b","c" yields "a\nb\nc".
        StringBuffer sb = new StringBuffer();
        AssetManager am = mContext.getApplicationContext().getAssets();
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            is = am.open(fileName);
            isr = new InputStreamReader(is, StandardCharsets.UTF_8);
            br = new BufferedReader(isr);
            sb.append(br.readLine());
            String readLine = null;
            while ((readLine = br.readLine()) != null) {
                sb.append("\n" + readLine);
            }
        } catch (IOException e) {
            // After an IOException, such as an unknown asset name, the method still returns
            // whatever was appended before the failure, which is empty when open itself failed.
            e.printStackTrace();
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }




    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable; any other state, such as read-only, is logged
        // with its value and yields false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        YstLogUtils.e(TAG, "isExternalStorageWritable: " + state);
        return false;
    }

    /**
     * 将assets文件夹中的文件移动到手机的SDCard上
     */
    public static boolean readDataFromAssets(Context mContext, String fileName) {
        // Returns false at once when storage is not mounted, so no directory is created and no
        // asset is opened.
        if (!isExternalStorageWritable()) {
            return false;
        }
        //文件路径，在Android/data/包名/files/Download
        File file = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        YstLogUtils.e(TAG, "readDataFromAssets: dir = " + file.getAbsolutePath());
        if (!file.exists()) {
            file.mkdirs();
        }
        InputStream is = null;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            is = mContext.getAssets().open(fileName);
            // The copy keeps the asset's name inside the Downloads directory, and any existing
            // file of that name is deleted first so each call writes a fresh copy.
            File outfile = new File(file, fileName);
            if (outfile.exists()) {
                outfile.delete();
            }
            outfile.createNewFile();
            fos = new FileOutputStream(outfile);
            bos = new BufferedOutputStream(fos);
            byte[] buffer = new byte[1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop; each pass writes only
            // the len bytes just read, so a final partial chunk of, say, 300 of 1024 bytes carries
            // no stale data.
            while ((len = is.read(buffer)) > 0) {
                bos.write(buffer, 0, len);
            }
            is.close();
            bos.close();
            fos.close();
            // true is returned only after every byte is written and the streams are closed; any
            // IOException falls through to the final return false.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
