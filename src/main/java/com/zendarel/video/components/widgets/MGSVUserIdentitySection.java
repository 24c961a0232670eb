/*
 * Shows the signed-in user's membership header: avatar, member flag icon, title and subtitle, a
 * balance count and order or subscribe buttons. Calling setData starts a chain of requests. The
 * identity response can replace the default title texts, and then getIndexContract runs whether
 * that request succeeded or not. It sends the contract and balance requests side by side. A parsed
 * contract is stored in indexContractBean, which is then read by the display code, the icon
 * lookup, isVip and the click handler. Every view change from a response is posted to the main
 * looper, and clicks open DialogActivity and report analytics events.
 */
package com.zendarel.video.components.widgets;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrerex.analitics.common.SdkUtil;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.DialogActivity;
import com.zendarel.video.components.shareDish.net.LogUtil;
import com.zendarel.video.components.widgets.bean.BalancesBean;
import com.zendarel.video.components.widgets.bean.IndexContractBean;
import com.zendarel.video.components.widgets.bean.display.MGSVGroupItemComponentBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.util.TeamsBallTimeUtils;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.widgets.base.MGSVBaseLinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds its view tree in the constructor, so the widget is usable before setData, but titles stay
 * at their layout values until a contract response arrives.
 */
public class MGSVUserIdentitySection extends MGSVBaseLinearLayout implements View.OnClickListener {
    private MGSVCircleImageView mgsvCircleImageView;
    private ImageView ivVipFlag;
    private TextView tvMainTitle;
    private TextView tvSubTitle;
    private TextView tvOpenvip;

    /**
     * Shows the balance amount, with anything above 999 shown as "999+".
     */
    private TextView tvNumSecurities;
    private TextView tvOrder;
    /**
     * Clicking this area has the same effect as clicking tvOrder, and both report the same element
     * id.
     */
    private View viewOrder;


    private Context mContext;
    /**
     * Passed as-is to both the identity and the contract requests.
     */
    private MGSVGroupItemComponentBean data;
    private String pageId;
    private String index;
    /**
     * Stays null until a contract response parses, and isVip treats a null bean or a null member
     * as not a member.
     */
    private IndexContractBean indexContractBean;

    private String universalTitleDefaultText;
    private String universalSubTitleDefaultText;
    /**
     * These non-member texts are used whenever no member data applies, and a "title" item in the
     * identity response overwrites both.
     */
    private String novipTitleDefaultText = "钻石会员享特权";
    private String novipSubTitleDefaultText = "海量大片随心看";
    private String currentGroupId;
    private String currentCompId;

    /**
     * The ids are stored before initWidgets because the exposure event fired there reads pageId,
     * index and the group and component ids.
     */
    public MGSVUserIdentitySection(Context context, String pageId, String currentCompId, String currentGroupId, String index) {
        super(context);
        this.currentCompId = currentCompId;
        this.currentGroupId = currentGroupId;
        this.pageId = pageId;
        this.index = index;
        initWidgets(context);
    }

    @Override
    protected int getResLayoutId() {
        return R.layout.mgsv_user_indentity_section;
    }

    private void initWidgets(Context context) {
        mContext = context;
        // Attaches the layout to this view, so every bindView lookup below needs this step to run
        // first.
        inflate(mContext, getResLayoutId(), this);
        mgsvCircleImageView = bindView(R.id.user_img);
        ivVipFlag = bindView(R.id.iv_vip_flag);
        tvMainTitle = bindView(R.id.tv_main_title);
        tvSubTitle = bindView(R.id.tv_sub_title);

        tvOpenvip = bindView(R.id.tv_open_vip);
        tvNumSecurities = bindView(R.id.tv_num_Securities);
        tvOrder = bindView(R.id.tv_order);
        viewOrder = bindView(R.id.view_order);
        // All four click targets go to the same onClick, which tells them apart by view id.
        tvOrder.setOnClickListener(this);
        viewOrder.setOnClickListener(this);
        tvOpenvip.setOnClickListener(this);
        tvNumSecurities.setOnClickListener(this);

        // The index argument is reported as the exposure event's typeMore value.
        sqmPositionClick(pageId, index);
    }

    /**
     * Each call starts a new request chain, and the views change only once the contract response
     * is handled.
     */
    public void setData(MGSVGroupItemComponentBean data) {
        this.data = data;
        getUserIndentity();
    }

    /**
     * Reads configurable title texts and then always moves on to getIndexContract, from both
     * callbacks.
     */
    private void getUserIndentity() {
        MGSVServer.getMGSVServer(getContext()).getUserIndentity(data, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                try {
                    MGSVLogUtil.i("devuser", "getUserIndentity data: " + data);
                    JSONObject rootObject = new JSONObject(result);
                    int code = rootObject.optInt("code");
                    if (code == 200) {
                        // A non-200 code or a missing body leaves the default texts as they were.
                        if (rootObject.optJSONObject("body") != null) {
                            JSONArray dataArr = rootObject.optJSONObject("body").optJSONArray("data");
                            if (dataArr != null) {
                                int dataSize = dataArr.length();
                                for (int i = 0; i < dataSize; i++) {
                                    JSONObject rootObjectItem = dataArr.optJSONObject(i);
                                    if (rootObjectItem != null) {
                                        // getJSONObject throws when extraData is missing. The
                                        // catch below then ends the loop, so later items are
                                        // skipped.
                                        JSONObject rootObjectItemExtraData = rootObjectItem.getJSONObject("extraData");
                                        if (rootObjectItemExtraData != null) {
                                            // Items are matched on extraData.type, and a later
                                            // item of the same type overwrites the texts set by an
                                            // earlier one.
                                            if ("title".equals(rootObjectItemExtraData.optString("type"))) {
                                                novipTitleDefaultText = rootObjectItem.getString("name");
                                                novipSubTitleDefaultText = rootObjectItem.getString("title");
                                                if (novipTitleDefaultText == null) {
                                                    novipTitleDefaultText = "钻石会员享特权";
                                                }
                                                if (novipSubTitleDefaultText == null) {
                                                    universalSubTitleDefaultText = "海量大片随心看";
                                                }
                                            }
                                            if ("universal".equals(rootObjectItemExtraData.optString("type"))) {
                                                universalTitleDefaultText = rootObjectItem.getString("name");
                                                universalSubTitleDefaultText = rootObjectItem.getString("title");
                                                if (universalTitleDefaultText == null) {
                                                    universalTitleDefaultText = "钻石会员享特权";
                                                }
                                                if (universalSubTitleDefaultText == null) {
                                                    universalSubTitleDefaultText = "海量大片随心看";
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    MGSVLogUtil.e("MGSVLogUtil", e.getLocalizedMessage());
                }
                // Called after the try/catch so the contract request runs even when the response
                // failed to parse.
                getIndexContract();
            }

            @Override
            public void onFail(String errStr) {
                getIndexContract();
            }
        });
    }

    /**
     * Starts two independent requests, and nothing fixes whether the contract response or the
     * balance response is handled first.
     */
    private void getIndexContract() {
        MGSVServer.getMGSVServer(getContext()).getIndexContract(data, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    indexContractBean = MGSVParseTools.parseIndexContractBean(result);
                    // Views may only be touched on the main thread, so the update is posted to the
                    // main looper's queue.
                    Handler handler = new Handler(Looper.getMainLooper());
                    Runnable update = new Runnable() {
                        @Override
                        public void run() {
                            fillDataToView();
                        }
                    };
                    handler.post(update);
                    // The icon request starts only after indexContractBean has been set, because
                    // the icon choice reads its member type. It does not wait for the posted
                    // fillDataToView to run.
                    getVipIconMsg();
                }
            }

            // On failure, titles, subtitles and the flag icon keep whatever they last showed.
            @Override
            public void onFail(String errStr) {
            }
        });
        MGSVServer.getMGSVServer(getContext()).queryBalance(new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    BalancesBean balancesBean = MGSVParseTools.parseBalanceBean(result);
                    // The amount arrives as a string: for example "1200" is shown as "999+" and
                    // "35" is shown as "35".
                    if (balancesBean.getAmount()!=null) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        Runnable update = new Runnable() {
                            @Override
                            public void run() {
                            if (Integer.parseInt(balancesBean.getAmount()) > 999) {
                                tvNumSecurities.setText("999+");
                            }else{
                                tvNumSecurities.setText(balancesBean.getAmount());
                            }
                            }
                        };
                        handler.post(update);
                    }
                }
            }

            @Override
            public void onFail(String errStr) {
            }
        });
    }


    /**
     * Picks the small flag icon that matches the user's member type.
     */
    private void getVipIconMsg() {
        MGSVServer.getMGSVServer(getContext()).getVipIconMsg(new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    VipIconBean.IconsDTO iconsDTO = MGSVParseTools.parseVipIconBean(result);
                    if (iconsDTO != null) {
                        // With no member object no icon is shown, and the flag keeps its layout
                        // visibility.
                        if (indexContractBean.getIndexMember() == null) {
                            return;
                        }
                        Handler handler = new Handler(Looper.getMainLooper());
                        Runnable update = new Runnable() {
                            @Override
                            public void run() {
                                String smallIcon = "";
                                // A member type that matches no case leaves smallIcon as "", yet
                                // the load is still attempted and the flag is still made visible.
                                switch (String.valueOf(indexContractBean.getIndexMember().getMemberType())) {

                                    case "golden":
                                        smallIcon = iconsDTO.getGolden().getSmallIcon();
                                        break;
                                    case "nonmember":
                                        smallIcon = iconsDTO.getNonmember().getSmallIcon();
                                        break;
                                    case "diamond":
                                        smallIcon = iconsDTO.getDiamond().getSmallIcon();
                                        break;
                                    case "golden_sub":
                                        smallIcon = iconsDTO.getGolden_sub().getSmallIcon();
                                        break;
                                    case "zuqiuvip":
                                        smallIcon = iconsDTO.getZuqiuvip().getSmallIcon();
                                        break;
                                    case "ma":
                                        smallIcon = iconsDTO.getMa().getSmallIcon();
                                        break;
                                    case "nba":
                                        smallIcon = iconsDTO.getNba().getSmallIcon();
                                        break;
                                    case "black_diamond":
                                        smallIcon = iconsDTO.getBlack_diamond().getSmallIcon();
                                        break;
                                    case "trial":
                                        smallIcon = iconsDTO.getTrial().getSmallIcon();
                                        break;
                                    case "trial_5g":
                                        smallIcon = iconsDTO.getTrial_5g().getSmallIcon();
                                        break;

                                }
                                MGSVGlideTools.setImageWithGlide(mContext, smallIcon, ivVipFlag);
                                ivVipFlag.setVisibility(View.VISIBLE);
                            }
                        };
                        handler.post(update);
                    }
                }
            }

            // On icon failure, non-members get the non-member texts again. By then these may be
            // the values from the identity response.
            @Override
            public void onFail(String errStr) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isVip()) {
                            tvMainTitle.setText(novipTitleDefaultText);
                            tvSubTitle.setText(novipSubTitleDefaultText);
                        }
                    }
                });
            }
        });
    }


    /**
     * Sets the texts from the contract and then always reloads the avatar.
     */
    private void fillDataToView() {
        if (indexContractBean != null) {
            // isVip is true whenever a member object exists, so effectiveFlag "1" is what
            // separates an active membership from a lapsed one.
            if (isVip()) {
                IndexContractBean.IndexMemberDTO indexMember = indexContractBean.getIndexMember();
                if ("1".equals(indexMember.getEffectiveFlag())) {
                    if (indexMember.getMemberName() != null) {
                        tvMainTitle.setText(indexMember.getMemberName());
                    } else {
                        tvMainTitle.setText(novipTitleDefaultText);
                    }
                    // An active member with an expiry time sees the auto-renew text when timesFlag
                    // is "0", and otherwise "有效期:" followed by the date from str2YearDay.
                    if (indexMember.getExpireTime() != null && !indexMember.getExpireTime().isEmpty()) {
                        if ("0".equals(indexMember.getTimesFlag())) {
                            tvSubTitle.setText("自动续费");
                        } else {
                            tvSubTitle.setText("有效期:" + TeamsBallTimeUtils.str2YearDay(indexMember.getExpireTime()));
                        }
                    } else {
                        tvSubTitle.setText(novipSubTitleDefaultText);
                    }
                    tvOpenvip.setText(mContext.getText(R.string.see));
                } else {
                    tvMainTitle.setText(novipTitleDefaultText);
                    // For a lapsed member, expireDay "0" shows the plain expired text, and a value
                    // above 90 is shown with the never-a-member texts. For example, "30" shows the
                    // expired text followed by "30天".
                    if (indexMember.getExpireDay() != null) {
                        if ("0".equals(indexMember.getExpireDay())) {
                            tvSubTitle.setText("会员已过期");
                        } else if (Integer.parseInt(indexMember.getExpireDay()) > 90) {
                            tvMainTitle.setText("您还不是会员");
                            tvSubTitle.setText("开通会员享特权");
                        } else {
                            tvSubTitle.setText("会员已过期" + indexMember.getExpireDay() + "天");
                        }
                    } else {
                        tvSubTitle.setText(novipSubTitleDefaultText);
                    }
                    tvOpenvip.setText(mContext.getText(R.string.open));
                }
            } else {
                // With no member data the non-member defaults are shown, and the button offers
                // opening a membership.
                tvMainTitle.setText(novipTitleDefaultText);
                tvSubTitle.setText(novipSubTitleDefaultText);
                tvOpenvip.setText(mContext.getText(R.string.open));
            }
        }
        // Runs even when indexContractBean is null. The avatar URL comes from shared preferences,
        // not from any response.
        String imgUrl = MGSVSharedPreferUtil.read(mContext, "headimageurl");
        MGSVGlideTools.setImageWithGlide(mContext,imgUrl,mgsvCircleImageView);
    }


    @Override
    public void onClick(View v) {
        // Order clicks and subscribe clicks open DialogActivity through doStartApp and then report
        // a click event.
        int id = v.getId();
        if (id == R.id.tv_order || id == R.id.view_order) {
            // Index "2" makes doStartApp add an extra object whose index is "1".
            doStartApp("com.cmcc.valrerex", "MEMBER_CENTER", "2", pageId, "请打开咪咕视频客户端进行订购", 16, "");
            if (v.getId() == R.id.tv_order) {
                sqmElementonClick("button_order_entry", pageId, currentGroupId, currentCompId);
            } else if (v.getId() == R.id.view_order) {
                sqmElementonClick("button_order_entry", pageId, currentGroupId, currentCompId);
            }
        } else if (id == R.id.tv_open_vip) {
            String desc = "";
            String index = "";
            String pageIdOrder = "";
            // Members go to a benefits page with an empty index, which doStartApp leaves out.
            // Non-members go to the member center with index "1".
            if (isVip()) {
                index = "";
                desc = "请打开咪咕视频客户端查看会员权益";
                pageIdOrder = "MEMBERSHIP_BENEFITS_PAGE";
            } else {
                desc = "请打开咪咕视频客户端开通会员权益";
                index = "1";
                pageIdOrder = "MEMBER_CENTER";
            }

            doStartApp("com.cmcc.valrerex", pageIdOrder, index, pageId, desc, 16, "");
            // The element id reported depends on membership: "button_learn_more" for members and
            // "button_member_subscription" for others.
            if (isVip()) {
                sqmElementonClick("button_learn_more", pageId, currentGroupId, currentCompId);
            } else {
                sqmElementonClick("button_member_subscription", pageId, currentGroupId, currentCompId);
            }
        }

    }

    /**
     * Only checks that a member object exists, not whether the membership is still in effect.
     */
    private boolean isVip() {
        if (indexContractBean != null && indexContractBean.getIndexMember() != null) {
            return true;
        }
        return false;
    }


    /**
     * Sends one exposure event, with a JSON payload that nests ids for the way, page, device,
     * user, channel, product and session under "promotion".
     */
    private void sqmPositionClick(String pageId, String typeMore) {
        JSONObject sqmParams = new JSONObject();
        JSONObject rootObject = new JSONObject();
        try {
            sqmParams.put("wayId", ManifestUtils.Companion.getMgsv_pwid());
            sqmParams.put("pageId", pageId);
            sqmParams.put("pullUpAppReason", 16);
            sqmParams.put("udid", SdkUtil.generateUdid(getContext()));
            sqmParams.put("userId", MGSVSharedPreferUtil.read(getContext(), "userId"));
            sqmParams.put("channelId", ManifestUtils.Companion.getChannelID(getContext()));
            sqmParams.put("productId", ManifestUtils.Companion.getTerminalID(getContext()));
            sqmParams.put("promotionSession", MGSVViewDisplayUtil.getUUID(getContext()));
            JSONObject extInfo = new JSONObject();
            rootObject.put("promotion", sqmParams);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ext = rootObject.toString();
        MGSVSqm.positionExposeEvent(mContext, pageId, currentGroupId, currentCompId, "", typeMore, "", "", ext);
    }


    /**
     * Builds the same "promotion" payload as sqmPositionClick and reports it as a click on the
     * given element.
     */
    private void sqmElementonClick(String elementId, String pageId, String currentGroupId, String currentCompId) {
        JSONObject jsonObject = new JSONObject();
        JSONObject sqmParam = new JSONObject();
        try {
            sqmParam.put("wayId", ManifestUtils.Companion.getMgsv_pwid());
            sqmParam.put("pageId", pageId);
            sqmParam.put("pullUpAppReason", 16);
            sqmParam.put("udid", SdkUtil.generateUdid(getContext()));
            sqmParam.put("userId", MGSVSharedPreferUtil.read(getContext(), "userId"));
            sqmParam.put("channelId", ManifestUtils.Companion.getChannelID(getContext()));
            sqmParam.put("productId", ManifestUtils.Companion.getTerminalID(getContext()));
            sqmParam.put("promotionSession", MGSVViewDisplayUtil.getUUID(getContext()));
            jsonObject.put("promotion", sqmParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String ext = jsonObject.toString();

        MGSVSqm.elementClickEvent(mContext, elementId, pageId, currentGroupId, currentCompId, "", ext);
    }


    /**
     * Builds a JUMP_INNER_NEW_PAGE action and hands it to DialogActivity.
     */
    private void doStartApp(String packageId, String pageId, String index, String positionId,
                            String desc, int status, String pwid) {
        // Produces an action such as
        // {"type":"JUMP_INNER_NEW_PAGE","params":{"frameID":"default-frame","location":"provinicialsdk","pageID":...}}
        // and passes it to DialogActivity as a string extra.
        try {
            JSONObject targetObject = new JSONObject();
            targetObject.put("type", "JUMP_INNER_NEW_PAGE");
            JSONObject params = new JSONObject();
            params.put("frameID", "default-frame");
            params.put("location", "provinicialsdk");
            params.put("pageID", pageId);
            // An empty index is left out of params and not sent as "".
            if (!"".equals(index)) {
                params.put("index", index);
            }
            targetObject.put("params", params);

            // Only index "2", sent by the order buttons, adds params.extra with index "1".
            if ("2".equals(index)) {
                JSONObject pwidObject = new JSONObject();
                pwidObject.put("index", "1");
                params.put("extra", pwidObject);
            }

            Intent intent = new Intent(getContext(), DialogActivity.class);
            // Needed because startActivity from a Context that is not an Activity requires a new
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageId", packageId);
            intent.putExtra("action", targetObject.toString());
            intent.putExtra("desc", desc);
            // The caller's positionId travels as "pageID", the int status as "result" and the pwid
            // string as "status".
            intent.putExtra("pageID", positionId);
            intent.putExtra("result", status);
            intent.putExtra("status", pwid);
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtil.info(e.getMessage());
        }
    }


}
