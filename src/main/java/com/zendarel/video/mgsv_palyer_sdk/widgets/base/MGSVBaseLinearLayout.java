/*
 * Base for custom linear-layout widgets. On construction it inflates the subclass's layout into
 * itself and prepares a per-instance cache of child views keyed by resource id. bindView reads
 * from that cache and can also attach a click listener, and setViewVisibility toggles children
 * between shown and removed from layout. The popup field is static, so every instance of every
 * subclass shares one PopupWindow reference.
 */
package com.zendarel.video.mgsv_palyer_sdk.widgets.base;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public abstract class MGSVBaseLinearLayout extends LinearLayout implements View.OnClickListener{

    protected Context mBaseContext;
    protected Context mAppContext;
    private SparseArray<View> mViewSparseArray;
    /**
     * There is a single field per class loader, so assigning it from one widget replaces the popup
     * seen by all the others.
     */
    public static PopupWindow popup;

    public MGSVBaseLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public MGSVBaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MGSVBaseLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * This is called from the constructors, before subclass fields are set, so getResLayoutId must
     * return a value that does not rely on them.
     */
    protected void initView(Context context){
        mBaseContext = context;
        mAppContext = context.getApplicationContext();
        View.inflate(mAppContext, getResLayoutId(), this);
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

    protected <T extends View> T bindView(int resId) {

        // A stored null reads back like an absent entry, so an id missing from the layout is
        // looked up again on each call.
        View view = mViewSparseArray.get(resId);
        if (null == view) {
            view = findViewById(resId);
            mViewSparseArray.put(resId, view);
        }
        return (T) view;
    }


    protected <T extends View> T bindView(int resId, OnClickListener clickListener) {

        try{
            View view = mViewSparseArray.get(resId);
            if (null == view) {
                view = findViewById(resId);
                mViewSparseArray.put(resId, view);
            }
            // The listener is set on every call, including cache hits, and it replaces any
            // listener the view had before.
            if(view != null && clickListener != null){
                view.setOnClickListener(clickListener);
            }
            return (T)view;
        }catch (Exception e){

        }
        return null;
    }

    /**
     * Hiding uses GONE rather than INVISIBLE, so a hidden view takes no space in the layout; a
     * null view is ignored.
     */
    protected void setViewVisibility(View view, boolean isVisibility){

        if(view == null){
            return;
        }

        if(isVisibility){
            view.setVisibility(VISIBLE);
        }else{
            view.setVisibility(GONE);
        }
    }
}
