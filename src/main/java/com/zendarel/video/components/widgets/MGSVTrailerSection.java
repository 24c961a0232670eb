/*
 * Fills a section of related videos on a play-detail page from one of two network searches, shows
 * up to five of them inline and offers a popup list with all of them. setData runs a content
 * search and setDataRecommend runs a search recommendation; each callback parses the JSON and
 * posts a message with a result code to MyHandler. MyHandler passes the code to getDataSuccess,
 * getPreviewFail, getRecommenSuccess or getRecommenFail on its own thread. A success stores a
 * TrailerAdapter over the full list, writes "title(count)" and inflates the inline rows; a failure
 * or empty result hides the whole section. Each row, inline or in the popup, starts its own
 * play-count request, which fills the count text later.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.mgsv.sdk.download.tools.DeviceUtil;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchResultBean;
import com.zendarel.video.components.widgets.bean.display.MGSVSearchRecommendBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener: it handles taps on item rows and on the expand and show-more
 * controls.
 */
public class MGSVTrailerSection extends MGSVBaseLinearLayout implements View.OnClickListener {
    /**
     * Cap on inline rows, and also the threshold for showing the show-more control and line. With
     * 7 results, 5 rows and show-more appear; with 4, 4 rows and no show-more; with exactly 5, all
     * 5 rows show and show-more is still visible.
     */
    private final int MAX_COUNT = 5;
    /**
     * Codes 1 and 2 belong to the content search, codes 3 and 4 to the recommendation search;
     * MyHandler switches on these values.
     */
    private static final int HANDLER_FINSIH_SUCCESS = 1;
    private static final int HANDLER_FINSIH_FAIL = 2;
    private static final int HANDLER_FINSIH_SUCCESS_RECOMMEND = 3;
    private static final int HANDLER_FINSIH_FAIL_RECOMMEND = 4;

    private TextView titleText;
    private ImageView rightExpandButton;
    private LinearLayout trailerView;
    private LinearLayout showMore;
    private LinearLayout line;
    /**
     * Read once in initWidgets; setTrailer uses it to size popup rows.
     */
    private int screenWidth;
    private int screenHeight;
    private Context mContext;
    private TextView popTitleText;
    /**
     * Null until a search succeeds; each success replaces it, and showPopTrailer hands the current
     * one to the popup list.
     */
    private TrailerAdapter adapter;
    /**
     * Set by setData or setDataRecommend before the request and read only when the result arrives,
     * to build the header text.
     */
    private String title;
    /**
     * This and currentCompId are passed to the router on an item click; only the three-argument
     * constructor sets them, so they stay null otherwise.
     */
    private String currentProgramId;
    private String currentCompId;

    /**
     * Network callbacks reach the view through this handler; initWidgets creates it, and callbacks
     * drop their result while it is null.
     */
    private MyHandler handler;

    public MGSVTrailerSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    public MGSVTrailerSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidgets(context);
    }

    /**
     * Stores the ids used for routing before initWidgets runs; all three constructors end in
     * initWidgets.
     */
    public MGSVTrailerSection(Context context, String currentProgramId, String currentCompId) {
        super(context);
        this.currentProgramId = currentProgramId;
        this.currentCompId = currentCompId;
        initWidgets(context);
    }

    /**
     * 初始化view - > xml
     */
    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_trailer_section;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.trailer_item) {
            // The tag is the result bean attached when the row was built, so the cast relies on
            // every trailer_item tag being set by getDataSuccess, getRecommenSuccess or
            // setTrailer.
            MGSVOpenSearchResultBean trailer = (MGSVOpenSearchResultBean)view.getTag();
            // 跳转到相应的页面，调用SDK的跳转接口
            MGSVRouterUtils.doAction(mContext, trailer, currentProgramId, "1", "", currentCompId, String.valueOf(trailer.getIndex()));
        } else if (id == R.id.right_expand_button || id == R.id.show_more) {
            // initWidgets binds both ids with this as the extra argument, so either one opens the
            // full list.
            showPopTrailer();
        }
    }

    /**
     * Starts the content search; the result comes back through HANDLER_FINSIH_SUCCESS or
     * HANDLER_FINSIH_FAIL. Despite its variable name, the search keyword is the bean's name.
     */
    public void setData(MGSVContentInfoBean bean, String mediaShape, String title) {
        this.title = title;
        String programType = bean.getName();
        String programId = bean.getPlaying().getpID();

        // 调用内容搜索
        try {
            // Both the keyword and mediaShape are URL-encoded as UTF-8, while curPID is sent as
            // is. Java requires every platform to support UTF-8, so the catch branch is not
            // expected to run.
            programType = URLEncoder.encode(programType, "UTF-8");
            mediaShape = URLEncoder.encode(mediaShape, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        // 影片类型
        params.put("mediaShape", mediaShape);
        // 当前观看视频的PID
        params.put("curPID", programId);
        // 获取PID个数
        params.put("pageSize", String.valueOf(100));
        MGSVServer.getMGSVServer(mContext).openSearch(programType, params, new MGSVNetHandler() {
            @Override
            public void onSuccess(String json) {
                // With no handler there is no main-thread target, so the result is dropped.
                if(handler == null){
                    return;
                }
                // A null parse result becomes the failure code, so the success case never carries
                // a null object.
                MGSVOpenSearchBean openSearchBean = MGSVParseTools.parseMGSVOpenSearchBean(json);
                //  通过handler切换到主线程
                Message msg = handler.obtainMessage();
                msg.what = openSearchBean != null ? HANDLER_FINSIH_SUCCESS : HANDLER_FINSIH_FAIL;
                msg.obj = openSearchBean;
                msg.sendToTarget();
            }

            @Override
            public void onFail(String json) {
                if(handler == null){
                    return;
                }
                //  通过handler切换到主线程
                Message msg = handler.obtainMessage();
                // Failure messages carry no object; getPreviewFail only hides the section.
                msg.what = HANDLER_FINSIH_FAIL;
                msg.sendToTarget();
            }
        });
    }

    /**
     * 搜索推荐接口
     */
    public void setDataRecommend(MGSVContentInfoBean bean, String title, String defaultTitle) {
        // An empty or null title falls back to the default, for example title "" and default
        // "Related" gives "Related".
        this.title = TextUtils.isEmpty(title) ? defaultTitle : title;
        // Unlike setData, the program type here is sent without URL encoding.
        String programType = bean.getProgramType();
        String programId = bean.getPlaying().getpID();

        Map<String, String> params = new HashMap<>();
        // 节目类型
        params.put("programType", programType);
        MGSVServer.getMGSVServer(mContext).searchRecommend(programId, params, new MGSVNetHandler() {
            @Override
            public void onSuccess(String json) {
                if(handler == null){
                    return;
                }
                // The parse result decides the code: null gives HANDLER_FINSIH_FAIL_RECOMMEND,
                // anything else gives the success code with the bean attached.
                MGSVSearchRecommendBean openSearchRecommend = MGSVParseTools.parseSearchRecommen(json);
                //  通过handler切换到主线程
                Message msg = handler.obtainMessage();
                msg.what = openSearchRecommend != null ? HANDLER_FINSIH_SUCCESS_RECOMMEND : HANDLER_FINSIH_FAIL_RECOMMEND;
                msg.obj = openSearchRecommend;
                msg.sendToTarget();
            }

            @Override
            public void onFail(String json) {
                // Same guard as in onSuccess, written the other way round: without a handler the
                // failure is ignored.
                if(handler != null){
                    //  通过handler切换到主线程
                    Message msg = handler.obtainMessage();
                    msg.what = HANDLER_FINSIH_FAIL_RECOMMEND;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * Inflates the layout with this view as parent, so the inflated content becomes its children
     * before any bindView lookup.
     */
    private void initWidgets(Context context) {
        mContext = context;
        // 设置view
        View.inflate(context, getResLayoutId(), this);
        // The guard keeps a single handler per view.
        if (handler == null) {
            // 防止内存泄露
            handler = new MyHandler(this);
        }
        // 拿到屏幕宽高
        screenWidth = DeviceUtil.getDeviceWidth(context);
        screenHeight = DeviceUtil.getDeviceHeight(context);
        // 查找view
        titleText = (TextView) bindView(R.id.title_text);
        rightExpandButton = (ImageView) bindView(R.id.right_expand_button, this);
        showMore = (LinearLayout) bindView(R.id.show_more,this);
        line = (LinearLayout) bindView(R.id.line);
        trailerView = (LinearLayout) bindView(R.id.trailer_view);
    }

    /**
     * 弹窗形式显示所有预告片
     */
    private void showPopTrailer() {

        // Dismisses any open popup first, so two popups never stack.
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }

        int layoutId = R.layout.mgsv_playdetail_trailer_popup;
        // Inflated with no parent, because the PopupWindow gives it its size below.
        View popupView = LayoutInflater.from(mContext).inflate(layoutId, null);
        popTitleText = popupView.findViewById(R.id.title_text);
        // Copies the current header, for example "Trailers(12)". If a result arrives while the
        // popup is open, the success methods update this text as well.
        popTitleText.setText(TextUtils.isEmpty(titleText.getText()) ? "" : titleText.getText());

        RecyclerView trailerList = (RecyclerView) popupView.findViewById(R.id.trailer_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(trailerList.getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        trailerList.setLayoutManager(layoutManager);
        // The popup lists the whole result, not only the first MAX_COUNT items, and shares the
        // adapter created by the latest success.
        trailerList.setAdapter(adapter);
        // Adds a 6 dp bottom gap under each row; onDraw only calls super.
        trailerList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent,
                               RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }
            @Override
            public void getItemOffsets(Rect outRect, View view,
                                       RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = MGSVViewDisplayUtil.dp2px(mAppContext, 6);
            }
        });
        try {
            // The popup covers the visible area of this view's grandparent. If this view has no
            // parent or grandparent, the cast or dereference throws, the catch below logs it and
            // no popup is shown. For example, a visible rect of (0,200)-(1080,1920) gives a 1080
            // by 1720 popup.
            View rootView = (View) ((View) getParent()).getParent();
            Rect rect = new Rect();
            rootView.getGlobalVisibleRect(rect);
            int width = rect.right - rect.left;
            int height = rect.bottom - rect.top;

            popup = new PopupWindow(popupView, width, height);
            // Clearing the field after dismissal means the next showPopTrailer has nothing to
            // dismiss.
            popupView.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popup != null) {
                        popup.dismiss();
                        popup = null;
                    }
                }
            });

            int[] location = new int[2];
            // The grandparent's window coordinates are used as offsets, so the popup lines up over
            // that view.
            rootView.getLocationInWindow(location);
            popup.setAnimationStyle(R.style.mypopwindow_anim_style);
            popup.showAtLocation(rootView, Gravity.TOP, location[0], location[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one popup row. The row width is the screen width minus 14 dp: a 1080 px screen at
     * density 3 gives 1080 - 42 = 1038 px. Rows are inflated without a parent, so the width has to
     * be set here. The description falls back to the detail text when the name is empty. The count
     * text stays invisible until setCount gets a non-empty value.
     */
    private void setTrailer(View view, MGSVOpenSearchResultBean trailer) {

        LinearLayout trailerItem = view.findViewById(R.id.trailer_item);
        LinearLayout.LayoutParams itemLP = new LinearLayout.LayoutParams(screenWidth - MGSVViewDisplayUtil.dp2px(mAppContext, 14), LinearLayout.LayoutParams.WRAP_CONTENT);
        trailerItem.setLayoutParams(itemLP);

        ImageView coverImage = view.findViewById(R.id.cover_image);
        MGSVGlideTools.setImageWithGlide(mContext, trailer.getPics().getImage(false, false), coverImage);
        TextView descriptionText = view.findViewById(R.id.description_text);
        descriptionText.setText(TextUtils.isEmpty(trailer.getName()) ? trailer.getDetail() : trailer.getName());
        TextView viewCountText = view.findViewById(R.id.view_count_text);
        viewCountText.setVisibility(View.INVISIBLE);
        setCount(trailer.getpID(), viewCountText);
        TextView durationText = view.findViewById(R.id.duration_text);
        durationText.setText(TextUtils.isEmpty(trailer.getDuration()) ? "" : trailer.getDuration());

        FrameLayout coverImageLayout = (FrameLayout)view.findViewById(R.id.cover_image_bg);
        // Here the corners of the cover frame are rounded; inline rows round the image itself.
        MGSVViewDisplayUtil.setClipViewCornerRadius(coverImageLayout, MGSVViewDisplayUtil.dp2px(mContext, 6));

        // Tagging the row root and making this its listener routes taps through onClick.
        view.setTag(trailer);
        view.setOnClickListener(this);
    }

    private int getTrailerLayoutId() {
        return R.layout.mgsv_playdetail_trailer_left_item;
    }

    /**
     * Sends one play-count request per call, so every bound row makes its own request. Null
     * arguments return early without a request.
     */
    private void setCount(final String programId, final TextView viewCountText) {
        // 查询播放次数
        if (programId == null || viewCountText == null) {
            return;
        }
        MGSVServer.getMGSVServer(mAppContext).getPlayTime(programId, new MGSVNetHandler() {
            @Override
            public void onSuccess(String json) {
                // The parsed map is keyed by program id. For example, an entry "p1" to "120" gives
                // "120" followed by the description_time string.
                Map<String, String> timeMap = MGSVParseTools.parsePlayTime(json);
                String t = "";
                if (timeMap != null) {
                    t = timeMap.get(programId);
                }
                final String realTimes = t;
                if (!TextUtils.isEmpty(realTimes)) {
                    // The callback may run off the main thread, so the text update is posted to
                    // the view itself. An empty value or a failure leaves the text unchanged.
                    viewCountText.post(new Runnable() {
                        @Override
                        public void run() {
                            viewCountText.setText(String.valueOf(realTimes + mContext.getResources().getString(R.string.description_time)));
                            viewCountText.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onFail(String json) {

            }
        });
    }

    /**
     * 内容搜索回调成功
     */
    private void getDataSuccess(Object obj) {
        // Runs on the handler thread once a content search has succeeded.
        MGSVOpenSearchBean openSearchBean = (MGSVOpenSearchBean) obj;
        // A null bean, a null list or an empty list all hide the section.
        if (openSearchBean == null || openSearchBean.getSearchResult() == null || openSearchBean.getSearchResult().size() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        final int count = openSearchBean.getSearchResult().size();
        // The adapter holds the full list for the popup, while the loop below shows only the first
        // MAX_COUNT.
        adapter = new TrailerAdapter(openSearchBean.getSearchResult());

        titleText.setText(String.valueOf(title + "(" + count + ")"));
        if (popTitleText != null) {
            popTitleText.setText(titleText.getText());
        }
        // After any success the expand arrow is hidden, and show-more becomes the only way into
        // the popup.
        rightExpandButton.setVisibility(View.INVISIBLE);
        showMore.setVisibility(count >= MAX_COUNT ? View.VISIBLE : View.GONE);
        line.setVisibility(count >= MAX_COUNT ? View.VISIBLE : View.GONE);
        // Clearing old rows first keeps repeated results from adding to the rows already shown.
        trailerView.removeAllViews();
        // Runs min(count, MAX_COUNT) times: 12 results give 5 rows, 3 results give 3.
        for (int i = 0; i < count; i++) {
            if (i >= MAX_COUNT) {
                break;
            }
            // Inflated with attachToRoot false, so the item keeps its XML layout params when
            // addView places it.
            View itemView = LayoutInflater.from(mContext).inflate(getTrailerLayoutId(), trailerView, false);
            trailerView.addView(itemView);
            LinearLayout trailerItem = itemView.findViewById(R.id.trailer_item);
            trailerItem.setTag(openSearchBean.getSearchResult().get(i));
            trailerItem.setOnClickListener(this);
            ImageView coverImage = itemView.findViewById(R.id.cover_image);
            MGSVGlideTools.setImageWithGlide(mContext, openSearchBean.getSearchResult().get(i).getPics().getImage(false, false), coverImage);
            MGSVViewDisplayUtil.setClipViewCornerRadius(coverImage, MGSVViewDisplayUtil.dp2px(mContext, 6));
            TextView descriptionText = itemView.findViewById(R.id.description_text);
            descriptionText.setText(TextUtils.isEmpty(openSearchBean.getSearchResult().get(i).getName()) ? openSearchBean.getSearchResult().get(i).getDetail() : openSearchBean.getSearchResult().get(i).getName());
            TextView viewCountText = itemView.findViewById(R.id.view_count_text);
            setCount(openSearchBean.getSearchResult().get(i).getpID(), viewCountText);
            TextView durationText = itemView.findViewById(R.id.duration_text);
            durationText.setText(TextUtils.isEmpty(openSearchBean.getSearchResult().get(i).getDuration()) ? "" : openSearchBean.getSearchResult().get(i).getDuration());
        }
    }

    // 内容搜索回调失败
    private void getPreviewFail() {
        setVisibility(View.GONE);
    }

    /**
     * 搜索推荐回调成功
     */
    private void getRecommenSuccess(Object obj) {
        // Follows the same steps as getDataSuccess, using getData() as the list and leaving the
        // cover image corners square.
        MGSVLogUtil.e("MGSVLogUtil", "getRecommenSuccess=" + title);
        MGSVSearchRecommendBean openSearchRecommendBean = (MGSVSearchRecommendBean) obj;
        // A null bean, a null list or an empty list all hide the section.
        if (openSearchRecommendBean == null || openSearchRecommendBean.getData() == null || openSearchRecommendBean.getData().size() <= 0) {
            setVisibility(View.GONE);
            return;
        }
        final int count = openSearchRecommendBean.getData().size();
        adapter = new TrailerAdapter(openSearchRecommendBean.getData());

        titleText.setText(String.valueOf(title + "(" + count + ")"));
        if (popTitleText != null) {
            popTitleText.setText(titleText.getText());
        }
        rightExpandButton.setVisibility(View.INVISIBLE);
        showMore.setVisibility(count >= MAX_COUNT ? View.VISIBLE : View.GONE);
        line.setVisibility(count >= MAX_COUNT ? View.VISIBLE : View.GONE);
        trailerView.removeAllViews();
        // Runs min(count, MAX_COUNT) times, like the content-search loop.
        for (int i = 0; i < count; i++) {
            if (i >= MAX_COUNT) {
                break;
            }
            View itemView = LayoutInflater.from(mContext).inflate(getTrailerLayoutId(), trailerView, false);
            trailerView.addView(itemView);
            LinearLayout trailerItem = itemView.findViewById(R.id.trailer_item);
            trailerItem.setTag(openSearchRecommendBean.getData().get(i));
            trailerItem.setOnClickListener(this);
            ImageView coverImage = itemView.findViewById(R.id.cover_image);
            MGSVGlideTools.setImageWithGlide(mContext, openSearchRecommendBean.getData().get(i).getPics().getImage(false, false), coverImage);
            TextView descriptionText = itemView.findViewById(R.id.description_text);
            descriptionText.setText(TextUtils.isEmpty(openSearchRecommendBean.getData().get(i).getName()) ? openSearchRecommendBean.getData().get(i).getDetail() : openSearchRecommendBean.getData().get(i).getName());
            TextView viewCountText = itemView.findViewById(R.id.view_count_text);
            setCount(openSearchRecommendBean.getData().get(i).getpID(), viewCountText);
            TextView durationText = itemView.findViewById(R.id.duration_text);
            durationText.setText(TextUtils.isEmpty(openSearchRecommendBean.getData().get(i).getDuration()) ? "" : openSearchRecommendBean.getData().get(i).getDuration());
        }
    }

    // 搜索推荐回调失败
    private void getRecommenFail() {
        setVisibility(View.GONE);
    }

    /**
     * Adapter for the popup list only. It keeps the list it was given and binds each row through
     * setTrailer.
     */
    class TrailerAdapter extends RecyclerView.Adapter<SimpleViewHolder> {

        List<MGSVOpenSearchResultBean> trailers;

        public TrailerAdapter(List<MGSVOpenSearchResultBean> trailers) {
            this.trailers = trailers;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with a null parent, which drops the XML root layout params; setTrailer sets
            // the width itself.
            View v = View.inflate(parent.getContext(), getTrailerLayoutId(), null);
            return new SimpleViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            setTrailer(holder.itemView, trailers.get(position));
        }

        @Override
        public int getItemCount() {
            return trailers.size();
        }
    }

    /**
     * Plain holder with no cached child views; setTrailer looks the children up again on every
     * bind.
     */
    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 防止内存泄露
     */
    private static class MyHandler extends Handler {
        private final WeakReference<MGSVTrailerSection> mMGSVTrailerSections;

        private MyHandler(MGSVTrailerSection myTrailerSection) {
            mMGSVTrailerSections = new WeakReference<MGSVTrailerSection>(myTrailerSection);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the view has been garbage-collected the reference is null and the message is
            // dropped.
            MGSVTrailerSection trailerSection = mMGSVTrailerSections.get();
            if (trailerSection != null) {
                switch (msg.what) {
                    case HANDLER_FINSIH_SUCCESS:
                        trailerSection.getDataSuccess(msg.obj);
                        break;
                    case HANDLER_FINSIH_FAIL:
                        trailerSection.getPreviewFail();
                        break;
                    case HANDLER_FINSIH_SUCCESS_RECOMMEND:
                        trailerSection.getRecommenSuccess(msg.obj);
                        break;
                    case HANDLER_FINSIH_FAIL_RECOMMEND:
                        trailerSection.getRecommenFail();
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
