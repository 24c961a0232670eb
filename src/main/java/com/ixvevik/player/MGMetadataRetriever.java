package com.ixvevik.player;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

/**
 * Retrieves frames and metadata from an input media file.
 */
public class MGMetadataRetriever
{
    static {
        // Runs once per class load. An error here fails class initialisation, and later uses of
        // the class then throw.
        System.loadLibrary("mgmetadataretriever");
        native_init();
    }

    private static final String TAG = "MGMetadataRetriever";
    /**
     * Valid options are 0 through 3. getFrameAtTime and getScaledFrameAtTime reject anything else.
     */
    public static final int OPTION_PREVIOUS_SYNC = 0x00;

    public static final int OPTION_NEXT_SYNC = 0x01;

    public static final int OPTION_CLOSEST_SYNC = 0x02;

    public static final int OPTION_CLOSEST = 0x03;

    public static final int SEEK_TYPE_PRECISE = 0x00;
    public static final int SEEK_TYPE_IMPRECISE = 0x01;

    private static native void native_init();

    private native void native_setup();
    private native final void native_finalize();

    private native int _setDataSource(
            String path, int mode, String keys[], String values[]
    ) throws IllegalArgumentException;

    /**
     * Creates per-instance native state. Call release() when done; finalize only reaches
     * native_finalize when the collector runs.
     */
    public MGMetadataRetriever() {
        native_setup();
    }

    /**
     * Sets the data source (file-path or http URL) to use.
     *
     * @param path the path of the file, or the http URL
     * @param mode the seek mode, accurate or not accurate.
     * @param headers the headers associated with the request for the data source.
     */
    public int setDataSource(
            String path, int mode, final Map<String, String> headers
    )
            throws IllegalArgumentException {
        // Headers are flattened into parallel arrays, and keys[i] pairs with values[i]. A null map
        // throws NullPointerException here.
        String keys[] = new String[headers.size()];
        String values[] = new String[headers.size()];

        int i = 0;
        for (Map.Entry<String, String> entry: headers.entrySet()) {
            keys[i] = entry.getKey();
            values[i] = entry.getValue();
            ++i;
        }

        return _setDataSource(path, mode, keys, values);
    }

    public native int setDataSource(String path, int accurate) throws IllegalArgumentException;

    /**
     * Sets the data source as a content Uri.
     *
     * @param context the Context to use when resolving the Uri
     * @param uri the Content URI of the data you want to play
     * @param accurate the seek mode, accurate or not accurate.
     * @throws IllegalArgumentException if the Uri is invalid.
     */
    public int setDataSource(Context context, Uri uri, int accurate)
            throws IllegalArgumentException, SecurityException {
        if (uri == null) {
            throw new IllegalArgumentException();
        }

        String scheme = uri.getScheme();
        // A missing scheme or the file scheme is passed on as a plain path, without the
        // ContentResolver.
        if(scheme == null || scheme.equals("file")) {
            return setDataSource(uri.getPath(), accurate);
        }

        AssetFileDescriptor fd = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            try {
                fd = resolver.openAssetFileDescriptor(uri, "r");
            } catch(FileNotFoundException e) {
                throw new IllegalArgumentException();
            }
            if (fd == null) {
                throw new IllegalArgumentException();
            }
            FileDescriptor descriptor = fd.getFileDescriptor();
            if (!descriptor.valid()) {
                throw new IllegalArgumentException();
            }
            // A negative declared length means the length is unknown, so the whole descriptor is
            // used. Otherwise only the slice at the start offset is read.
            if (fd.getDeclaredLength() < 0) {
                return setDataSource(descriptor);
            } else {
                return setDataSource(descriptor, fd.getStartOffset(),
                        fd.getDeclaredLength());
            }
        } catch (SecurityException ex) {
        } finally {
            // The descriptor is closed on every path, including after a successful setDataSource.
            if (fd != null) {
                try {
                    fd.close();
                } catch(IOException ioEx) {
                }
            }
        }
        // fall back to the Uri string when access is denied
        return setDataSource(uri.toString(), accurate);
    }

    /**
     * 0x7ffffffffffffff is 2^59 - 1, not Long.MAX_VALUE. It is given with offset 0.
     */
    public int setDataSource(FileDescriptor fd)
            throws IllegalArgumentException {
        // less than Long.MAX_VALUE
        return setDataSource(fd, 0, 0x7ffffffffffffffL);
    }

    public native int setDataSource(
            FileDescriptor fd, long offset, long length
    ) throws IllegalArgumentException;

    /**
     * Defaults to time -1, precise seek and the closest sync frame.
     */
    public Bitmap getFrameAtTime() {
        return getFrameAtTime(-1, SEEK_TYPE_PRECISE, OPTION_CLOSEST_SYNC);
    }

    public int seek(long timeMs) {
        return _seek(timeMs);
    }

    /**
     * The option is fixed to OPTION_CLOSEST_SYNC, so no range check is needed.
     */
    public Bitmap getFrameAtTime(long timeMs, int seekType) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        byte[] data = _getFrameAtTime(timeMs, seekType, OPTION_CLOSEST_SYNC);
        // Null means either no frame bytes came back or BitmapFactory could not decode them.
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : null;
    }

    public Bitmap getFrameAtTime(long timeMs, int seekType, int option) {
        // Checked before any native call, so a bad option never reaches the decoder.
        if (option < OPTION_PREVIOUS_SYNC || option > OPTION_CLOSEST) {
            throw new IllegalArgumentException("Unsupported option: " + option);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        byte[] data = _getFrameAtTime(timeMs, seekType, option);
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : null;
    }

    public Bitmap
            getScaledFrameAtTime(long timeMs, int seekType, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        // Width and height are passed through unchecked.
        byte[] data = _getScaledFrameAtTime(timeMs, seekType, OPTION_CLOSEST_SYNC, width, height);
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : null;
    }

    public Bitmap
            getScaledFrameAtTime(long timeMs, int seekType, int option, int width, int height) {
        if (option < OPTION_PREVIOUS_SYNC || option > OPTION_CLOSEST) {
            throw new IllegalArgumentException("Unsupported option: " + option);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        byte[] data = _getScaledFrameAtTime(timeMs, seekType, option, width, height);
        return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : null;
    }

    public native String extractMetadata(String key);

    /**
     * Call it when one is done with the object.
     */
    public native void release();

    @Override
    protected void finalize() throws Throwable {
        try {
            native_finalize();
        } finally {
            super.finalize();
        }
    }

    /**
     * The metadata key to retrieve the duration of an audio file or a video
     * presentation.
     */
    public static final String METADATA_KEY_DURATION = "duration";

    /**
     * The metadata key to retrieve the video frame height.
     */
    public static final String METADATA_KEY_VIDEO_HEIGHT = "video_height";
    /**
     * The metadata key to retrieve the video frame width.
     */
    public static final String METADATA_KEY_VIDEO_WIDTH = "video_width";

    public static Bitmap.Config IN_PREFERRED_CONFIG;

    /**
     * Not read or written by the Java code here. If native code looks this field up by name, its
     * name and type must stay as they are.
     */
    private long mNativeContext;

    private native int _seek(long timeMs);

    private native byte[] _getFrameAtTime(long timeMs, int seekType, int option);

    private native byte[] _getScaledFrameAtTime(long timeMs, int seekType, int option, int width, int height);
}
