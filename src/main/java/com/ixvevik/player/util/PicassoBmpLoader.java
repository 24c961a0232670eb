/*
 * Loads a Bitmap from a Uri through Picasso, bypassing its memory cache for both reads and writes,
 * and reports through the same Callback as AssetsBmpLoader. The request starts in the constructor.
 * A static list and the target field keep the loader reachable until Picasso calls back, and the
 * callback then removes the loader from the list. After a successful load, the Uri's Picasso cache
 * entry is invalidated on the shared handler.
 */
package com.ixvevik.player.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.asha.vrlib.common.MDMainHandler;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;

public class PicassoBmpLoader {

    private static final String TAG = "PicassoBmpLoader";

    private AssetsBmpLoader.Callback callback = null;
    private Context context = null;
    /**
     * Picasso keeps only a weak reference to a Target, so this field, together with the static
     * list, stops the target from being collected before it fires.
     */
    private Target target = null;
    private Uri uri = null;

    /**
     * Keeps pending loaders strongly reachable. load() adds each one, and either Target callback
     * removes it.
     */
    private static ArrayList<PicassoBmpLoader> loaders = new ArrayList<>();

    public PicassoBmpLoader(Context context, Uri uri, AssetsBmpLoader.Callback callback) {
        this.context = context;
        this.uri = uri;
        this.callback = callback;

        this.target = new Target() {
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                if(PicassoBmpLoader.this.callback != null) {
                    PicassoBmpLoader.this.callback.onFailed();
                }

                MGLog.e(TAG, "load + " + PicassoBmpLoader.this.uri.toString()+ " failed");

                removeLoader(PicassoBmpLoader.this);
            }

            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                MGLog.i(TAG, PicassoBmpLoader.this.uri.toString() + ":" + bitmap.getWidth() + "-" + bitmap.getHeight());

                // The invalidation is posted, so it runs after this callback has returned. It is
                // guarded in case uri is null.
                MDMainHandler.sharedHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PicassoBmpLoader.this.uri != null) {
                            Picasso.with(PicassoBmpLoader.this.context.getApplicationContext())
                                    .invalidate(PicassoBmpLoader.this.uri);
                        }
                    }
                });

                // The bitmap goes to the callback directly in Picasso's delivery call, not through
                // a post.
                if(PicassoBmpLoader.this.callback != null) {
                    PicassoBmpLoader.this.callback.onLoaded(bitmap);
                }

                // After removal, nothing in this class refers to the loader any longer.
                removeLoader(PicassoBmpLoader.this);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };

        // NO_CACHE skips reading from Picasso's memory cache, and NO_STORE keeps the result out of
        // it. The application context is used for the request.
        Picasso.with(this.context.getApplicationContext())
                .load(PicassoBmpLoader.this.uri)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .into(target);
    }

    /**
     * Drops the strong references to pending loaders but sends Picasso no cancel request.
     */
    public static void cancelAll() {
        loaders.clear();
    }

    public static void load(Context context, Uri uri, AssetsBmpLoader.Callback callback) {
        loaders.add(new PicassoBmpLoader(context, uri, callback));
    }

    private static void removeLoader(PicassoBmpLoader loader){
        loaders.remove(loader);
    }
}
