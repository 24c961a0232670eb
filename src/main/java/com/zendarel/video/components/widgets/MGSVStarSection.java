/*
 * Shows a horizontal list of the stars passed to setData and, when one is tapped, a popup with
 * that star's details and related movies and TV series. A tap passes the star name to showStar,
 * which either reuses the cached search result or calls getSearchData. The network callback stores
 * the parsed result and posts a message to MyHandler, which runs getDataSuccess, getDataFail or a
 * retry on the handler's thread. getDataFail repeats the search up to RETRY_TIME times before
 * showing a toast. getDataSuccess builds the popup from mMGSVOpenSearchBean; its related items
 * route through MGSVRouterUtils using the programme and panel ids given at construction.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zendarel.mgsv.sdk.download.tools.DeviceUtil;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.shareDish.tools.MGSVBlurUtil;
import com.zendarel.video.components.widgets.bean.MGSVStarSectionBean;
import com.zendarel.video.components.widgets.bean.MGSVStarSectionItemBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchBean;
import com.zendarel.video.components.widgets.bean.display.MGSVOpenSearchResultBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MGSVStarSection extends MGSVBaseLinearLayout implements View.OnClickListener {

    /**
     * Message codes sent by the network callbacks and getDataFail, and dispatched by MyHandler.
     */
    private static final int HANDLER_GET_DATA_SUCCESS = 0;
    private static final int HANDLER_GET_DATA_FIAL = 1;
    private static final int HANDLER_RETRY = 2;
    /**
     * Maximum number of automatic retries after a failed search; after that, a retry-failed toast
     * is shown.
     */
    private final int RETRY_TIME = 3;
    /**
     * Counts retries made by getDataFail; it is compared against RETRY_TIME.
     */
    private int retryGetPlayTime;
    /**
     * Receives search results and retry requests; created in initWidgets.
     */
    private MyHandler mMyHandler;
    private int screenWidth;
    private int screenHeight;
    private MGSVStarSectionBean mMGSVStarSectionBean;
    private StarAdapter adapter;
    private Context mContext;
    private RecyclerView starList;
    /**
     * Last parsed search result; showStar reuses it when the same star is tapped again.
     */
    private MGSVOpenSearchBean mMGSVOpenSearchBean;
    private String currentCompId;  //播放面板全局唯一id
    private String currentProgramId;//当前节目id

    public MGSVStarSection(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWidgets(context);
    }

    public MGSVStarSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidgets(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_playdetail_star_section;
    }

    /**
     * Every constructor calls this, so starList and mMyHandler exist before setData or any search.
     */
    private void initWidgets(Context context) {
        mContext = context;
        inflate(context, getResLayoutId(), this);
        screenWidth = DeviceUtil.getDeviceWidth(mContext);
        screenHeight = DeviceUtil.getDeviceHeight(mContext);
        this.mMyHandler = new MyHandler(this);

        starList = (RecyclerView) bindView(R.id.star_list);
        LinearLayoutManager manager = new LinearLayoutManager(starList.getContext());
        manager.setOrientation(RecyclerView.HORIZONTAL);
        starList.setLayoutManager(manager);
        // Adds 25 px of spacing on the left, right and bottom of each star item.
        starList.addItemDecoration(new MGSVSpacesItemDecoration(25));
    }

    /**
     * 明星
     *
     * @param mMGSVStarSectionBean
     */
    public void setData(MGSVStarSectionBean mMGSVStarSectionBean) {
        // Expects a non-null bean whose getStars list backs a new adapter; each call replaces the
        // previous adapter.
        this.mMGSVStarSectionBean = mMGSVStarSectionBean;
        adapter = new StarAdapter(mMGSVStarSectionBean.getStars());
        starList.setAdapter(adapter);
    }

    /**
     * Binds one star item view; the tag set here is read back by onClick.
     */
    private void setStar(View view, MGSVStarSectionItemBean starItem) {
        ImageView starIcon = (ImageView) view.findViewById(R.id.star_icon);

        //Load the avatar image
        MGSVGlideTools.setCircleImage(mContext, starItem.getImageUrl(), R.drawable.icon_avatar_default, starIcon);

        TextView starName = (TextView) view.findViewById(R.id.star_name);
        starName.setText(starItem.getName());

        TextView starRole = (TextView) view.findViewById(R.id.star_role);
        starRole.setText(starItem.getRole());//当前记录暂不需要显示扮演的角色
        // The role text is filled in but the view is hidden.
        starRole.setVisibility(View.GONE);

        view.setTag(starItem);
        // onClick reacts only when the clicked view's id is star_item_layout.
        view.setOnClickListener(this);
    }

    // 点击明星item事件
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.star_item_layout) {
            MGSVStarSectionItemBean starBean = (MGSVStarSectionItemBean) view.getTag();
            if (starBean != null) {
                showStar(starBean.getName());
            }
        }
    }

    private void showStar(String starName) {
        // 如果明星没有更换，则直接显示已获取的数据
        if (mMGSVOpenSearchBean != null) {
            // The cache is also used when starInfo is null; getDataSuccess then shows the error
            // toast and clears the cache, so the next tap searches again. Example: tapping star A
            // twice searches once, and tapping star B afterwards searches again.
            if (mMGSVOpenSearchBean.getStarInfo() == null || mMGSVOpenSearchBean.getStarInfo().getStarName().equals(starName)) {
                getDataSuccess();
                return;
            }
        }

        getSearchData(starName);
    }

    //私有化，处理handler中直接调用
    private void getDataSuccess() {

        // 关闭已显示的弹窗
        if (popup != null) {
            // Any popup already shown is dismissed before a new one is built.
            popup.dismiss();
            popup = null;
        }

        if (mMGSVOpenSearchBean == null || mMGSVOpenSearchBean.getStarInfo() == null) {
            // A missing result or missing starInfo ends with a toast and clears the cache, without
            // showing a popup.
            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.getting_star_info_error), false);
            mMGSVOpenSearchBean = null;
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View startView = inflater.inflate(R.layout.mgsv_video_star_popup, null);

        //模糊背景图
        ImageView blurImageView = (ImageView) startView.findViewById(R.id.blur_image);
        // Blurs the star image into the popup background.
        MGSVBlurUtil.setBlurImage(mAppContext, mMGSVOpenSearchBean.getStarInfo().getStarImg(), blurImageView);

        // The portrait loads only for a non-empty URL, sized 100 x 140 dp converted to pixels.
        if (!TextUtils.isEmpty(mMGSVOpenSearchBean.getStarInfo().getStarImg())) {
            ImageView starImage = startView.findViewById(R.id.star_image);
            MGSVGlideTools.setImageWithGlide(mContext, mMGSVOpenSearchBean.getStarInfo().getStarImg(), MGSVViewDisplayUtil.dp2px(mAppContext, 100), MGSVViewDisplayUtil.dp2px(mAppContext, 140), starImage);
        }

        TextView nameTv = (TextView) startView.findViewById(R.id.name_text);
        nameTv.setText(mMGSVOpenSearchBean.getStarInfo() != null ? mMGSVOpenSearchBean.getStarInfo().getStarName() : "");

        TextView birthPlaceTv = (TextView) startView.findViewById(R.id.birth_place_text);
        // Labels: birthplace, type and date of birth; an empty value leaves just the label.
        birthPlaceTv.setText("出生地：" + (TextUtils.isEmpty(mMGSVOpenSearchBean.getStarInfo().getStarBirthPlace()) ? "" : mMGSVOpenSearchBean.getStarInfo().getStarBirthPlace()));

        TextView classTv = (TextView) startView.findViewById(R.id.class_text);
        classTv.setText("类型：" + (TextUtils.isEmpty(mMGSVOpenSearchBean.getStarInfo().getStarVocation()) ? "" : mMGSVOpenSearchBean.getStarInfo().getStarVocation()));

        TextView birthdayTv = (TextView) startView.findViewById(R.id.birthday_text);
        birthdayTv.setText("出生年月：" + (TextUtils.isEmpty(mMGSVOpenSearchBean.getStarInfo().getStarBirthday()) ? "" : mMGSVOpenSearchBean.getStarInfo().getStarBirthday()));

        TextView introTv = (TextView) startView.findViewById(R.id.introduction_text);
        introTv.setText(!TextUtils.isEmpty(mMGSVOpenSearchBean.getStarInfo().getBrief()) ? mMGSVOpenSearchBean.getStarInfo().getBrief() : "");

        final LinearLayout introPanel = (LinearLayout) startView.findViewById(R.id.introduction_panel);
        final TextView introductionArrow = (TextView) startView.findViewById(R.id.introduction_button);
        // The arrow's starting icon follows the panel's visibility from the inflated layout: down
        // when hidden, up when shown.
        if (introPanel.getVisibility() == View.GONE) {
            introductionArrow.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.icon_dropmenu_gray), null);
        } else {
            introductionArrow.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    getResources().getDrawable(R.drawable.icon_upmenu_gray), null);
        }
        // Each tap toggles the introduction panel and flips the arrow icon to match.
        introductionArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (introPanel.getVisibility() == View.GONE) {
                    introPanel.setVisibility(View.VISIBLE);
                    introductionArrow.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.icon_upmenu_gray), null);
                } else {
                    introPanel.setVisibility(View.GONE);
                    introductionArrow.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.icon_dropmenu_gray), null);
                }
            }
        });

        //相关视频
        List<MGSVOpenSearchResultBean> movieData = new ArrayList<>();
        List<MGSVOpenSearchResultBean> tvPlayData = new ArrayList<>();
        if (mMGSVOpenSearchBean.getCharacterResult() != null) {
            int count = mMGSVOpenSearchBean.getCharacterResult().size();
            for (int i = 0; i < count; i++) {
                MGSVOpenSearchResultBean item = mMGSVOpenSearchBean.getCharacterResult().get(i);
                // Results are split by programType; only TV_PLAY and MOVIE are kept, and every
                // other type is dropped.
                if (item.getProgramType().equals("TV_PLAY")) {
                    tvPlayData.add(item);
                } else if (item.getProgramType().equals("MOVIE")) {
                    movieData.add(item);
                }
            }
        }

        // 电影和电视剧
        for (int type = 0; type < 2; type++) {
            LinearLayout list = (LinearLayout) startView.findViewById(type == 0 ? R.id.related_movie_list : R.id.related_tv_list);
            int count = type == 0 ? movieData.size() : tvPlayData.size();
            // A category with no results hides its whole panel instead of showing an empty list.
            if (count == 0) {
                startView.findViewById(type == 0 ? R.id.related_movie_panel : R.id.related_tv_panel).setVisibility(View.GONE);
            } else {
                // Three cards fit across the screen after 20 dp, with covers at a 220:330 ratio.
                // Example: with screenWidth 1080 and 20 dp as 60 px, width = (1080 - 60) / 3 = 340
                // and height = 340 * 330 / 220 = 510.
                int width = (screenWidth - MGSVViewDisplayUtil.dp2px(mAppContext, 20)) / 3;
                int height = width * 330 / 220;
                for (int i = 0; i < count; i++) {
                    MGSVOpenSearchResultBean item = (MGSVOpenSearchResultBean) (type == 0 ? movieData.get(i) : tvPlayData.get(i));
                    // Inflating against list without attaching yields LinearLayout params that can
                    // be adjusted before addView.
                    final View view = inflater.inflate(R.layout.mgsv_item_channel, list, false);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.width = width;
                    // The card wraps its height, while the cover image below gets the explicit
                    // computed size.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.rightMargin = MGSVViewDisplayUtil.dp2px(mAppContext, 10);
                    list.addView(view, params);

                    TextView titleTv = (TextView) view.findViewById(R.id.title_text);
                    titleTv.setMaxLines(1);
                    titleTv.setEllipsize(TextUtils.TruncateAt.END);
                    titleTv.setText(item.getName());
                    ImageView coverImg = (ImageView) view.findViewById(R.id.cover_image);
                    ViewGroup.LayoutParams imageParams = coverImg.getLayoutParams();
                    imageParams.height = height;
                    imageParams.width = width;
                    coverImg.setLayoutParams(imageParams);

                    String imageUrl = item.getPics().getImage(true, false);
                    if (!TextUtils.isEmpty(imageUrl)) {
                        MGSVGlideTools.setImageWithGlide(mContext, imageUrl, coverImg);
                    }

                    // The tag carries the result to the click handler, which routes it with the
                    // current programme and panel ids and then closes the popup.
                    view.setTag(item);
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MGSVOpenSearchResultBean item = (MGSVOpenSearchResultBean) view.getTag();
                            MGSVRouterUtils.doAction(mContext, item, currentProgramId, "1", "", currentCompId, String.valueOf(item.getIndex()));
                            if (MGSVStarSection.popup != null) {
                                MGSVStarSection.popup.dismiss();
                                MGSVStarSection.popup = null;
                            }
                        }
                    });
                }
            }
        }

        try {
            // The popup takes the size of the section's grandparent's visible rect. If the parent
            // chain is not as expected, the exception is printed and no popup is shown.
            View view = (View) getParent().getParent();
            Rect r = new Rect();
            view.getGlobalVisibleRect(r);

            int width = r.right - r.left;
            int height = r.bottom - r.top;
            // Example: a visible rect from (0, 200) to (1080, 1600) gives a 1080 x 1400 popup.
            popup = new PopupWindow(startView, width, height);
            startView.findViewById(R.id.close_button).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popup != null) {
                        popup.dismiss();
                        popup = null;
                    }
                }
            });

            int location[] = new int[2];
            view.getLocationInWindow(location);

            popup.setAnimationStyle(R.style.mypopwindow_anim_style);
            // Placed at the grandparent's position in its window, anchored with Gravity.TOP.
            popup.showAtLocation(view, Gravity.TOP, location[0], location[1]);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void getDataFail(String keyWord) {
        // Each retry is posted at once, with no delay; with RETRY_TIME 3, one tap makes at most
        // four requests before the toast appears.
        if (retryGetPlayTime < RETRY_TIME) {
            retryGetPlayTime++;
            Message msg = mMyHandler.obtainMessage();
            msg.what = HANDLER_RETRY;
            // The raw keyword travels with the message, so a retry encodes it again from scratch.
            msg.obj = keyWord;
            msg.sendToTarget();
        } else {
            MGSVViewDisplayUtil.ToastTips(mAppContext, mAppContext.getResources().getString(R.string.getting_star_info_error_and_retry), false);
        }
    }

    private void getSearchData(final String keyWord) {
        // An empty star name does nothing: no request and no toast.
        if (TextUtils.isEmpty(keyWord)) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        // Sends pageSize as "0" along with the URL-encoded keyword.
        params.put("pageSize", String.valueOf(0));
        String newKeyWord = keyWord;
        try {
            // If encoding fails, the unencoded keyword is sent instead.
            newKeyWord = URLEncoder.encode(keyWord, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        MGSVServer.getMGSVServer(mAppContext).openSearch(newKeyWord, params, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                // The parsed result is stored before the message is posted; a null parse is
                // treated like a network failure and goes through the retry path.
                mMGSVOpenSearchBean = MGSVParseTools.parseMGSVOpenSearchBean(result);
                Message msg = mMyHandler.obtainMessage();
                msg.what = mMGSVOpenSearchBean == null ? HANDLER_GET_DATA_FIAL : HANDLER_GET_DATA_SUCCESS;
                msg.obj = keyWord;
                msg.sendToTarget();
            }

            @Override
            public void onFail(String result) {
                Message msg = mMyHandler.obtainMessage();
                msg.what = HANDLER_GET_DATA_FIAL;
                msg.obj = keyWord;
                msg.sendToTarget();
            }
        });
    }

    /**
     * Holds the section weakly, so a message handled after the section has been collected is
     * ignored.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<MGSVStarSection> mMGSVStarSections;

        private MyHandler(MGSVStarSection starSection) {
            mMGSVStarSections = new WeakReference<MGSVStarSection>(starSection);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MGSVStarSection starSection = mMGSVStarSections.get();
            if (starSection != null) {
                switch (msg.what) {
                    case HANDLER_GET_DATA_SUCCESS:
                        starSection.getDataSuccess();
                        break;
                    case HANDLER_RETRY:
                        // Retries go back through getSearchData with the original keyword.
                        starSection.getSearchData(msg.obj.toString());
                        break;
                    case HANDLER_GET_DATA_FIAL:
                        starSection.getDataFail(msg.obj.toString());
                        break;
                }
            }
        }
    }

    /**
     * Only this constructor sets the programme and panel ids that are passed on when a related
     * item is opened; the other constructors leave them null.
     */
    public MGSVStarSection(Context context, String programId, String compId) {
        super(context);

        currentProgramId = programId;
        currentCompId = compId;

        initWidgets(context);
    }

    public class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Adapter over the list passed to setData; each bound item is filled by setStar.
     */
    class StarAdapter extends RecyclerView.Adapter<SimpleViewHolder> {
        List<MGSVStarSectionItemBean> episodes;

        public StarAdapter(List<MGSVStarSectionItemBean> episodes) {
            this.episodes = episodes;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the item root's layout size from XML is not
            // applied.
            View layout = View.inflate(parent.getContext(), R.layout.mgsv_playdetail_star_item, null);
            return new SimpleViewHolder(layout);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, int position) {
            View layout = holder.itemView;
            setStar(layout, episodes.get(position));
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }
}
