/*
 * Shows a list of recommended programs for the current content. setData requests recommendations
 * over the network, the callback turns the parsed result into a SUCCESS or FAIL message, and
 * MyHandler routes it back to getDataSuccess or getPreviewFail. On success the section either
 * fills a horizontal RecyclerView or builds rows of weighted cells inside recommendView, capped at
 * MAX_COUNT cells, and the expand button opens a PopupWindow grid that reuses the same adapter.
 * Every cell is filled by setEpisode, which tags it with its bean so onClick can route to the
 * chosen program. An empty or failed result hides the whole section.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.mgsv.sdk.download.tools.DeviceUtil;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchResultBean;
import com.zendarel.video.components.widgets.bean.display.MGSVSearchRecommendBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MGSVRecommendSection extends MGSVBaseLinearLayout {

    private Context mContext;

    private final int ITEM_SPACE = 16;
    /**
     * Most cells built inline in the row layout; more results than this make the expand button
     * visible.
     */
    private final int MAX_COUNT = 6;
    /**
     * Columns per row, both for the inline rows and for the popup grid; stays 2 when the view is
     * built from XML.
     */
    private int MAX_COUNT_H = 2;
    /**
     * Passed to the router on every cell click; left null by the XML constructors.
     */
    private String currentProgramId, currentCompId;
    /**
     * Cached once in initWidgets and used by setEpisode to size cell images.
     */
    private int screenWidth;
    private int screenHeight;
    TextView popTitleText;
    private RecyclerView recommendRecyclerview;
    private RecommendAdapter adapter;
    private LinearLayout recommendView;
    private ImageView rightExpandButton;
    private TextView titleText;
    private String title;
    /**
     * True when setData got an empty title; setEpisode then takes its first branch for every cell,
     * whatever the program type.
     */
    private boolean isShowV = false;
    /**
     * Chooses between the RecyclerView and the hand-built rows when results arrive.
     */
    private boolean isHorizontalScroll;

    /**
     * Created once per view in initWidgets; the network callbacks post their results through it
     * instead of touching views directly.
     */
    private MyHandler handler;

    /**
     * Message codes shared by the network callbacks and MyHandler.
     */
    private static final int HANDLER_FINSIH_SUCCESS = 1;
    private static final int HANDLER_FINSIH_FAIL = 2;

    public MGSVRecommendSection(Context context, int maxCountH, String currentProgramId, String currentCompId) {
        super(context);
        this.MAX_COUNT_H = maxCountH;
        this.currentProgramId = currentProgramId;
        this.currentCompId = currentCompId;
        initWidgets(context);
    }

    public MGSVRecommendSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    public MGSVRecommendSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidgets(context);
    }

    @Override
    public void onClick(View v) {
        // Two kinds of click arrive here: the expand button, registered through bindView, and each
        // cell's channel_item layout, registered in setEpisode with its bean as tag.
        int id = v.getId();
        if (id == R.id.right_expand_button) {
            showPopRecommend();
        } else if (id == R.id.channel_item) {
            MGSVOpenSearchResultBean bean = (MGSVOpenSearchResultBean) v.getTag();
            // The index is the 1-based position set by RecommendAdapter.onBindViewHolder and is
            // sent as a string.
            MGSVRouterUtils.doAction(mContext, bean, currentProgramId, "1", "",  currentCompId, String.valueOf(bean.getIndex()));
        }
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_recommend_section;
    }

    private void initWidgets(Context context) {
        this.mContext = context;
        // Inflates into this view itself, so the bindView lookups below find children of this
        // section.
        View.inflate(context, getResLayoutId(), this);
        if (null == handler) {
            handler = new MyHandler(this);
        }
        screenWidth = DeviceUtil.getDeviceWidth(this.mContext);
        screenHeight = DeviceUtil.getDeviceHeight(mContext);
        titleText = (TextView) bindView(R.id.title_text);
        // Passing this registers the section as the expand button's click listener.
        rightExpandButton = (ImageView) bindView(R.id.right_expand_button, this);
        recommendView = (LinearLayout) bindView(R.id.recommend_view);
        recommendRecyclerview = (RecyclerView) bindView(R.id.recommend_recyclerview);
        // The RecyclerView defaults to a horizontal list; both containers stay hidden until
        // getDataSuccess picks one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(recommendRecyclerview.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recommendRecyclerview.setLayoutManager(layoutManager);
        setViewVisibility(recommendRecyclerview, false);
        setViewVisibility(recommendView, false);
    }

    /**
     * Only programType goes into the query, and pId comes from the currently playing item, so
     * bean.getPlaying() must be non-null.
     */
    public void setData(MGSVContentInfoBean bean, String currentCompId, String title, boolean isHorizontalScroll) {
        // An empty title gets the default label and also switches cells to the isShowV layout.
        this.title = TextUtils.isEmpty(title) ? "为你推荐" : title;
        isShowV = TextUtils.isEmpty(title);
        this.isHorizontalScroll = isHorizontalScroll;
        String pType = bean.getProgramType();
        String pId = bean.getPlaying().getpID();
        Map<String, String> parms = new HashMap<>();
        parms.put("programType", pType);
        MGSVServer.getMGSVServer(mContext).searchRecommend(pId, parms, new MGSVNetHandler() {
            @Override
            public void onSuccess(String str) {
                if (null == handler) {
                    return;
                }
                // A null parse result is reported as FAIL, so the section hides.
                MGSVSearchRecommendBean searchResultBean = MGSVParseTools.parseSearchRecommen(str);
                Message message = handler.obtainMessage();
                message.what = searchResultBean != null ? HANDLER_FINSIH_SUCCESS : HANDLER_FINSIH_FAIL;
                message.obj = searchResultBean;
                message.sendToTarget();
            }

            @Override
            public void onFail(String str) {
                if (null != handler) {
                    Message message = handler.obtainMessage();
                    message.what = HANDLER_FINSIH_FAIL;
                    message.sendToTarget();
                }
            }
        });
    }

    private void showPopRecommend() {
        // Inflated with no parent; the popup grid gets its own layout manager with MAX_COUNT_H
        // columns, plus 8 dp below and 2 dp on each side of every item.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.mgsv_playdetail_recommend_popup, null);
        popTitleText = contentView.findViewById(R.id.title_text);
        // Copies the inline title text; getDataSuccess also updates popTitleText if results arrive
        // later.
        popTitleText.setText(TextUtils.isEmpty(titleText.getText()) ? "" : titleText.getText());
        RecyclerView recommendList = contentView.findViewById(R.id.recommend_list);
        recommendList.setLayoutManager(new GridLayoutManager(recommendList.getContext(), MAX_COUNT_H));
        recommendList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.bottom = MGSVViewDisplayUtil.dp2px(mAppContext, 8);
                // 设置item左右的间距
                outRect.right = MGSVViewDisplayUtil.dp2px(mAppContext, 2);
                outRect.left = MGSVViewDisplayUtil.dp2px(mAppContext, 2);
            }
        });
        // The popup grid shares the adapter built in getDataSuccess, so it lists every result, not
        // just the first MAX_COUNT.
        recommendList.setAdapter(adapter);

        // The popup is sized to the visible rectangle of the section's grandparent so it covers
        // that area; this needs the section to sit two levels below a View.
        View showView = (View) getParent().getParent();
        Rect rect = new Rect();
        showView.getGlobalVisibleRect(rect);
        int w = rect.right - rect.left;
        int h = rect.bottom - rect.top;
        popup = new PopupWindow(contentView, w, h);

        contentView.findViewById(R.id.close_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field lets the next expand click build a new popup.
                if (null != popup) {
                    popup.dismiss();
                    popup = null;
                }
            }
        });
        int[] location = new int[2];
        //获取在当前窗口内的绝对坐标
        showView.getLocationInWindow(location);
        popup.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Placed at the grandparent's window coordinates, so the popup lands over it.
        popup.showAtLocation(showView, Gravity.TOP, location[0], location[1]);
    }

    private void getDataSuccess(Object obj) {
        MGSVSearchRecommendBean bean = (MGSVSearchRecommendBean) obj;

        // Null or empty data hides the section exactly as a failed request does.
        if (null == bean || null == bean.getData() || bean.getData().size() <= 0) {
            setVisibility(View.GONE);
            return;
        }

        List<MGSVOpenSearchResultBean> recommends = bean.getData();
        // The count covers every result, e.g. a title followed by (9), even though the inline rows
        // stop at MAX_COUNT.
        titleText.setText(title + "(" + recommends.size() + ")");
        if (null != popTitleText) popTitleText.setText(titleText.getText());
        // INVISIBLE rather than GONE keeps the button's space in the title row.
        rightExpandButton.setVisibility(recommends.size() > MAX_COUNT ? View.VISIBLE : View.INVISIBLE);
        adapter = new RecommendAdapter(recommends);

        // Horizontal mode hands the whole list to the RecyclerView; the other mode builds static
        // rows by hand.
        if (isHorizontalScroll) {
            setViewVisibility(recommendRecyclerview, true);
            setViewVisibility(recommendView, false);
            recommendRecyclerview.addItemDecoration(new MGSVSpacesItemDecoration(9));
            recommendRecyclerview.setAdapter(adapter);
        } else {
            setViewVisibility(recommendView, true);
            setViewVisibility(recommendRecyclerview, false);
            LinearLayout layoutLine;
            // 补齐最后一行
            if (recommends.size() % MAX_COUNT_H != 0)
                for (int i = 0; i < MAX_COUNT_H - recommends.size() % MAX_COUNT_H; i++) {
                    // Blank beans pad the last row so each row has MAX_COUNT_H equal cells. For
                    // example, 5 results with 2 columns gives 5 % 2 = 1, so 2 - 1 = 1 blank is
                    // added, making 6. They go into the same list the adapter holds.
                    MGSVOpenSearchResultBean result = new MGSVOpenSearchResultBean();
                    recommends.add(result);
                }
            // current steps a whole row at a time. The inner loop stops at the end of the list, at
            // MAX_COUNT_H cells, or at overall index MAX_COUNT, so with 2 columns only indices 0
            // to 5 get cells.
            for (int current = 0; current < recommends.size(); ) {
                layoutLine = new LinearLayout(mContext);
                layoutLine.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins here are raw pixels, not dp.
                lineParams.bottomMargin = 16;
                recommendView.addView(layoutLine, lineParams);

                for (int count = 0; current + count < recommends.size() && count < MAX_COUNT_H &&
                        current + count < MAX_COUNT; count++) {
                    MGSVOpenSearchResultBean recommend = recommends.get(current + count);
                    View subView = LayoutInflater.from(mContext).
                            inflate(R.layout.mgsv_playdetail_item_channel, layoutLine, false);
                    LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) subView.getLayoutParams();
                    // Zero width with weight 1 splits the row evenly among its cells.
                    itemParams.weight = 1;
                    itemParams.width = 0;
                    // The last column has no right margin, so gaps appear only between cells.
                    itemParams.rightMargin = count == MAX_COUNT_H - 1 ? 0 : 16;
                    subView.setLayoutParams(itemParams);
                    layoutLine.addView(subView);
                    setEpisode(subView, recommend);
                }
                current = current + MAX_COUNT_H;
            }
        }
    }

    /**
     * A plain holder; all binding goes through setEpisode on itemView.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the result list itself, including any blank beans added for row padding.
     */
    class RecommendAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
        List<MGSVOpenSearchResultBean> recommends;

        public RecommendAdapter(List<MGSVOpenSearchResultBean> recommends) {
            this.recommends = recommends;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = View.inflate(parent.getContext(), R.layout.mgsv_playdetail_item_channel, null);
            return new SimpleViewHolder(item);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            // Stores a 1-based index on the bean at bind time; onClick reads it back for the
            // router.
            recommends.get(position).setIndex(position + 1);
            setEpisode(holder.itemView, recommends.get(position));
        }

        @Override
        public int getItemCount() {
            return recommends.size();
        }
    }

    /**
     * Fills one cell and chooses its info text and picture shape from the program type. A null
     * getProgramType() falls through to the default branch.
     */
    private void setEpisode(View subView, MGSVOpenSearchResultBean recommend) {
        LinearLayout layoutChannel = subView.findViewById(R.id.channel_item);
        // The bean travels as the tag so onClick can recover it.
        layoutChannel.setTag(recommend);
        layoutChannel.setOnClickListener(this);

        ImageView imageChannel = subView.findViewById(R.id.channel_image);
        ImageView imageShade = subView.findViewById(R.id.iv_shade);
        TextView title = (TextView) subView.findViewById(R.id.title_text);
        title.setText(recommend.getName());
        ImageView viewType = (ImageView) subView.findViewById(R.id.video_type_text);
        MGSVViewTools.setTag(mAppContext, viewType, recommend.getTip_code(), true);

        TextView infoText = (TextView) subView.findViewById(R.id.info_text);

        boolean isLandsapce;
        // isShowV overrides the program type; otherwise the type string picks the branch.
        if (isShowV) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(TextUtils.isEmpty(recommend.getUpdateEP()) ? "" : recommend.getUpdateEP());
            isLandsapce = true;
        } else if ("VARIETY_SHOW".equals(recommend.getProgramType())) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(TextUtils.isEmpty(recommend.getUpdateEP())? "" : recommend.getUpdateEP());
            isLandsapce = true;
        } else if ("TV_PLAY".equals(recommend.getProgramType())) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(TextUtils.isEmpty(recommend.getUpdateEP())? "" : recommend.getUpdateEP());
            isLandsapce = true;
        } else if ("MOVIE".equals(recommend.getProgramType())) {
            infoText.setVisibility(View.VISIBLE);
            // Movies show the score, in its own color, instead of the episode update text.
            infoText.setText(TextUtils.isEmpty(recommend.getScore()) ? "" : recommend.getScore());
            infoText.setTextColor(mContext.getResources().getColor(R.color.mgsv_B99B53));
            isLandsapce = true;
        } else if ("OTHER".equals(recommend.getProgramType())) {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(TextUtils.isEmpty(recommend.getUpdateEP())? "" : recommend.getUpdateEP());
            isLandsapce = false;
        } else {
            infoText.setVisibility(View.VISIBLE);
            infoText.setText(TextUtils.isEmpty(recommend.getUpdateEP())? "" : recommend.getUpdateEP());
            isLandsapce = true;
        }

        int imageW;
        int imageH;
        LinearLayout countLayout = subView.findViewById(R.id.count_layout);
        if (isLandsapce) {
            // Example, assuming dp2px scales by 3, screenWidth is 1080 and there are 2 columns:
            // dp2px(2 * 4 + 18) = 78, so imageW = (1080 - 78) / 2 = 501 and imageH = 501 * 3 / 2 =
            // 751.
            imageW = (screenWidth - MGSVViewDisplayUtil.dp2px(mAppContext, MAX_COUNT_H * 4 + 18)) / MAX_COUNT_H;
            imageH = imageW * 3 / 2;
        } else {
            // The same numbers give imageW = (1080 - 78) / 2 = 501 and imageH = 501 * 198 / 349 =
            // 284, a wide image. This fixed 26 dp equals the other branch's margin only when
            // MAX_COUNT_H is 2.
            imageW = (screenWidth - MGSVViewDisplayUtil.dp2px(mAppContext, 26)) / MAX_COUNT_H;
            imageH = imageW * 198 / 349;
        }

        FrameLayout.LayoutParams imageP = new FrameLayout.LayoutParams(imageW, imageH);
        imageChannel.setLayoutParams(imageP);
        // Without pictures, an empty URL is loaded and the shade overlay is hidden.
        if (null != recommend.getPics()) {
            MGSVGlideTools.setImageWithGlide(mContext, recommend.getPics().getImage(isLandsapce, false), imageChannel, true);
            imageShade.setVisibility(VISIBLE);
        } else {
            MGSVGlideTools.setImageWithGlide(mContext, "", imageChannel, true);
            imageShade.setVisibility(GONE);
        }
        MGSVViewDisplayUtil.setClipViewCornerRadius((FrameLayout) subView.findViewById(R.id.channel_bg), MGSVViewDisplayUtil.dp2px(mContext, 6));
        // The count overlay is hidden in every cell.
        setViewVisibility(countLayout, false);
    }


    /**
     * Hides the whole section when the request fails or parses to null.
     */
    private void getPreviewFail() {
        setVisibility(View.GONE);
    }

    /**
     * Static with a weak reference, so a pending message does not keep the section alive; once the
     * section is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVRecommendSection> mMGSVRecommendSections;

        private MyHandler(MGSVRecommendSection MGSVRecommendSection) {
            mMGSVRecommendSections = new WeakReference<>(MGSVRecommendSection);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            MGSVRecommendSection MGSVRecommendSection = mMGSVRecommendSections.get();
            if (MGSVRecommendSection != null) {
                switch (what) {
                    case HANDLER_FINSIH_SUCCESS: {
                        MGSVRecommendSection.getDataSuccess(msg.obj);
                    }
                    break;
                    case HANDLER_FINSIH_FAIL:
                        MGSVRecommendSection.getPreviewFail();
                        break;
                }
            }
        }
    }
}
