/*
 * Reads an image from the app's assets on a new background thread and decodes it into a Bitmap. It
 * then posts either onLoaded or onFailed to the handler from MDMainHandler.sharedHandler(). A
 * static list holds each loader from load() until its posted callback removes it. cancelAll only
 * empties that list: threads already started keep running and still deliver their callbacks.
 */
package com.ixvevik.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.asha.vrlib.common.MDMainHandler;

import java.io.InputStream;
import java.util.ArrayList;

public class AssetsBmpLoader {

    public interface Callback {

        void onLoaded(final Bitmap bitmap);

        void onFailed();
    }

    private static final String TAG = "AssetsBmpLoader";

    /**
     * Created and started in the constructor, so building an instance begins the load at once.
     */
    private Thread loadThread = null;
    private String assetPath = null;
    private Callback callback = null;
    private Context context = null;

    /**
     * Holds pending loaders. load() adds each one, and the callback posted at the end of its
     * thread removes it.
     */
    private static ArrayList<AssetsBmpLoader> loaders = new ArrayList<>();

    public AssetsBmpLoader(Context context, String assetPath, Callback callback) {
        this.context = context;
        this.assetPath = assetPath;
        this.callback = callback;

        this.loadThread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // The path is relative to the assets root. Any failure to open it is caught
                    // below and reported through onFailed.
                    InputStream inputStream = AssetsBmpLoader.this.context.getApplicationContext().getAssets().open(AssetsBmpLoader.this.assetPath);
                    // decodeStream returns null for data it cannot decode, which skips the success
                    // branch and leads to the failure path.
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();

                    if(bitmap != null) {
                        MGLog.i(TAG, AssetsBmpLoader.this.assetPath + ":" + bitmap.getWidth() + "-" + bitmap.getHeight());
                        // The callback and the list removal run on the shared handler, not on the
                        // loading thread.
                        MDMainHandler.sharedHandler().post(new Runnable() {
                            @Override
                            public void run() {

                                if(AssetsBmpLoader.this.callback != null) {
                                    AssetsBmpLoader.this.callback.onLoaded(bitmap);
                                }

                                removeLoader(AssetsBmpLoader.this);
                            }
                        });

                        // Returning here keeps the failure path below from also firing, so each
                        // load posts exactly one of onLoaded or onFailed.
                        return;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reached when decoding produced null or when opening, decoding or closing threw.
                MGLog.e(TAG, "load " + AssetsBmpLoader.this.assetPath + " failed");

                MDMainHandler.sharedHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if(AssetsBmpLoader.this.callback != null) {
                            AssetsBmpLoader.this.callback.onFailed();
                        }

                        removeLoader(AssetsBmpLoader.this);
                    }
                });
            }
        });

        this.loadThread.start();
    }

    /**
     * Removes the list's references only. It neither interrupts threads nor stops callbacks that
     * were already posted.
     */
    public static void cancelAll() {
        loaders.clear();
    }

    /**
     * The constructor has already started the thread by the time the loader is added to the list.
     */
    public static void load(Context context, String assetPath, Callback callback) {
        loaders.add(new AssetsBmpLoader(context, assetPath, callback));
    }

    private static void removeLoader(AssetsBmpLoader loader){
        loaders.remove(loader);
    }
}
