/*
 * Shows a video's title, a one-line info row, a collapsible description, a detail popup and a
 * collect button. setData fills the views and starts two requests: one for the play count, which
 * rebuilds the info row through setText, and one for the collect state. onClick toggles the inline
 * description, opens the popup, or adds or removes the collection entry. The isCollect and
 * doCollect fields are shared by the click handler and the network callbacks, and setData must run
 * before any click because each click path reads the beans it stores.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.R;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.utils.SDKConfig;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVVideoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 视频描述模块
 */
public class MGSVDescriptionSection extends MGSVBaseLinearLayout implements View.OnClickListener {

    /*角标*/
    ImageView imgTip;
    /**
     * 标题
     */
    TextView titleText;
    /**
     * 右侧展开
     */
    TextView rightExpandButton;
    /**
     * 状态、时间、播放量
     */
    TextView viewCountText;
    /**
     * 简介
     */
    TextView descriptionText;
    /**
     * 底下展开
     */
    ImageView bottomExpandButton;
    /**
     * 收藏
     */
    TextView collectTV;

    /**
     * Set in initWidgets and used for resources, server calls, preferences and the popup inflater.
     */
    private Context mContext;
    /**
     * 播放量
     */
    String playCount = "";

    /**
     * The bean from the latest setData call; the play-count callback reads this field rather than
     * its own captured argument.
     */
    MGSVContentInfoBean mMGSVContentInfoBean;

    MGSVVideoBean mgsvVideoBean;
    /**
     * 是否已收藏
     */
    private boolean isCollect;
    /**
     * True while an add or remove collection request is pending; onClick ignores collect taps
     * until a callback resets it.
     */
    private boolean doCollect = false;
    //页面id
    private String pageId;

    public MGSVDescriptionSection(Context context) {
        super(context);
        initWidgets(context);
    }

    public MGSVDescriptionSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    public MGSVDescriptionSection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWidgets(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_description_section;
    }

    /**
     * The three views bound with this as a second argument are the ones whose ids onClick handles.
     */
    private void initWidgets(Context context) {
        mContext = context;
        inflate(context, getResLayoutId(), this);
        imgTip = (ImageView) bindView(R.id.iv_tip);
        titleText = (TextView) bindView(R.id.title_text);
        rightExpandButton = (TextView) bindView(R.id.right_expand_button, this);
        viewCountText = (TextView) bindView(R.id.view_count_text);
        descriptionText = (TextView) bindView(R.id.description_text);
        bottomExpandButton = (ImageView) bindView(R.id.bottom_expand_button, this);
        collectTV = (TextView) bindView(R.id.tv_collect, this);
        // The collect button stays INVISIBLE, not GONE, so it still holds its place in the layout.
        if (mContext != null) {
            //隐式登录渠道才显示收藏
            collectTV.setVisibility(SDKConfig.Companion.isImplicitLoginChannel(mContext) ? VISIBLE : View.INVISIBLE);
        }
    }

    public void setImgTip(String url) {
        if (imgTip != null) {
            // The Android documentation and the standard library do not define mAppContext or
            // MGSVViewTools.setTag, so no claim is made here about what this call does.
            MGSVViewTools.setTag(mAppContext, imgTip, url, false);
        }
    }

    public void setImgTipVisibility(int visibility) {
        if (imgTip != null) {
            imgTip.setVisibility(visibility);
        }
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * The bean must be non-null, and the play-count and collect-state requests that follow run
     * asynchronously. If the detail text is empty, the description falls back to the title.
     */
    public void setData(MGSVContentInfoBean mMGSVContentInfoBean, MGSVVideoBean videoBean) {
        this.mMGSVContentInfoBean = mMGSVContentInfoBean;
        this.mgsvVideoBean = videoBean;
        // 标题
        titleText.setText(mMGSVContentInfoBean.getName());
        // 简介
        descriptionText.setText(TextUtils.isEmpty(mMGSVContentInfoBean.getDetail()) ? mMGSVContentInfoBean
            .getName() : mMGSVContentInfoBean.getDetail());

        // Builds the info row once now with whatever playCount holds, and again after the
        // play-count request returns.
        setText(mMGSVContentInfoBean);
        // 初始时默认不显示，不展开，点击后显示并展开
        setViewVisibility(descriptionText, false);
        bottomExpandButton.setSelected(false);

        // Requests the count for the episode id when there is one, otherwise for the id of the
        // playing item.
        List<String> pIds = new ArrayList<>();
        pIds.add(TextUtils.isEmpty(mMGSVContentInfoBean.getEpsID()) ? mMGSVContentInfoBean.getPlaying().getpID()
                : mMGSVContentInfoBean.getEpsID());
        MGSVServer.getMGSVServer(mAppContext).getPlayTime(pIds, new MGSVNetHandler() {

            @Override
            public void onSuccess(String result) {
                final Map<String, String> times = MGSVParseTools.parsePlayTime(result);
                if (times != null) {
                    // Posts through the view so the text change and the playCount write run
                    // through the view's message queue.
                    viewCountText.post(new Runnable() {
                        @Override
                        public void run() {
                            // Looks up the count with the same episode-or-playing id rule, using
                            // the bean current at that moment.
                            playCount = times.get(TextUtils.isEmpty(MGSVDescriptionSection.this.mMGSVContentInfoBean.getEpsID())
                                    ? MGSVDescriptionSection.this.mMGSVContentInfoBean.getPlaying().getpID()
                                    : MGSVDescriptionSection.this.mMGSVContentInfoBean.getEpsID());
                            // 状态、时间、播放量
                            setText(MGSVDescriptionSection.this.mMGSVContentInfoBean);
                        }
                    });
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });

        //查询当前影片是否已收藏
        MGSVServer.getMGSVServer(mContext).isCollection(new MGSVNetHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A valid reply has top-level code 200 and body.resultCode "SUCCESS", with
                    // body.data mapping the asset id to a boolean.
                    JSONObject dataJo = new JSONObject(response);
                    JSONObject body = dataJo.optJSONObject("body");
                    int code = dataJo.optInt("code");
                    //code返回200并且返回结果不为空
                    if (code == 200 && body != null) {
                        if ("SUCCESS".equals(body.optString("resultCode"))) {
                            // If body has no data object, the call on null throws, and the catch
                            // below logs it and leaves isCollect unchanged.
                            boolean collect = body.optJSONObject("data").optBoolean(mgsvVideoBean.getAssetId());
                            isCollect = collect;
                            updateCollectView(collect);
                        }
                    }
                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
                // Reset on every outcome, including a parse failure, so later collect taps are not
                // blocked.
                doCollect = false;
            }

            @Override
            public void onFail(String msg) {
                doCollect = false;
            }
        }, mgsvVideoBean != null ? mgsvVideoBean.getAssetId() : "");
    }

    /**
     * 显示时间播放次数这一行
     *
     * @param mMGSVContentInfoBean 内容信息
     */
    private void setText(MGSVContentInfoBean mMGSVContentInfoBean) {
        // Null or empty bean fields become empty strings so the concatenations below never show
        // "null".
        String programType = TextUtils.isEmpty(mMGSVContentInfoBean.getProgramType()) ? ""
            : mMGSVContentInfoBean.getProgramType();
        // 评分
        String score = TextUtils.isEmpty(mMGSVContentInfoBean.getScore()) ? ""
            : mMGSVContentInfoBean.getScore() + mContext.getResources().getString(R.string.description_score);
        // 标签
        String labelType = TextUtils.isEmpty(mMGSVContentInfoBean.getContentStyle()) ? ""
            : mMGSVContentInfoBean.getContentStyle();
        // 时间
        String publishTime = TextUtils.isEmpty(mMGSVContentInfoBean.getPublishTime()) ? ""
            : mMGSVContentInfoBean.getPublishTime();
        // 简介
        String description = TextUtils.isEmpty(mMGSVContentInfoBean.getDetail()) ? ""
            : mMGSVContentInfoBean.getDetail();
        // 标题
        String title = TextUtils.isEmpty(mMGSVContentInfoBean.getName()) ? "" : mMGSVContentInfoBean.getName();
        StringBuilder buf = null;
        int colorIndex = 0;
        // TV_PLAY falls through to MOVIE; GKE and the default branch build the same publish-time
        // row.
        switch (programType) {
            // 专辑
            case "TV_PLAY":
            case "MOVIE":
                buf = new StringBuilder();
                buf.append(score);
                // Only the score, which includes the description_score suffix, is coloured.
                // Example: a score text of length 4 gives a span of 0..4, and an empty score gives
                // an empty 0..0 span.
                colorIndex = buf.length();
                if (!TextUtils.isEmpty(labelType)) {
                    if (!TextUtils.isEmpty(score)) {
                        // A dot separator is added before the label or the count only when a score
                        // is present.
                        buf.append(".");
                    }
                    buf.append(labelType);
                }

                if (!TextUtils.isEmpty(playCount)) {
                    if (!TextUtils.isEmpty(score)) {
                        buf.append(".");
                    }
                    buf.append(playCount);
                    buf.append(mContext.getResources().getString(R.string.description_time));
                }
                SpannableString text = new SpannableString(buf.toString());
                int color = mContext.getResources().getColor(R.color.mgsv_FD5151);
                // The span ends at colorIndex, so it covers the score alone and none of the label
                // or count.
                text.setSpan(new ForegroundColorSpan(color), 0, colorIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewCountText.setText(text);
                // 只有点击右侧展开按钮才能查看简介
                setViewVisibility(rightExpandButton, true);
                // 点击底部展开按钮，上面隐藏的简介会在最下方显示
                setViewVisibility(bottomExpandButton, false);
                break;
            // 综艺
            case "GKE":
                // Example: publishTime "2020-01-01" with playCount "12" gives "2020-01-01· 12"
                // plus the description_time string.
                if (!TextUtils.isEmpty(playCount)) {
                    publishTime = publishTime + "· " + playCount + mContext.getResources()
                        .getString(R.string.description_time);
                }
                viewCountText.setText(publishTime);
                // 只有点击右侧展开按钮才能查看简介
                setViewVisibility(rightExpandButton, false);
                // 点击底部展开按钮，上面隐藏的简介会在最下方显示
                setViewVisibility(bottomExpandButton, true);
                break;
            // Any other program type, including an empty one, shows publish time and count like
            // GKE and offers only the bottom expand button.
            default:
                if (!TextUtils.isEmpty(playCount)) {
                    publishTime = publishTime + "· " + playCount + mContext.getResources()
                        .getString(R.string.description_time);
                }
                viewCountText.setText(publishTime);
                setViewVisibility(rightExpandButton, false);
                // 点击底部展开按钮，上面隐藏的简介会在最下方显示
                setViewVisibility(bottomExpandButton, true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The description is toggled by reading its current visibility, so the bottom button's
        // selected state follows it.
        int id = v.getId();
        // 底下展开
        if (id == R.id.bottom_expand_button) {
            // 已展开，则收起
            if (descriptionText.getVisibility() == View.VISIBLE) {
                showDescriptionText(false);
            } else {// 收起状态，则展开
                showDescriptionText(true);
            }
        // 右侧展开
        } else if (id == R.id.right_expand_button) {
            showPopDescriptionText(mMGSVContentInfoBean);
        //收藏
        } else if (id == R.id.tv_collect) {
            // Collecting needs the "isLogin" preference to be true; otherwise the registered login
            // listener, if any, is asked to log in.
            if (MGSVSharedPreferUtil.readB(mContext, "isLogin")) {
                // doCollect is set before the request so that a second tap during the round trip
                // does nothing.
                if (!doCollect) {
                    doCollect = true;
                    if (isCollect) {
                        //已收藏，点击取消收藏 接口

                        deleteCollet();
                    } else {
                        //添加收藏
                        collect();
                    }
                }

            } else {
                if (MGSVSDK.loginListener != null) {
                    MGSVSDK.loginListener.login(mContext);
                }
            }
        }
    }

    /**
     * 收藏
     */
    private void collect() {
        // If mgsvVideoBean is null, no request is sent and doCollect stays true, which blocks
        // later collect taps.
        if (mgsvVideoBean != null) {
            MGSVServer.getMGSVServer(mContext).addCollection(mgsvVideoBean.getContId(),
                    mgsvVideoBean.getNodeId(), mgsvVideoBean.getAssetId(), pageId,
                    "ONDEMAND",
                    new MGSVNetHandler() {
                        @Override
                        public void onSuccess(String response) {
                            try {
                                JSONObject dataJo = new JSONObject(response);
                                JSONObject body = dataJo.optJSONObject("body");
                                int code = dataJo.optInt("code");
                                //code返回200并且返回结果不为空
                                if (code == 200 && body != null) {
                                    if ("SUCCESS".equals(body.optString("resultCode"))) {
                                        // isCollect changes only on an explicit success, so a
                                        // failed add keeps the button in its old state.
                                        isCollect = true;
                                        updateCollectView(true);
                                    }
                                }

                            } catch (Exception e) {
                                MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                            }
                            doCollect = false;
                        }

                        @Override
                        public void onFail(String msg) {
                            doCollect = false;
                        }
                    });
        }
    }

    /**
     * 取消收藏
     */
    private void deleteCollet() {
        // Returning here also leaves doCollect true.
        if (mgsvVideoBean == null) {
            return;
        }
        List<String> collectIds = new ArrayList<>();
        // An empty asset id means the request is sent with an empty id list.
        if (!TextUtils.isEmpty(mgsvVideoBean.getAssetId())) {
            collectIds.add(mgsvVideoBean.getAssetId());
        }
        // The reply is checked the same way as for add and query, and doCollect is cleared on
        // every path.
        MGSVServer.getMGSVServer(mContext).deleteCollection(new MGSVNetHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject dataJo = new JSONObject(response);
                    JSONObject body = dataJo.optJSONObject("body");
                    int code = dataJo.optInt("code");
                    //code返回200并且返回结果不为空
                    if (code == 200 && body != null) {
                        if ("SUCCESS".equals(body.optString("resultCode"))) {
                            isCollect = false;
                            updateCollectView(false);
                        }
                    }
                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
                doCollect = false;
            }

            @Override
            public void onFail(String msg) {
                doCollect = false;
            }
        }, collectIds);
    }

    /**
     * 更新收藏按钮状态
     *
     * @param isCollect 是否已收藏
     */
    private void updateCollectView(boolean isCollect) {
        // Both branches post to collectTV, so network callbacks can call this method directly.
        if (isCollect) {
            collectTV.post(new Runnable() {
                @Override
                public void run() {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.collect_yes);
                    collectTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    collectTV.setText("已收藏");
                    collectTV.setTextColor(Color.parseColor("#999999"));

                }
            });

        } else {
            collectTV.post(new Runnable() {
                @Override
                public void run() {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.collect_no);
                    collectTV.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                    collectTV.setText("收藏");
                    collectTV.setTextColor(Color.parseColor("#333333"));
                }
            });
        }
    }

    /**
     * 显示解释 ，同时调整按钮显示
     *
     * @param visibility 是否显示
     */
    private void showDescriptionText(boolean visibility) {
        // 简介
        setViewVisibility(descriptionText, visibility);
        // 底下条形按钮
        bottomExpandButton.setSelected(visibility);
    }

    /**
     * Dismisses any open popup first so that only one is shown, then inflates a new layout for
     * each call.
     */
    private void showPopDescriptionText(MGSVContentInfoBean mMGSVContentInfoBean) {
        // 已显示用popup时，先收起
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        // 加载资源，以及新建窗体
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.mgsv_playdetail_description_popup, null);
        // 标题
        TextView nameText = inflate.findViewById(R.id.name_text);
        nameText.setText(mMGSVContentInfoBean.getName());
        // 评分
        SpannableString score = new SpannableString("评分：" + mMGSVContentInfoBean.getScore());
        // 设置指定位置文字的颜色
        int color = mContext.getResources().getColor(R.color.mgsv_FD5151);
        // The span starts at 3, the length of the "评分：" prefix, so only the score value is
        // coloured; a null score shows as "null".
        score.setSpan(new ForegroundColorSpan(color), 3, score.length(),
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView scoreText = inflate.findViewById(R.id.score_text);
        scoreText.setText(score);
        // 播放次数
        String pCount = TextUtils.isEmpty(playCount) ? "-" : playCount;
        // A count not yet loaded shows as "-".
        String viewCount = "播放次数：" + pCount + "次";
        TextView viewCountText = inflate.findViewById(R.id.view_count_text);
        viewCountText.setText(viewCount);
        // 导演
        TextView directorText = inflate.findViewById(R.id.director_text);
        directorText.setText("导演：" + (TextUtils.isEmpty(mMGSVContentInfoBean.getDirector()) ? ""
            : mMGSVContentInfoBean.getDirector()));
        // 年代
        TextView yearText = inflate.findViewById(R.id.year_text);
        yearText.setText("年代："
            + (TextUtils.isEmpty(mMGSVContentInfoBean.getYear()) ? "" : mMGSVContentInfoBean.getYear()));
        // 地区
        TextView regionText = inflate.findViewById(R.id.region_text);
        regionText.setText("地区："
            + (TextUtils.isEmpty(mMGSVContentInfoBean.getArea()) ? "" : mMGSVContentInfoBean.getArea()));
        // 类型
        TextView typeText = inflate.findViewById(R.id.type_text);
        typeText.setText("类型："
            + (TextUtils.isEmpty(mMGSVContentInfoBean.getContentStyle()) ? ""
            : mMGSVContentInfoBean.getContentStyle()));
        // 主演
        TextView staffText = inflate.findViewById(R.id.staff_text);
        staffText.setText("主演："
            + (TextUtils.isEmpty(mMGSVContentInfoBean.getActor()) ? "" : mMGSVContentInfoBean.getActor()));
        // 状态
        TextView statusText = inflate.findViewById(R.id.status_text);
        // A null state time keeps a single space, which is not empty, so the row reads "状态： ".
        String state = " ";
        if (mMGSVContentInfoBean.getStateTime() != null) {
            state = mMGSVContentInfoBean.getStateTime();
        }
        statusText.setText("状态：" + (TextUtils.isEmpty(state) ? "" : state));
        // 简介
        TextView descriptionText = inflate.findViewById(R.id.description_text);
        descriptionText.setText(TextUtils.isEmpty(mMGSVContentInfoBean.getDetail()) ? ""
            : mMGSVContentInfoBean.getDetail());

        // 计算可显示最大高度
        try {
            // The popup takes the size and window position of this view's grandparent. If the
            // parent chain is missing, the exception is caught below and no popup is shown.
            View rootView = (View) (View) getParent().getParent();
            Rect outRect = new Rect();
            rootView.getGlobalVisibleRect(outRect);
            int itemWidth = outRect.right - outRect.left;
            int itemHeight = outRect.bottom - outRect.top;
            // 新建窗口
            popup = new PopupWindow(inflate, itemWidth, itemHeight);
            // 关闭按钮
            View closeButton = inflate.findViewById(R.id.close_button);
            // Clears the popup field as well, so the next open does not call dismiss on a window
            // that is already closed.
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup != null) {
                        popup.dismiss();
                        popup = null;
                    }
                }
            });

            // 获取插入弹出窗口的rootView的位置
            int[] location = new int[2];
            rootView.getLocationInWindow(location);
            popup.setAnimationStyle(R.style.mypopwindow_anim_style);
            // location[0] and location[1] are the grandparent's coordinates in the window, so the
            // popup covers that area from its top-left.
            popup.showAtLocation(rootView, Gravity.TOP, location[0], location[1]);
        } catch (Exception e) {
            // Any failure while measuring or showing the popup is only printed, leaving the view
            // without a popup.
            e.printStackTrace();
        }
    }
}
