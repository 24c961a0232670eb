/*
 * A vertical LinearLayout that inflates a themed layout, fills its RecyclerView with a
 * YstWaterFallAdapter, and registers with YstExpandItemsUtil to receive the first item of each
 * flow list. When data arrives, setData passes it to the adapter and later triggers exposure on
 * each row once all rows are laid out. The remaining helpers cache view lookups by id and toggle
 * visibility.
 */
package com.zalritix.videosdk.ui.main.expand;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.R;
import com.zalritix.common.bean.YstTopicBean.YstDataBean;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.ui.main.adapter.YstWaterFallAdapter;
import com.zalritix.videosdk.ui.util.YstHomePageExposeUtil;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import java.util.List;

public class YstExpandView extends LinearLayout {

    public static final String TAG = "YstExpandView";


    private RecyclerView recyclerView;

    private YstWaterFallAdapter adapter;

    /**
     * Caches views by id for bindView; clearSparseArray empties it.
     */
    private SparseArray mViewSparseArray;
    private int currentMode;
    private Context mBaseContext;
    private Context mAppContext;

    private  YstHomePageExposeUtil ystHomePageExposeUtil;

    public YstExpandView(Context context) {
        super(context);
        initView(context);
    }

    public YstExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YstExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors call this after the superclass constructor has run, so getResources
     * works inside isNightMode.
     */
    private void initView(Context baseContext) {
        mBaseContext = baseContext;
        mAppContext = baseContext.getApplicationContext();
        int theme = R.style.YstAppTheme;
        if (isNightMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            theme = R.style.YstAppTheme2;
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            theme = R.style.YstAppTheme;
        }
        Context wrapper = new ContextThemeWrapper(mBaseContext, theme);
        LayoutInflater inflater = LayoutInflater.from(mBaseContext);
        inflater = inflater.cloneInContext(wrapper);
        // Inflating into this view has to happen before initRecycleView, because the RecyclerView
        // is found by id in the inflated layout and findViewById would otherwise return null.
        inflater.inflate(getResLayoutId(), this);
        mViewSparseArray = new SparseArray();

        initRecycleView();

        ystHomePageExposeUtil = YstHomePageExposeUtil.getInstance();

        // 获取主业数据
        int length = 1;
        // Index 0 with length 1 asks for only the first flow item. The singleton keeps a single
        // listener, so a YstExpandView built later replaces this registration.
        YstExpandItemsUtil.getInstance().setExpandViewListener(0, length, new YstExpandItemsUtil.ExpandViewListener() {
            @Override
            public void setData(List<YstDataBean> data) {
                YstExpandView.this.setData(data);
            }
        });

    }

    @LayoutRes
    private int getResLayoutId() {
        return com.zalritix.videosdk.R.layout.yst_zt_expand_list;
    }

    public void setData(List<YstDataBean> data){
        if (adapter != null) {
            adapter.setData(data);
        }

        // The exposure check is posted because notifyDataSetChanged does not lay out rows
        // immediately; the runnable runs later on the UI thread.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    return;
                }
                List<YstDataBean> list = adapter.getList();
                if (list != null && list.size() > 0) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    // Exposure fires only when every row has a laid-out child, for example 1 row
                    // and 1 child. If fewer rows are laid out, the child count is lower and
                    // nothing is reported.
                    if (list.size() == layoutManager.getChildCount()) {
                        for (int i = 0; i < layoutManager.getChildCount(); i++) {
                            View childView = layoutManager.getChildAt(i);
                            // This cast requires every row holder to extend
                            // YstBaseWaterFallViewHolder.
                            YstBaseWaterFallViewHolder baseHolder = (YstBaseWaterFallViewHolder)recyclerView.getChildViewHolder(childView);
                            baseHolder.exposureView(true,1);

                        }
                    }
                }
            }
        });
    }

    private void initRecycleView() {
        recyclerView = (RecyclerView) findViewById(com.zalritix.videosdk.R.id.recycler_expand);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mBaseContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // getContext() returns the constructor's context, and the adapter repeats the day or night
        // theme choice for its own inflater.
        adapter = new YstWaterFallAdapter(getContext());
        recyclerView.setAdapter(adapter);
    }


    public boolean isNightMode() {
        currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        YstLogUtils.e(TAG, "isNightMode: " + currentMode);
        return currentMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * 清空mViewSparseArray
     */
    public void clearSparseArray() {
        if (mViewSparseArray != null) {
            mViewSparseArray.clear();
            // Replacing the array after clearing drops every cached view, so the next bindView
            // looks each id up again.
            mViewSparseArray = new SparseArray();
        }
    }

    protected <T extends View> T bindView(@IdRes int id) {
        View view = (View) mViewSparseArray.get(id);
        // A missing id is stored as null, which get returns as null, so that id is looked up again
        // on every call.
        if (view == null) {
            view = findViewById(id);
            mViewSparseArray.put(id, view);
        }
        return (T) view;
    }

    protected <T extends View> T bindView(@IdRes int id, OnClickListener listener) {
        // Any exception thrown during the lookup or the listener assignment returns null instead.
        // A null listener leaves any existing click listener in place.
        try {
            View view = (View) mViewSparseArray.get(id);
            if (view == null) {
                view = findViewById(id);
                mViewSparseArray.put(id, view);
            }
            if (view != null){
                if (listener != null)
                    view.setOnClickListener(listener);
            }

            return (T) view;
        }catch (Exception e){
            return null;
        }
    }

    protected void setViewVisibility(View view, boolean isShow) {
        if (view != null) {
            if (isShow) {
                view.setVisibility(View.VISIBLE);
            } else {
                // GONE is used rather than INVISIBLE, so a hidden view takes no layout space; a
                // null view is ignored.
                view.setVisibility(View.GONE);
            }
        }
    }
}
