/*
 * Base for custom frame-layout widgets. Each constructor inflates the subclass's layout into this
 * view and then sets up a cache of child views keyed by resource id. Subclasses supply the layout
 * through getResLayoutId and fetch children with getView, which searches the hierarchy once per id
 * and then reuses the result.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

public abstract class MGSVBaseFrameLayout extends FrameLayout {

    private static final String TAG = MGSVBaseFrameLayout.class.getSimpleName();
    protected Context mBaseContext;
    protected Context mAppContext;
    private SparseArray<View> mViewSparseArray;

    public MGSVBaseFrameLayout(Context context) {
        super(context);
        initView(context);
    }

    public MGSVBaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MGSVBaseFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * This runs inside the constructor, before a subclass's own fields are assigned, so
     * getResLayoutId must not depend on instance fields.
     */
    protected void initView(Context context){

        mBaseContext = context;
        mAppContext = context.getApplicationContext();
        // Children are inflated with the application context, while mBaseContext keeps the context
        // passed in.
        View.inflate(mAppContext, getResLayoutId(), this);
        this.mViewSparseArray = new SparseArray<>();
    }

    public abstract int getResLayoutId();

    public void clearSparseArray(){
        if(mViewSparseArray == null){
            return;
        }
        mViewSparseArray.clear();
        mViewSparseArray = new SparseArray<>();
    }

    protected <T extends View> T getView(int resId) {

        // A failed lookup stores null, which reads back the same as an absent entry, so a missing
        // id is searched again on every call.
        View view = mViewSparseArray.get(resId);
        if (null == view) {
            view = findViewById(resId);
            mViewSparseArray.put(resId, view);
        }
        return (T) view;
    }

    protected <T extends View> T getView(int resId, View.OnClickListener clickListener) {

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
