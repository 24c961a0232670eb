/*
 * Shows a component's items in a grid and can fetch a fresh batch on request. The constructor
 * reads the component's style and type, picks the column count and whether the adapter uses big
 * images, adds spacing between cells and attaches the adapter. setData shows the first page.
 * changeData asks MGSVServer for the next page, and its callback posts the result to MyHandler,
 * which calls setDataSuccess or setDataFail on the thread that built the handler.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.widgets.adpaters.MGSVDisplayComponentImageTextAdapter;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MGSVDisplayComponentImageText extends MGSVBaseLinearLayoutWithDataSourceRequest implements View.OnClickListener {
    private RecyclerView recyclerView;
    private MGSVDisplayComponentImageTextAdapter adapter;
    private Context mContext;
    MGSVDisplayCompBean mMGSVDisplayCompBean;
    /**
     * Created in init. A Handler built without a Looper binds to the constructing thread's looper,
     * so network results are applied on that thread.
     */
    private MyHandler handler;
    private static final int HANDLER_FINSIH_SUCCESS = 1;
    private static final int HANDLER_FINSIH_FAIL = 2;
    private String compStyle;
    /**
     * Set to 1 by setData and incremented before each changeData request, so the first change asks
     * for page 2.
     */
    private int pageIndex = 0;
    private String currentGroupId;
    private String currentCompId;
    private String compType;

    public MGSVDisplayComponentImageText(Context context, MGSVGroupItemComponentBean groupItemBean, String groupId, String compId) {
        super(context);
        currentGroupId = groupId;
        currentCompId = compId;
        init(context, groupItemBean);


    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_image_text;
    }

    @Override
    public void onClick(View v) {
        // The item bean travels on the tapped view's tag, and views whose tag is null are ignored.
        MGSVDisplayCompDataBean item = (MGSVDisplayCompDataBean) v.getTag();
        if (item != null) {
            MGSVRouterUtils.doAction(mContext, item,  "", "1",currentGroupId, currentCompId, "");
        }
    }

    private void init(Context context, MGSVGroupItemComponentBean groupItemBean) {
        this.mContext = context;
        recyclerView = bindView(R.id.recycler_view);
        compStyle = groupItemBean.getCompStyle();
        compType = groupItemBean.getCompType();

        handler = new MyHandler(this);
        boolean bigImg = false;
        // The style picks the column count. TOP_IMG_BOTTOM_TXT_01 gives two columns with small
        // images, TOP_IMG_BOTTOM_TXT_02 gives three columns with bigImg set, and the three big
        // static styles give a single column. Any other style leaves the RecyclerView without a
        // layout manager from this method.
        if (MGSVDisplayKey.STYLE_TOP_IMG_BOTTOM_TXT_01.equals(groupItemBean.getCompStyle())) {
            recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 2));
            bigImg = false;
        } else if (MGSVDisplayKey.STYLE_TOP_IMG_BOTTOM_TXT_02.equals(groupItemBean.getCompStyle())) {
            recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 3));
            bigImg = true;
        } else if (groupItemBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_STATIC_IMG_01) || groupItemBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_STATIC_IMG_02) || groupItemBean.getCompStyle().equals(MGSVDisplayKey.STYLE_BIG_STATIC_IMG_03)) {
            //大图静态推荐
            recyclerView.setLayoutManager(new GridLayoutManager(this.mContext, 1));
        }

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                try {
                    // Every item gets an 8dp bottom gap, including in single-column grids, because
                    // this is set before the column check returns.
                    outRect.bottom = MGSVViewDisplayUtil.dp2px(mAppContext, 8);
                    //设置item间距


                    //列数
                    int spanCount = getSpanCount(parent);
                    // getSpanCount returns -1 for layout managers that are not grids, so both that
                    // case and a one-column grid keep only the bottom gap.
                    if (spanCount <= 1) {
                        return;
                    }
                    int itemPosition = parent.getChildAdapterPosition(view);
                    //默认是左右设置2dp
                    int divider = MGSVViewDisplayUtil.dp2px(mAppContext, 2);
                    // The column is the position modulo the span count. With three columns,
                    // position 4 is column 1 and gets 2dp on both sides, while position 5 is
                    // column 2 and gets only a left gap.
                    int column = itemPosition % spanCount;

                    if (column == 0) {
                        //第一个，只设置右边间距
                        outRect.right = divider;
                        outRect.left = 0;
                    } else if (column == spanCount - 1) {
                        //最后一个，只设置左边间距
                        outRect.right = 0;
                        outRect.left = divider;
                    } else {
                        //中间的左右都设置
                        outRect.right = divider;
                        outRect.left = divider;
                    }

                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
            }
        });

        adapter = new MGSVDisplayComponentImageTextAdapter(mContext, this, bigImg, false, groupItemBean.getDisplayCount());
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the grid leaves scrolling to its parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    private int getSpanCount(RecyclerView parent) {
        int spanCount = -1;
        try {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
        return spanCount;
    }


    @Override
    public void setData(MGSVDisplayCompBean compBean) {
        mMGSVDisplayCompBean = compBean;
        pageIndex = 1;
        // A bean with an empty data list leaves the adapter as it was. For the big static image
        // type, only the first item is shown even when several arrive.
        if (mMGSVDisplayCompBean != null && !mMGSVDisplayCompBean.getData().isEmpty()) {
            if (compType.equals(MGSVDisplayKey.TYPE_BIG_STATIC_IMG)) {
                List<MGSVDisplayCompDataBean> item = new ArrayList<>();
                item.add(mMGSVDisplayCompBean.getData().get(0));

                adapter.updateItems(item, compStyle);
            } else {
                adapter.updateItems(mMGSVDisplayCompBean.getData(), compStyle);
            }
        }

    }

    public void changeData(String currentPageId, String currentGroupId, String compId) {

        // The page counter advances before the request is sent, so after a failed request the next
        // call asks for the page after that.
        pageIndex++;
        MGSVServer.getMGSVServer(mContext).getDisplayLayoutComps(currentPageId, currentGroupId, compId, pageIndex, new MGSVNetHandler() {

            @Override
            public void onSuccess(String result) {
                // The network callback does not touch any views itself; it only hands the raw
                // result string to the handler.
                Message message = handler.obtainMessage();
                message.what = HANDLER_FINSIH_SUCCESS;
                message.obj = result;
                message.sendToTarget();
            }

            @Override
            public void onFail(String result) {
                Message message = handler.obtainMessage();
                message.what = HANDLER_FINSIH_FAIL;
                message.obj = result;
                message.sendToTarget();

            }
        });
    }

    private void setDataSuccess(String string) {

        // When the fetched list is at least as long as the current one, it replaces the current
        // one; otherwise its items are appended. With 6 items shown and 4 fetched, the list grows
        // to 10. If parsing yields null but earlier data exists, the earlier data is only
        // reshuffled.
        MGSVDisplayCompBean mMGSVDisplayCompBean = MGSVParseTools.parseComp(string);
        if (mMGSVDisplayCompBean != null && this.mMGSVDisplayCompBean != null) {
            if (mMGSVDisplayCompBean.getData().size() >= this.mMGSVDisplayCompBean.getData().size()) {
                this.mMGSVDisplayCompBean = mMGSVDisplayCompBean;
            } else {
                for (int i = 0; i < mMGSVDisplayCompBean.getData().size(); i++) {
                    this.mMGSVDisplayCompBean.addCompData(mMGSVDisplayCompBean.getData().get(i));
                }

            }
        }
        if (this.mMGSVDisplayCompBean != null) {
            List<MGSVDisplayCompDataBean> tempData = this.mMGSVDisplayCompBean.getData();
            //重新组织顺序
            this.mMGSVDisplayCompBean.setData(new ArrayList<>());
            while (tempData.size() > 0) {
                Random rand = new Random();
                int index = Math.abs(rand.nextInt()) % tempData.size();
                this.mMGSVDisplayCompBean.addCompData(tempData.get(index));
                tempData.remove(index);
            }
            adapter.updateItems(this.mMGSVDisplayCompBean.getData(), compStyle);
        } else {
            // This branch runs whenever no current bean is stored, because the merge above needs a
            // current bean and never adopts the fetched one on its own.
            setDataFail("解析数据错误");
        }
    }


    private void setDataFail(String string) {

        // The message argument is not shown; the user sees the fixed change_errr_tip string every
        // time.
        MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.change_errr_tip), false);
    }

    private static class MyHandler extends Handler {
        /**
         * The view is held weakly so a pending message does not keep a discarded component alive.
         * If the view has been collected, the message is dropped.
         */
        private final WeakReference<MGSVDisplayComponentImageText> mMGSVDisplayComponentImageTexts;

        private MyHandler(MGSVDisplayComponentImageText mMGSVDisplayComponentImageText) {
            this.mMGSVDisplayComponentImageTexts = new WeakReference(mMGSVDisplayComponentImageText);
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MGSVDisplayComponentImageText mMGSVDisplayComponentImageText = mMGSVDisplayComponentImageTexts.get();
            if (mMGSVDisplayComponentImageText != null) {
                switch (msg.what) {
                    case HANDLER_FINSIH_FAIL:
                        // msg.obj is the result string passed in by the network callback in
                        // changeData.
                        mMGSVDisplayComponentImageText.setDataFail(msg.obj.toString());
                        break;
                    case HANDLER_FINSIH_SUCCESS:
                        mMGSVDisplayComponentImageText.setDataSuccess(msg.obj.toString());
                        break;

                }

            }
        }
    }


}
