/*
 * Shows a carousel of image cards, each with a tag image, a title and a description, built from a
 * display component bean, plus an optional background image or solid color behind it. setData
 * turns each data entry into a banner bean in the same order, hands the list to the XBanner, then
 * initBanner attaches the click handler and the per-card view binding. setBackgroundData styles
 * the container independently of setData. Failures in these public methods are caught and logged
 * rather than thrown to the caller.
 */
package com.zendarel.video.components.widgets.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendarel.mgsv.sdk.download.tools.DeviceUtil;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.constants.MGSVDisplayKey;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.widgets.bean.MGSVBannerBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.xbanner.XBanner;
import com.zendarel.video.components.xbanner.transformers.Transformer;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MGSVDisplayComponentBanner extends MGSVBaseLinearLayout implements View.OnClickListener {

    /**
     * The context is kept for image loading, tag setting and routing, which all run later from
     * banner callbacks.
     */
    private Context mContext;
    private MGSVDisplayCompBean mMGSVDisplayCompBean;
    private XBanner mBanner;
    private ImageView imgBgPic;
    private RelativeLayout rlBannerLayout;
    /**
     * Reused across setData calls; its order matches the data list of mMGSVDisplayCompBean, so a
     * card position indexes both.
     */
    ArrayList<MGSVBannerBean> list = new ArrayList<>();
    private int screenWidth, screenHeight, widgetWidth, widgetHeight;
    private String currentGroupId, currentCompId;
    private String myStyle;

    public MGSVDisplayComponentBanner(Context context, String type, String currentGroupId,
                                      String currentCompId) {
        super(context);
        mContext = context;
        this.myStyle = type;
        this.currentCompId = currentCompId;
        this.currentGroupId = currentGroupId;
        screenWidth = DeviceUtil.getDeviceWidth(mContext);
        screenHeight = DeviceUtil.getDeviceHeight(mContext);
        widgetWidth = myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02) ?
                screenWidth - MGSVViewDisplayUtil.dp2px(mContext, 20) * 2 - 20 : screenWidth;
        widgetHeight = widgetWidth * 330 / 706;
        if (myStyle.equals(MGSVDisplayKey.STYLE_BIG_CAROUSEL_IMG_02)) {
            widgetHeight += 20;
        }
        // init runs last so that mContext, which it uses for the corner radius, is already set.
        init();
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_display_component_banner;
    }

    private void init() {
        mBanner = (XBanner) bindView(R.id.mgsv_display_banner);
        rlBannerLayout = (RelativeLayout) bindView(R.id.mgsv_display_ll_layout);
        imgBgPic = (ImageView) bindView(R.id.mgsv_display_bg_pic);
        // The banner height is half the screen width, so a 1080 px wide screen gives a 540 px tall
        // banner.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, MGSVViewDisplayUtil.getScreenWidth(getContext()) * 375 / 750);
        mBanner.setLayoutParams(layoutParams);
        mBanner.setPageTransformer(Transformer.Default);
        MGSVViewDisplayUtil.setClipViewCornerRadius(rlBannerLayout, MGSVViewDisplayUtil.dp2px(mContext, 9));
    }

    public void setBackgroundData(final MGSVGroupItemComponentBean mgsvGroupItemComponentBeens) {
        if (mgsvGroupItemComponentBeens == null) {
            return;
        }
        try {
            // Nothing changes unless the switch value is exactly "1". A background image URL takes
            // precedence over a pure color, and the color is used only when the URL is empty.
            if ("1".equals(mgsvGroupItemComponentBeens.getIsBgSwichOpen())) {
                //  判断背景切换是否打开
                if (!TextUtils.isEmpty(mgsvGroupItemComponentBeens.getBgImageUrl())) {
                    //  设置图片为背景
                    if (imgBgPic != null) {
                        // The background image is sized to the same width-to-height ratio as the
                        // banner, so the two line up.
                        int width = MGSVViewDisplayUtil.getScreenWidth(getContext());
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                width, width * 375 / 750);
                        imgBgPic.setLayoutParams(layoutParams);
                        MGSVGlideTools.setImageWithGlide(mContext, mgsvGroupItemComponentBeens.getBgImageUrl(), imgBgPic);
                    }
                } else if (!TextUtils.isEmpty(mgsvGroupItemComponentBeens.getBgPureColor())) {
                    //  设置纯色为背景
                    if (rlBannerLayout != null) {
                        // Color.parseColor throws on an unparseable string, and the catch below
                        // logs that case instead of crashing.
                        rlBannerLayout.setBackgroundColor(Color.parseColor(mgsvGroupItemComponentBeens.getBgPureColor()));
                    }
                }
            }
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
    }

    /**
     * Replaces the banner's cards with the entries of the given bean. A null bean or null data
     * list throws and is logged.
     */
    public void setData(MGSVDisplayCompBean displayCompBean) {
        try {
            mMGSVDisplayCompBean = displayCompBean;
            List<MGSVDisplayCompDataBean> listData = mMGSVDisplayCompBean.getData();
            // An empty data list returns early without clearing, so the previously shown cards
            // stay.
            if (listData.size() == 0) {
                return;
            }

            // Clearing first keeps a repeated setData from appending duplicates of the earlier
            // cards.
            if (list.size() > 0) {
                list.clear();
            }

            for (int i = 0; i < listData.size(); i++) {
                MGSVBannerBean bannerBean = new MGSVBannerBean();

                MGSVDisplayCompDataBean dataBean = listData.get(i);
                bannerBean.setUrl(dataBean.getPics().getImage(false, false));
                bannerBean.setTipCode(dataBean.getTip_code());
                bannerBean.setTipMsg(dataBean.getTip_msg());
                bannerBean.setTitleName(dataBean.getName());
                bannerBean.setDesc(dataBean.getTitle());

                list.add(bannerBean);
            }

            // Auto-play is enabled only with two or more cards. A single card stays still.
            mBanner.setAutoPlayAble(list.size() > 1);
            mBanner.setIsClipChildrenMode(true);
            mBanner.setBannerData(R.layout.mgsv_display_component_banner_pic_and_text, list);
            // Listeners are attached after the data so the adapter binds the cards just supplied.
            initBanner(mBanner);
        } catch (Exception e) {
            MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
        }
    }

    private void initBanner(XBanner banner) {
        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                try {
                    // The position indexes the original data list, which lines up with the card
                    // list because both are built in the same order. The reported position is
                    // 1-based, so the first card sends "1".
                    MGSVRouterUtils.doAction(mContext, mMGSVDisplayCompBean.getData().get(position), "",
                            "1", currentGroupId, mMGSVDisplayCompBean.getId(),
                            String.valueOf(position + 1));
                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
            }
        });

        banner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = view.findViewById(R.id.banner_item_img);

                // The model is an element of the list passed to setBannerData, so the cast to
                // MGSVBannerBean holds.
                MGSVBannerBean mgsvBannerBean = (MGSVBannerBean) model;
                // The views looked up here come from the item layout given to setBannerData, so
                // their ids must exist in that layout.
                MGSVGlideTools.seCornerImage(mContext, mgsvBannerBean.getUrl(), 0, imageView, 25);
                ImageView vipImg = view.findViewById(R.id.vip_tag);
                MGSVViewTools.setTag(mContext, vipImg, mgsvBannerBean.getTipCode(), true);
                TextView titleText = view.findViewById(R.id.title_text);
                titleText.setText(mgsvBannerBean.getTitleName());
                TextView descText = view.findViewById(R.id.description_text);
                descText.setText(mgsvBannerBean.getDesc());
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
