/*
 * A vertical list view that inflates its own themed layout, shows items through a RecyclerView
 * with a YstWaterFallAdapter, and takes its data from the YstExpandItemsUtil singleton, whose
 * listener forwards every pushed list to setData. setData gives the list to the adapter, then
 * posts a check that runs after layout and reports exposure for each view holder if every item is
 * on screen. Helper methods cache child views by id in a SparseArray, which clearSparseArray
 * resets, and guard visibility changes against null views.
 */
package video.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalritix.common.R;
import com.zalritix.common.bean.YstTopicBean;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.ui.main.adapter.YstWaterFallAdapter;
import com.zalritix.videosdk.ui.main.expand.YstExpandItemsUtil;
import com.zalritix.videosdk.ui.util.YstHomePageExposeUtil;
import com.zalritix.videosdk.ui.viewhodler.YstBaseWaterFallViewHolder;

import java.util.List;

public class YstTvExpandView extends LinearLayout {

    public static final String TAG = "YstExpandView";

    //上下文
    private Context mBaseContext;
    private Context mAppContext;
    /**
     * Raw cache of child views keyed by view id, filled lazily by bindView and replaced by
     * clearSparseArray.
     */
    private SparseArray mViewSparseArray;

    //夜间模式
    private int currentMode;

    private RecyclerView recyclerView;
    private YstWaterFallAdapter adapter;

    /**
     * Every constructor calls initView, so the view is built the same way whether it is created in
     * code or from XML.
     */
    public YstTvExpandView(Context context) {
        super(context);
        initView(context);
    }

    public YstTvExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YstTvExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化数据
     *
     * @param context
     */
    private void initView(Context context) {
        mBaseContext = context;
        mAppContext = context.getApplicationContext();
        int theme = R.style.YstAppTheme2;
        // Cloning the inflater into a ContextThemeWrapper makes the inflated layout resolve its
        // attributes against YstAppTheme2 instead of the host context's theme.
        ContextThemeWrapper cw = new ContextThemeWrapper(mBaseContext, theme);
        LayoutInflater localInflater = LayoutInflater.from(mBaseContext);
        LayoutInflater inflater = localInflater.cloneInContext(cw);
        // Inflating with this as root attaches the layout's children here; the layout must contain
        // recycler_expand, or findViewById returns null and setLayoutManager throws.
        inflater.inflate(getResLayoutId(), this);
        mViewSparseArray = new SparseArray();

        recyclerView = findViewById(com.zalritix.videosdk.R.id.recycler_expand);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mBaseContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new YstWaterFallAdapter(getContext());
        recyclerView.setAdapter(adapter);

        ystHomePageExposeUtil = YstHomePageExposeUtil.getInstance();

        // The anonymous listener keeps a reference to this view, and any list it receives goes
        // through setData.
        YstExpandItemsUtil.getInstance().setExpandViewListener(0, 20, new YstExpandItemsUtil.ExpandViewListener() {
            @Override
            public void setData(List<YstTopicBean.YstDataBean> data) {
                YstTvExpandView.this.setData(data);
            }
        });
    }

    private int getResLayoutId() {
        return com.zalritix.videosdk.R.layout.yst_zt_expand_list;
    }

    private YstHomePageExposeUtil ystHomePageExposeUtil;

    public void setData(List<YstTopicBean.YstDataBean> data) {
        if (adapter != null) {
            adapter.setData(data);
        }

        // Posting defers the exposure check until after the pending layout pass, so the children
        // reflect the new data.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (adapter == null) {
                    return;
                }
                List<YstTopicBean.YstDataBean> data = adapter.getList();
                if (data != null && data.size() > 0) {
                    RecyclerView.LayoutManager linearLayoutManager = recyclerView.getLayoutManager();
                    // Exposure is reported only when all items are attached: 5 items with 5
                    // children reports all five, while 20 items with 8 children reports none.
                    if (data.size() == linearLayoutManager.getChildCount()) {
                        for (int i = 0; i < linearLayoutManager.getChildCount(); i++) {
                            View view = linearLayoutManager.getChildAt(i);
                            // The cast requires that the adapter's holders extend
                            // YstBaseWaterFallViewHolder, otherwise a ClassCastException is
                            // thrown.
                            YstBaseWaterFallViewHolder viewHolder = (YstBaseWaterFallViewHolder) recyclerView.getChildViewHolder(view);
                            viewHolder.exposureView(true, 1);
                        }
                    }
                }
            }
        });
    }

    public boolean isNightMode() {
        // Masking uiMode keeps only the night bits, so NIGHT_NO and NIGHT_UNDEFINED both return
        // false.
        currentMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        YstLogUtils.e(TAG, "isNightMode: " + currentMode);
        return currentMode == Configuration.UI_MODE_NIGHT_YES;
    }

    //用完记得及时调用clearSparseArray()方法
    public void clearSparseArray() {
        if (mViewSparseArray != null) {
            mViewSparseArray.clear();
            // A fresh array replaces the cleared one; if the field is already null, nothing
            // happens.
            mViewSparseArray = new SparseArray();
        }
    }

    /**
     * The first lookup for an id caches the findViewById result; a null result is also stored, but
     * because get then returns null the id is searched again next time. The unchecked cast fails
     * at the caller if T does not match.
     */
    protected <T extends View> T bindView(int id) {
        View view = (View) mViewSparseArray.get(id);
        if (view == null) {
            view = (View) findViewById(id);
            mViewSparseArray.put(id, view);
        }
        return (T) view;
    }

    /**
     * Same caching as bindView(int); the listener is set only when both the view and the listener
     * are non-null, and any exception makes the method return null.
     */
    protected <T extends View> T bindView(int id, OnClickListener listener) {
        try {
            View view = (View) mViewSparseArray.get(id);
            if (view == null) {
                view = (View) findViewById(id);
                mViewSparseArray.put(id, view);
            }
            if (view != null) {
                if (listener != null) {
                    view.setOnClickListener(listener);
                }
            }
            return (T) view;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 注意，给View设置visibility，请务必使用这个方法，可避免空引用异常
     *
     * @param view
     * @param visibility
     */
    protected void setViewVisibility(View view, boolean visibility) {
        if (view != null) {
            if (visibility) {
                view.setVisibility(View.VISIBLE);
            } else {
                // GONE, not INVISIBLE, so a hidden view takes no layout space.
                view.setVisibility(View.GONE);
            }
        }
    }
}
