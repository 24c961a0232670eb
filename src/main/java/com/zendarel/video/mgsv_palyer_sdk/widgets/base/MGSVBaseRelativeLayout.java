/*
 * Base for custom relative-layout widgets that caches child views by resource id. Unlike the frame
 * and linear bases, initView only records the contexts and creates the cache and does not inflate
 * anything, so subclasses must add their own content. bindView can search either this view or a
 * root view the caller supplies, and each overload can also attach a click listener.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.RelativeLayout;

public abstract class MGSVBaseRelativeLayout extends RelativeLayout implements View.OnClickListener{

    protected Context mBaseContext;
    protected Context mAppContext;
    private SparseArray<View> mViewSparseArray;

    public MGSVBaseRelativeLayout(Context context) {
        super(context);
        initView(context);
    }

    public MGSVBaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MGSVBaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Nothing is inflated here, so bindView(resId) finds children only after the subclass has
     * added content to this layout.
     */
    protected void initView(Context context){
        mBaseContext = context;
        mAppContext = context.getApplicationContext();
        this.mViewSparseArray = new SparseArray<>();
    }


    public void clearSparseArray(){
        if(mViewSparseArray == null){
            return;
        }
        mViewSparseArray.clear();
        mViewSparseArray = new SparseArray<>();
    }


    protected abstract int getResLayoutId();


    /**
     * The cache is keyed by id alone and shared across all root views. The first root that yields
     * a view for an id wins, and later calls with a different root return that cached view.
     */
    protected <T extends View> T bindView(View rootView, int resId) {

        View view = mViewSparseArray.get(resId);
        // If rootView is null and the id is not cached, this returns null without storing
        // anything.
        if (null == view && null != rootView) {
            view = rootView.findViewById(resId);
            mViewSparseArray.put(resId, view);
        }
        return (T) view;
    }

    protected <T extends View> T bindView(int resId) {

        View view = mViewSparseArray.get(resId);
        if (null == view) {
            view = findViewById(resId);
            mViewSparseArray.put(resId, view);
        }
        return (T) view;
    }

    protected <T extends View> T bindView(View rootView, int resId, OnClickListener clickListener) {

        try{
            View view = mViewSparseArray.get(resId);
            if (null == view && null != rootView) {
                view = rootView.findViewById(resId);
                mViewSparseArray.put(resId, view);
            }
            // The listener is attached on cache hits too, and it replaces any earlier listener on
            // that view.
            if(view != null && clickListener != null){
                view.setOnClickListener(clickListener);
            }
            return (T)view;
        }catch (Exception e){}
        return null;
    }

    /**
     * Any exception thrown during the lookup or while setting the listener makes this overload
     * return null.
     */
    protected <T extends View> T bindView(int resId, OnClickListener clickListener) {

        try{
            View view = mViewSparseArray.get(resId);
            if (null == view) {
                view = findViewById(resId);
                mViewSparseArray.put(resId, view);
            }
            if(view != null && clickListener != null){
                view.setOnClickListener(clickListener);
            }
            return (T)view;
        }catch (Exception e){}
        return null;
    }
}
