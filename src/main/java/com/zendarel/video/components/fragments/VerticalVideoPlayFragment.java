/*
 * Plays one vertical short video as a page of a pager and layers trial, paywall, end-of-play and
 * error overlays over the player. onCreateView reads the serialized display item from the
 * arguments, binds the views and requests play info for it. It also starts side requests for the
 * author profile, a related long video and the album episode list. Every network callback posts a
 * Message to MyHandler, so results are applied on the thread that created the handler. playVideo
 * then picks a pricing, authorization or direct path, and each path reaches requestUrl, which
 * loads the stream. Lifecycle callbacks and setUserVisibleHint set mCurrentFragmentState and
 * isVisible, which decide whether a prepared player may actually start.
 */
package com.zendarel.video.components.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrerex.analitics.common.SdkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zendarel.mgsv.sdk.common.ManifestUtils;
import com.zendarel.mgsv.sdk.download.MGSVDownloadSDKServer;
import com.zendarel.mgsv.sdk.utils.ArrayUtils;
import com.zendarel.video.components.MGSVSDK;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.DialogActivity;
import com.zendarel.video.components.activities.VerticalVideoPlayingActivity;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.adapter.VPlayAlbumAdapter;
import com.zendarel.video.components.shareDish.net.LogUtil;
import com.zendarel.video.components.shareDish.tools.MGSVViewTools;
import com.zendarel.video.components.vu.EndPlayView;
import com.zendarel.video.components.vu.EndTrialListener;
import com.zendarel.video.components.vu.EndTrialLoginDialogListener;
import com.zendarel.video.components.vu.EndTrialLoginStatusListener;
import com.zendarel.video.components.vu.EndTrialPayListener;
import com.zendarel.video.components.vu.EndTrialView;
import com.zendarel.video.components.vu.GetPlayUrlErrorView;
import com.zendarel.video.components.vu.MGEndTrialView;
import com.zendarel.video.components.widgets.MGSVVideoPosition;
import com.zendarel.video.components.widgets.bean.MGSVAuthPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVBalanceInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoBean;
import com.zendarel.video.components.widgets.bean.MGSVContentInfoDataBean;
import com.zendarel.video.components.widgets.bean.MGSVDisplayCompDataBean;
import com.zendarel.video.components.widgets.bean.MGSVLongVideoBean;
import com.zendarel.video.components.widgets.bean.MGSVPlayUrlBean;
import com.zendarel.video.components.widgets.bean.MGSVSalesPricingBean;
import com.zendarel.video.components.widgets.bean.MGSVUserInfoByIdBean;
import com.zendarel.video.components.widgets.bean.display.parse.MGSVParseTools;
import com.zendarel.video.components.widgets.network.MGSVImgSettings;
import com.zendarel.video.components.widgets.network.MGSVServer;
import com.zendarel.video.components.widgets.util.RateTypeUtil;
import com.zendarel.video.mgsv.sdk.player.AmberSDKManager;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVPlayerResource;
import com.zendarel.video.mgsv_palyer_sdk.constant.MGSVViewClickEvents;
import com.zendarel.video.mgsv_palyer_sdk.listeners.IMGSVUserAndSDKCallback;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVProgramClickEvent;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMBaseEvents;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSQMInfoConnection;
import com.zendarel.video.mgsv_palyer_sdk.mgsvSqm.MGSVSqm;
import com.zendarel.video.mgsv_palyer_sdk.player.IMGSVPlayerListener;
import com.zendarel.video.mgsv_palyer_sdk.player.MGSVBaseIxveVik;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVAudioManager;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVGlideTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVNetHandler2;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVPlayerViewTools;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVSharedPreferUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;
import com.zendarel.video.mgsv_palyer_sdk.utils.SDKConfig;
import com.zendarel.video.mgsv_palyer_sdk.widgets.MGSVPlayingWidget;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgBaseBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.bean.MGSVImgSetBean;
import com.zendarel.video.mgsv_palyer_sdk.widgets.network.MGSVConfig;
import com.ixvevik.player.view.MGBaseVideoView;
import com.ixvevik.player.view.MGVideoView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the user and SDK callback so the player widget and the album adapter can both report
 * clicks, position ticks and episode selections back through onClickEventToUser.
 */
public class VerticalVideoPlayFragment extends Fragment implements IMGSVUserAndSDKCallback {



    private MGSVPlayingWidget mUserPlayer;
    private ImageView coverImage;
    private FrameLayout endPlayContainer;
    private FrameLayout endTrialContainer;
    private FrameLayout mgEndTrialContainer;
    private FrameLayout threeMinuteTipsContainer;
    private FrameLayout getPlayUrlErrorContainer;
    private ImageView author_img;
    private TextView author_name;
    /**
     * Index of the current episode in mMGSVContentInfoBean.getDatas(). getContentDetail fills it
     * while it is still 0, an episode click overwrites it, and completion pre-increments it to
     * move to the next episode.
     */
    public int nextAlbumIndex = 0;
    private RelativeLayout userinfoView;
    private ImageView longvideo_icon;
    private ImageView longvideo_tip;
    private ImageView longvideo_fllowicon;
    private TextView longvideo_title;
    private RelativeLayout longvideo_view;
    private PopupWindow popup;
    private LinearLayout layoutCount;
    private TextView title;
    private TextView tvAlbumTitle;
    private TextView userName;
    private TextView requestFailDesc;
    private TextView retryButton;
    private View errView;
    private TextView tvCountDown;
    private ImageView switchingFullScreenIcon;
    private VPlayAlbumAdapter vPlayAlbumAdapter;
    private String programId;
    private String contentID;
    private String pageID;
    private String ticketAmount;
    /**
     * True only when the author lookup returned an entry that has both a picture and a display
     * name for the exact author id requested.
     */
    private boolean getUserInfoById = false;
    /**
     * Starts as "FAIL" until playVideo copies the authorization result from the play URL bean. The
     * "FAIL" value is compared in playVideo, in completion and in the trial-tip handling to decide
     * whether a paywall is needed.
     */
    private String authResult = "FAIL";
    /**
     * Created in onCreateView. Every network callback checks it for null before posting, and drops
     * its result if the handler does not exist yet.
     */
    private MyHandler handler;
    private static final String TAG = "VerticalVideoPlayFragment";
    private static final String PAGE_DATA = "page_data";
    private static final String PAGE_POSITION = "page_position";
    /**
     * Lifecycle codes stored in mCurrentFragmentState. prepared() refuses to start while the state
     * is PAUSE or DESTROY, and onAdPrepared pauses an ad unless the state is RESUME.
     */
    private static int FRAGMENT_CREATE = 1;
    private static int FRAGMENT_RESUME = 2;
    private static int FRAGMENT_PAUSE = 3;
    private static int FRAGMENT_DESTROY = 4;
    /**
     * Message codes for MyHandler. Codes for distinct results must stay distinct, because the
     * handler switches on msg.what alone.
     */
    private static final int HANDLER_START_PLAY = 2;
    private static final int HANDLER_GET_URL_FAIL = 3;
    private static final int HANDLER_REQUEST_LONGVIDEO_SUCCESS = 101;
    private static final int HANDLER_REQUEST_LONGVIDEO_FAIL = 102;
    private static final int HANDLER_SHOW_SIX_DURATION_TIP = 16;
    private static final int HANDLER_SHOW_THREE_DURATION_TIP = 17;
    private static final int HANDLER_SHOW_ONE_DURATION_TIP = 18;
    private static final int HANDLER_AUTH_FINISH = 20;
    private static final int HANDLER_SALES_PRICING_SUCCESS = 100;
    private static final int HANDLER_SALES_PRICING_FAILED = 200;
    private static final int HANDLER_BALANCE_INFO_SUCCESS = 300;
    private static final int HANDLER_BALANCE_INFO_FAILED = 400;
    private static final int HANDLER_ORDER_INFO_SUCCESS = 500;
    private static final int HANDLER_ORDER_INFO_FAILED = 600;
    private static final int HANDLER_USERINFO_SUCCESS = 700;
    private static final int HANDLER_USERINFO_FAILED = 800;
    /**
     * Watch-time thresholds in milliseconds, for example 20 * 60 * 1000 = 1,200,000. They are
     * compared against the player's duration and position values, which are in milliseconds as
     * well.
     */
    private static final int WATCHING_TIME_TWENTY_MIN = 20 * 60 * 1000;
    private static final int WATCHING_TIME_TEN_MIN = 10 * 60 * 1000;
    private static final int WATCHING_TIME_SIX_MIN = 6 * 60 * 1000;
    private static final int WATCHING_TIME_THREE_MIN = 3 * 60 * 1000;
    private static final int WATCHING_TIME_ONE_MIN = 1 * 60 * 1000;
    private int mCurPagePosition = 0;
    private MGSVDisplayCompDataBean mgsvDisplayCompDataBean = null;

    /**
     * Starts at 0, which matches none of the lifecycle codes, so prepared() may start playback
     * before onStart or onResume has changed it.
     */
    private int mCurrentFragmentState = 0;
    private MGSVSQMInfoConnection mSqmInfoConnection;
    private MGSVContentInfoBean mMGSVContentInfoBean;
    private MGSVPlayUrlBean curMGSVPlayUrlBean;
    private Map<String, MGSVUserInfoByIdBean> userInfoMap;
    private MGSVSalesPricingBean salesPricingBean;
    private MGSVLongVideoBean longVideoBean;
    private int curAlbumIndex = 0;
    /**
     * Defaults to true, so until a pricing request succeeds the plain end-trial view is chosen
     * over the pricing paywall whenever open-member is not offered.
     */
    private boolean salesPricingFail = true;
    private static final String VIDEO_TYPE = "video_Type";
    /**
     * Extra bottom margins that setPlaySize adds to the count row when the long-video row or the
     * album label is visible. They are passed straight to setMargins, so they are pixel values.
     */
    private static int VIWE_BOTTOM_H = 158;
    private static int TITLE_BOTTOM_H = 158;
    private MGSVVideoPosition mMGSVVideoPosition;
    private int videoType;
    /**
     * Trial length in milliseconds, parsed from the play info's seconds value. Zero disables the
     * trial-threshold check in the position handler.
     */
    private int trySeeDuration = 0;
    /**
     * Last value received by setUserVisibleHint. Its default of false keeps prepared() from
     * starting playback until the pager marks this page visible.
     */
    boolean isVisible;

    /**
     * Builds a fresh display bean that carries only the next episode's pID and updates the title.
     * The local bean shadows the field, so mgsvDisplayCompDataBean keeps the page's original item
     * for retry, startApp and the tip-code checks.
     */
    private void playNextVideo(MGSVContentInfoDataBean bean) {
        if (bean != null) {
            MGSVDisplayCompDataBean mgsvDisplayCompDataBean = new MGSVDisplayCompDataBean();
            if (title != null && bean.getName() != null) {
                title.setText(bean.getName());
            }
            mgsvDisplayCompDataBean.setpID(bean.getpID());
            playFeedDataItem(mgsvDisplayCompDataBean);
        }
    }

    /**
     * Stores the display item as Gson JSON in the argument bundle together with its pager position
     * and video type, so the arguments survive fragment recreation. onCreateView parses the item
     * back with the same type.
     */
    public static Fragment newInstance(int position, MGSVDisplayCompDataBean info, int videoType) {
        VerticalVideoPlayFragment newInstance = new VerticalVideoPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGE_POSITION, position);
        bundle.putString(PAGE_DATA, new Gson().toJson(info));
        bundle.putInt(VIDEO_TYPE, videoType);
        newInstance.setArguments(bundle);
        return newInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows or hides the basic end-trial overlay. Showing builds a new EndTrialView each time, and
     * removeAllViews first ensures only one is attached. The view's retry button hides it and
     * reloads the current URL, and its deep link goes to the host's open-member listener when one
     * is set, otherwise to startApp. The overlay swaps visibility with the title, count, album and
     * author rows, so all of those views must already be bound by onCreateView.
     */
    public void showEndTrialView(boolean isShow) {
        if (endTrialContainer != null) {
            if (isShow) {
                EndTrialView endTrialView = new EndTrialView(getContext());
                // The login flag is read when the view is built and only decides whether the view
                // offers a login entry.
                boolean isLogin = MGSVSharedPreferUtil.readB(getContext(), "isLogin");
                endTrialView.initView()
                        .setBackViewVisible(false)
                        .setOnBackClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickEventToUser(MGSVViewClickEvents.MGSV_BACK, null);
                            }
                        }).setIsShowLogin(isLogin).
                        setOnLoginClick(MGSVSDK.loginListener).
                        setOnRetryClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showEndTrialView(false);
                                requestUrl();
                            }
                        }).setOnDeepLinkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (MGSVSDK.openMemberNoJSListener != null) {
                            MGSVSDK.openMemberNoJSListener.openMemberClicked(getContext());
                        } else {
                            startApp();
                        }
                    }
                });
                endTrialContainer.removeAllViews();
                endTrialContainer.addView(endTrialView);
            }
            endTrialContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
            userinfoView.setVisibility(isShow ? View.GONE : View.VISIBLE);
            layoutCount.setVisibility(isShow ? View.GONE : View.VISIBLE);
            tvAlbumTitle.setVisibility(isShow ? View.GONE : View.VISIBLE);
            title.setVisibility(isShow ? View.GONE : View.VISIBLE);
            // Fades the container in on show and out on hide. Visibility is already set, so the
            // fade-out plays on a view that is already gone.
            Animation animation = AnimationUtils.loadAnimation(getContext(), isShow ? R.anim.mgsv_player_fade_in : R.anim.mgsv_player_fade_out);
            endTrialContainer.startAnimation(animation);

        }
    }

    /**
     * Shows or hides the pricing paywall. It is fed with the parsed sales pricing, the ticket
     * balance from balanceInfo (which may still be null) and whether open-member is offered. The
     * open-member, buy-ticket and use-ticket buttons route through showEndTrialDialog with an
     * action name. Login success and pay success each hide the paywall and reload the current URL.
     * Confirming ticket use requests order info, and that result returns through the handler to
     * orderInfo or orderInfoFail.
     */
    public void showMGEndTrialView(boolean isShow) {
        if (mgEndTrialContainer != null) {
            if (isShow) {
                MGEndTrialView endTrialView = new MGEndTrialView(getContext());
                // Captured once when the view is built and passed as isNoNeedLogin to
                // showEndTrialDialog, so a later login only takes effect after the paywall is
                // rebuilt.
                boolean isLogin = MGSVSharedPreferUtil.readB(getContext(), "isLogin");
                endTrialView.initView(salesPricingBean, ticketAmount, isShowOpenMember())
                        .setBackViewVisible(false)
                        .setBackBtnVisibility(View.GONE)
                        .setOnBackClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickEventToUser(MGSVViewClickEvents.MGSV_BACK, null);
                            }
                        }).setOnRetryClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMGEndTrialView(false);
                        requestUrl();
                    }
                }).setOnLoginDialogClick(new EndTrialLoginDialogListener() {
                    @Override
                    public void loginDialogClicked(Context context) {
                        if (MGSVSDK.loginListener != null) {
                            MGSVSDK.loginListener.login(getContext());
                        }
                    }
                }).setOnLoginStatusListener(new EndTrialLoginStatusListener() {
                    @Override
                    public void loginSuccess(Context context) {
                        showMGEndTrialView(false);
                        requestUrl();

                    }

                    @Override
                    public void loginFailed(Context context) {

                    }
                }).setOnOpenMemberClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEndTrialDialog(isLogin, "OPEN_MEMBER");
                    }
                }).setOnBuyTicketClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEndTrialDialog(isLogin, "BUY_TICKET");
                    }
                }).setOnUseTicketClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEndTrialDialog(isLogin, "USE_TICKET");
                    }
                }).setOnUseTicketsConfirm(new EndTrialListener() {
                    @Override
                    public void useTickets(Context context) {
                        // Order info is requested for the first pricing content bean only. Without
                        // any pricing content, confirming ticket use does nothing.
                        if (salesPricingBean != null && salesPricingBean.getContentBeans() != null && salesPricingBean.getContentBeans().size() > 0) {
                            MGSVServer.getMGSVServer(getContext()).getOrderInfo(salesPricingBean.getContentBeans().get(0), new MGSVNetHandler() {
                                @Override
                                public void onSuccess(String result) {
                                    if (handler != null) {
                                        Message message = handler.obtainMessage();
                                        message.obj = result;
                                        message.what = HANDLER_ORDER_INFO_SUCCESS;
                                        message.sendToTarget();
                                    }
                                }

                                @Override
                                public void onFail(String error) {
                                    if (handler != null) {
                                        handler.sendEmptyMessage(HANDLER_ORDER_INFO_FAILED);
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void buyMember(Context context) {
                    }
                }).setOnPaySuccess(new EndTrialPayListener() {
                    @Override
                    public void paySuccess(Context context) {
                        showMGEndTrialView(false);
                        requestUrl();
                    }

                    @Override
                    public void payFailed(Context context) {

                    }
                });
                mgEndTrialContainer.removeAllViews();
                mgEndTrialContainer.addView(endTrialView);
            }
            mgEndTrialContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), isShow ? R.anim.mgsv_player_fade_in : R.anim.mgsv_player_fade_out);
            mgEndTrialContainer.startAnimation(animation);
        }
    }

    /**
     * Two routes. If the user is logged in and the action is not USE_TICKET, OPEN_MEMBER goes to
     * the host's open-member listener when one is set; any other such action launches the external
     * app with promotion-way data and tracks the navigation. Otherwise, for example when logged
     * out or using a ticket, the price fields of the first pricing content bean go to
     * endTrialAction. Example: logged in with BUY_TICKET launches the app, while logged out with
     * OPEN_MEMBER goes to endTrialAction.
     */
    private void showEndTrialDialog(boolean isNoNeedLogin, String actionName) {
        if (isNoNeedLogin && !"USE_TICKET".equals(actionName)) {
            if ("OPEN_MEMBER".equals(actionName) && MGSVSDK.openMemberListener != null) {
                MGSVSDK.openMemberListener.openMember(getContext());
            } else {
                String pwid = MGSVRouterUtils.getPromotionWayResult(getContext(), mgsvDisplayCompDataBean.getpID());
                MGSVRouterUtils.processingClipboardInfo(getContext(), pageID, pwid);
                MGSVSqm.navigateMiguApp(MGSVRouterUtils.getPwId(pwid), programId, pageID, "3", "", "", "", "");
                MGSVDownloadSDKServer.getInstance(getContext()).doStartApp("com.cmcc.valrerex", programId, programId, getResources().getString(R.string.goto_migu_app_video_txt));
            }
        } else {
            String paymentsAmount = "";
            String amount = "";
            String periodUnit = "";
            if (salesPricingBean != null && salesPricingBean.getContentBeans() != null && salesPricingBean.getContentBeans().size() > 0) {
                periodUnit = salesPricingBean.getContentBeans().get(0).getAuthorization_periodUnit();
                amount = salesPricingBean.getContentBeans().get(0).getAuthorization_amount();
                // The helper returns -1 when the content bean has no movie-ticket payment; in that
                // case paymentsAmount stays an empty string.
                int paymentsIndex = MGSVParseTools.getMovieTicketPayPayments(salesPricingBean.getContentBeans().get(0));
                if (paymentsIndex != -1) {
                    paymentsAmount = salesPricingBean.getContentBeans().get(0).getPaymentsBeans().get(paymentsIndex).getPayments_amount();
                }
            }
            MGSVRouterUtils.endTrialAction(getContext(), isNoNeedLogin, isVip(), actionName, paymentsAmount, amount, periodUnit, programId, pageID);
        }
    }


    /**
     * Handles HANDLER_START_PLAY. It keeps the parsed play bean, starts the album request and
     * passes the authorization result to the controller. For implicit-login channels, a FAIL
     * result first fetches sales pricing, whose handler step calls requestUrl either way. For
     * other channels, a VIP user with a stored phone number and a trial URL first asks for an
     * authorized URL, then requestUrl runs after HANDLER_AUTH_FINISH. Every other case calls
     * requestUrl directly.
     */
    private void playVideo(Object obj) {
        if (obj != null) {
            // The object must be a MGSVPlayUrlBean, as posted by playFeedDataItem.
            curMGSVPlayUrlBean = (MGSVPlayUrlBean) obj;
            getContentInfo();
            authResult = curMGSVPlayUrlBean.getAuth_authResult();
            mUserPlayer.getControllerView().setAuthResult(authResult);

            if (getContext() != null) {
                if (SDKConfig.Companion.isImplicitLoginChannel(getContext())) {
                    if ("FAIL".equals(authResult)) {

                        MGSVServer.getMGSVServer(getContext()).getSalesPricing(curMGSVPlayUrlBean.getContent_contId(), curMGSVPlayUrlBean.getSerialContentId(), new MGSVNetHandler() {
                            @Override
                            public void onSuccess(String result) {
                                if (handler == null) {
                                    return;
                                }
                                // Pricing counts as successful only when there is at least one
                                // content bean and that bean has a movie-ticket payment.
                                // salesPricingFail records the outcome for the later choice
                                // between the two trial views.
                                salesPricingBean = MGSVParseTools.parseMGSVSalesPricingData(curMGSVPlayUrlBean.getContent_contId(), result);
                                Message msg = handler.obtainMessage();
                                if (salesPricingBean != null && salesPricingBean.getContentBeans() != null && salesPricingBean.getContentBeans().size() > 0 && MGSVParseTools.getMovieTicketPayPayments(salesPricingBean.getContentBeans().get(0)) != -1) {
                                    msg.what = HANDLER_SALES_PRICING_SUCCESS;
                                    salesPricingFail = false;
                                } else {
                                    msg.what = HANDLER_SALES_PRICING_FAILED;
                                    salesPricingFail = true;
                                }
                                msg.sendToTarget();

                            }

                            @Override
                            public void onFail(String error) {
                                salesPricingFail = true;
                                if (handler != null) {
                                    handler.sendEmptyMessage(HANDLER_SALES_PRICING_FAILED);
                                }
                            }
                        });
                    } else {
                        requestUrl();
                    }
                } else {
                    // The authorization request is made only for VIP users with a stored phone
                    // number who were given a trial URL; it may upgrade that trial URL to a full
                    // one.
                    if (isVip() && !TextUtils.isEmpty(MGSVPlayerResource.getPhoneNumber(getContext().getApplicationContext())) && this.curMGSVPlayUrlBean.getUrlInfo_urlType().equals("trial")) {
                        String userid = MGSVPlayerResource.getPhoneNumber(getContext().getApplicationContext());
                        String contentId = this.curMGSVPlayUrlBean.getContent_contId();
                        // Uses the rate of mMGSVVideoPosition when that is set, otherwise the
                        // stored rate type.
                        int rateType = mMGSVVideoPosition != null ? mMGSVVideoPosition.getRate() : RateTypeUtil.getRateType(getContext().getApplicationContext());
                        MGSVServer.getMGSVServer(getContext().getApplicationContext()).getAuth(userid, contentId, rateType, new MGSVNetHandler() {
                            @Override
                            public void onSuccess(String result) {
                                MGSVAuthPlayUrlBean bean = MGSVParseTools.parseAuth(ManifestUtils.Companion.getChannelID(getContext()), result);
                                if (bean != null && !TextUtils.isEmpty(bean.getPlayUrl())) {
                                    // The trial URL is replaced only when the authorization
                                    // response parses to a non-empty play URL. Both success and
                                    // failure post HANDLER_AUTH_FINISH, so playback continues
                                    // either way.
                                    curMGSVPlayUrlBean.setUrlInfo_url(bean.getPlayUrl());
                                    curMGSVPlayUrlBean.setUrlInfo_needClothHat(bean.isNeedClothHat());
                                }
                                if (handler != null) {
                                    handler.sendEmptyMessage(HANDLER_AUTH_FINISH);
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                if (handler != null) {
                                    handler.sendEmptyMessage(HANDLER_AUTH_FINISH);
                                }
                            }
                        });

                    } else {
                        requestUrl();
                    }
                }
            }
        }
    }


    /**
     * Reads the stored VIP flag through the application context.
     */
    private boolean isVip() {
        if (getContext().getApplicationContext() != null) {
            return MGSVSharedPreferUtil.isVip(getContext().getApplicationContext());
        }
        return false;
    }

    // 鉴权完毕
    private void getAuthFinish() {

        // Plays whatever URL curMGSVPlayUrlBean now holds: the authorized one if the auth call
        // replaced it, otherwise the original trial URL.
        requestUrl();

    }

    private void orderInfoFail() {

        // The activity is used only as a non-null check; casting assumes the host is
        // VerticalVideoPlayingActivity. A failed order lookup reports the ticket payment as
        // unsuccessful.
        VerticalVideoPlayingActivity context = ((VerticalVideoPlayingActivity) getActivity());
        if (context != null) {
            MGSVRouterUtils.payTicketsAction(getActivity(), false, mgsvDisplayCompDataBean.getpID(), mgsvDisplayCompDataBean.getPageID());
        }

    }

    /**
     * Parses the order response into a state string. Only "ACCEPTED" is reported as a successful
     * ticket payment; any other value, including null, reports failure.
     */
    private void orderInfo(Object object) {
        String awordState = MGSVParseTools.parseMGSVOrderInfoData((String) object);
        VerticalVideoPlayingActivity context = ((VerticalVideoPlayingActivity) getActivity());
        if (context != null) {
            if ("ACCEPTED".equals(awordState)) {
                MGSVRouterUtils.payTicketsAction(getContext(), true, mgsvDisplayCompDataBean.getpID(), mgsvDisplayCompDataBean.getPageID());
            } else {
                MGSVRouterUtils.payTicketsAction(getContext(), false, mgsvDisplayCompDataBean.getpID(), mgsvDisplayCompDataBean.getPageID());
            }
        }

    }

    /**
     * Counts VIP and USE_TICKET tip codes as paid content. A missing bean falls back to "NORMAL",
     * and a null tip code gives false.
     */
    private boolean isVideoVIP() {
        String tipCode = mgsvDisplayCompDataBean != null ? mgsvDisplayCompDataBean.getTip_code() : "NORMAL";
        return tipCode != null ? tipCode.equals("VIP") || tipCode.equals("USE_TICKET") : false;
    }

    /**
     * True only for the USE_TICKET tip code. Callers use it to keep VIP users out of ticket-only
     * content and to show the ticket toast.
     */
    private boolean isVideoTICKET() {
        String tipCode = mgsvDisplayCompDataBean != null ? mgsvDisplayCompDataBean.getTip_code() : "NORMAL";
        return tipCode != null ? tipCode.equals("USE_TICKET") : false;
    }

    /**
     * Keeps the amount of the first balance entry as ticketAmount for the next paywall build. An
     * empty or unparsable response leaves the previous value in place.
     */
    private void balanceInfo(Object object) {
        List<MGSVBalanceInfoBean> balanceInfoBeans = MGSVParseTools.parseMGSVBalanceInfoData((String) object);
        if (balanceInfoBeans != null && balanceInfoBeans.size() > 0) {
            ticketAmount = balanceInfoBeans.get(0).getAmount();
        }
    }

    /**
     * Pricing was unavailable, so the trial URL plays without pricing data and the plain end-trial
     * view will be chosen later.
     */
    private void salesPricingFail() {
        requestUrl();
    }

    /**
     * Starts playback at once and fetches the ticket balance in parallel. The balance only affects
     * the ticket amount shown when the paywall is built later.
     */
    private void salesPricing() {
        requestUrl();
        MGSVServer.getMGSVServer(getContext().getApplicationContext()).getBalanceInfo("VALREREX_TICKET", new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                if (handler == null) {
                    return;
                }
                Message msg = handler.obtainMessage();
                msg.obj = result;
                msg.what = HANDLER_BALANCE_INFO_SUCCESS;
                msg.sendToTarget();
            }

            @Override
            public void onFail(String error) {
                if (handler != null) {
                    handler.sendEmptyMessage(HANDLER_BALANCE_INFO_FAILED);
                }
            }
        });
    }

    /**
     * The order matters. Arguments are parsed, the layout is inflated, views are bound, the player
     * is configured, orientation UI is applied, then the handler is created before any request
     * starts, because callbacks drop their results while the handler is null. Finally play info,
     * the author profile and the long-video link are requested.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        try {
            if (getArguments() != null) {
                mCurPagePosition = getArguments().getInt(PAGE_POSITION);
                String feedData = getArguments().getString(PAGE_DATA);
                mgsvDisplayCompDataBean =
                        new Gson().fromJson(feedData, new TypeToken<MGSVDisplayCompDataBean>() {
                        }.getType());
                videoType = getArguments().getInt(VIDEO_TYPE);
                // An absent program or page id becomes an empty string, so later string uses get a
                // value instead of null.
                programId = mgsvDisplayCompDataBean.getpID() != null ? mgsvDisplayCompDataBean.getpID() : "";
                pageID = mgsvDisplayCompDataBean.getPageID() != null ? mgsvDisplayCompDataBean.getPageID() : "";

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        mSqmInfoConnection = new MGSVSQMInfoConnection();

        // Inflation uses the container's context, so the fragment is expected to be attached
        // inside a parent view.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.mgsv_vertica_video_playing_view, container, false);


        mUserPlayer = view.findViewById(R.id.normal_view);
        coverImage = view.findViewById(R.id.video_mdv_cover);
        endTrialContainer = view.findViewById(R.id.end_trial_view);
        mgEndTrialContainer = view.findViewById(R.id.end_mg_trial_view);
        getPlayUrlErrorContainer = view.findViewById(R.id.url_request_error_layout);
        errView = view.findViewById(R.id.err_view);
        requestFailDesc = errView.findViewById(R.id.tv_request_fail_desc);
        retryButton = errView.findViewById(R.id.retry_button);
        // Retry hides the error view and restarts from the play-info request for the page's
        // original item.
        retryButton.setOnClickListener(v -> {
            errView.setVisibility(View.GONE);
            playFeedDataItem(mgsvDisplayCompDataBean);
        });
        requestFailDesc.setText(getResources().getString(R.string.net_request_fail_desc));
        errView.setVisibility(View.GONE);
        endPlayContainer = view.findViewById(R.id.end_play_view);
        title = view.findViewById(R.id.title_text);
        tvAlbumTitle = view.findViewById(R.id.tv_album_title);
        layoutCount = view.findViewById(R.id.layout_count);
        userinfoView = view.findViewById(R.id.userinfo_view);
        userName = view.findViewById(R.id.name_text);
        tvCountDown = view.findViewById(R.id.tv_countDown);
        switchingFullScreenIcon = view.findViewById(R.id.switching_fullScreen_icon);
        userName.setVisibility(View.GONE);
        author_img = view.findViewById(R.id.author_img);
        author_name = view.findViewById(R.id.author_name);
        coverImage.setVisibility(View.GONE);
        longvideo_view = view.findViewById(R.id.longvideo_view);
        longvideo_icon = view.findViewById(R.id.longvideo_icon);
        longvideo_tip = view.findViewById(R.id.longvideo_tip);
        longvideo_fllowicon = view.findViewById(R.id.longvideo_fllowicon);
        if (longvideo_fllowicon != null) {
            // The related long-video icon only acts once a long video with a pID has been loaded.
            // It tracks the click and then opens the jump dialog with reason code 15.
            longvideo_fllowicon.setOnClickListener(v -> {
                if (longVideoBean != null && !TextUtils.isEmpty(longVideoBean.getpID())) {
                    doEventClickTrack("region_positive_related", pageID, programId, 15, "");
                    showDialog("com.cmcc.valrerex", pageID, longVideoBean.getpID(), programId, getResources().getString(R.string.goto_migu_app_video_txt), 15);
                }
            });
        }
        longvideo_title = view.findViewById(R.id.longvideo_title);
        longvideo_view.setVisibility(View.GONE);
        title.setText(mgsvDisplayCompDataBean.getName());
        // Shows the item's duration string until the first position tick replaces it with the
        // remaining time.
        tvCountDown.setText(mgsvDisplayCompDataBean.getDuration());
        if (coverImage != null) {
            if (mgsvDisplayCompDataBean != null && (mgsvDisplayCompDataBean.getPics().getHighResolutionV() != null)) {
                MGSVGlideTools.setImageWithGlide(getContext(), mgsvDisplayCompDataBean.getPics().getHighResolutionV(), MGSVViewDisplayUtil.getScreenWidth(getActivity()), MGSVViewDisplayUtil.getScreenHeight(getActivity()), coverImage);
            }
        }

        // Configures the player before the first request, because the play-info callback calls
        // mUserPlayer.setVideoSize.
        initVideoView();
        changeSmallOrFullScreenUI();
        // The handler is created only once and is reused if the view is recreated while the
        // fragment instance survives.
        if (handler == null) {
            handler = new MyHandler(this);
        }
        if (mgsvDisplayCompDataBean != null) {
            playFeedDataItem(mgsvDisplayCompDataBean);
            // Side requests run only for a non-empty author id and a non-empty content id
            // respectively.
            if (!TextUtils.isEmpty(mgsvDisplayCompDataBean.getAuthor())) {
                findUserInfoAndRelationsByUserIds(mgsvDisplayCompDataBean.getAuthor());
            }
            if (!TextUtils.isEmpty(mgsvDisplayCompDataBean.getContentID())) {
                requestLongVideoInfo(mgsvDisplayCompDataBean.getContentID());
            }
        }
        switchingFullScreenIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for sensor landscape. The resulting configuration change runs
                // changeSmallOrFullScreenUI, which hides the portrait overlays.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        });
        tvAlbumTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopEpisode();
            }
        });
        return view;
    }

    /**
     * Starts DialogActivity with a JUMP_DETAIL_PAGE action JSON whose params carry the page id and
     * the content id (the content id fills both contentID and longVideoID). An empty page id falls
     * back to a fixed id. FLAG_ACTIVITY_NEW_TASK lets the start go through a plain Context. JSON
     * or start failures are only logged.
     */
    private void showDialog(String packageID, String pageID, String contentID, String programID, String desc, int result) {
        if (TextUtils.isEmpty(pageID)) {
            pageID = "61fb7b0ec4c745bb97b90eb2b14b83c7";
        }
        doEventTrack("pop_pull_up_app", pageID, programId, 15, "");
        try {
            JSONObject urlJson = new JSONObject();
            urlJson.put("type", "JUMP_DETAIL_PAGE");

            JSONObject params = new JSONObject();
            params.put("frameID", "default-frame");
            params.put("pageID", pageID);
            params.put("contentID", contentID);
            params.put("longVideoID", contentID);
            params.put("location", "MGSV_SDK");
            urlJson.put("params", params);

            Intent intent = new Intent(getContext(), DialogActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("packageId", packageID);
            intent.putExtra("action", urlJson.toString());
            intent.putExtra("desc", desc);
            intent.putExtra("pageID", pageID);
            intent.putExtra("result", result);
            intent.putExtra("programID", programID);
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtil.info(e.getMessage());
        }
    }

    /**
     * The parser keys its map by the exact userIds string passed in. Success needs an entry with
     * both a picture and a name; only then is HANDLER_USERINFO_SUCCESS posted with that entry. A
     * response code other than "0", or "4000" for a null body, is reported as a quality event
     * together with the request start time.
     */
    private void findUserInfoAndRelationsByUserIds(String userIds) {
        long startTime = System.currentTimeMillis();
        MGSVServer.getMGSVServer(getContext()).findUserInfoAndRelationsByUserIds(userIds, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                String code;
                String msg;
                if (handler == null) {
                    // Without a handler the result cannot reach the UI, so it is reported with
                    // code "9999" and dropped.
                    MGSVSqm.programInfoEvent(getContext().getApplicationContext(), programId, startTime, "9999", pageID, "VerticalVideoPlayFragment findUserInfoAndRelationsByUserIds handler is null");
                    return;
                }
                userInfoMap = MGSVParseTools.parseUserInfoById(userIds, result);
                Message message = handler.obtainMessage();

                if (userInfoMap != null && userInfoMap.get(userIds) != null && userInfoMap.get(userIds).getPicture() != null && userInfoMap.get(userIds).getSname() != null) {
                    MGSVUserInfoByIdBean mgsvUserInfoBean = userInfoMap.get(userIds);
                    message.what = HANDLER_USERINFO_SUCCESS;
                    message.obj = mgsvUserInfoBean;
                    getUserInfoById = true;
                } else {
                    message.what = HANDLER_USERINFO_FAILED;
                    getUserInfoById = false;
                }

                message.sendToTarget();
                if (result != null) {
                    code = MGSVSqm.getCode(result);
                    msg = "VerticalVideoPlayFragment findUserInfoAndRelationsByUserIds " + MGSVSqm.getCodeDesc(result);
                } else {
                    code = "4000";
                    msg = "VerticalVideoPlayFragment findUserInfoAndRelationsByUserIds result is null";
                }
                if (!TextUtils.equals("0", code)) {
                    MGSVSqm.programInfoEvent(getContext().getApplicationContext(), programId, startTime, code, pageID, msg);
                }
            }

            // On failure, a quality event is sent only when the handler is null; otherwise nothing
            // is posted and the author row keeps its defaults.
            @Override
            public void onFail(String error) {
                if (handler == null) {
                    MGSVSqm.programInfoEvent(getContext().getApplicationContext(), programId, startTime, "9999", pageID, "VerticalVideoPlayingActivity getContentDetail handler is null");
                }
            }
        });
    }

    /**
     * The raw response goes to the handler unparsed, and parsing happens in the
     * HANDLER_REQUEST_LONGVIDEO_SUCCESS branch. A failure posts HANDLER_REQUEST_LONGVIDEO_FAIL,
     * which the handler ignores. As with the author request, non-"0" codes are reported as quality
     * events.
     */
    private void requestLongVideoInfo(String programID) {
        long startTime = System.currentTimeMillis();
        MGSVServer.getMGSVServer(getContext()).requestLongVideoInfo(programID, new MGSVNetHandler() {
            @Override
            public void onSuccess(String result) {
                String code;
                String msg;
                if (handler == null) {
                    MGSVSqm.programInfoEvent(getContext().getApplicationContext(), programId, startTime, "9999", pageID, "VerticalVideoPlayFragment requestLongVideoInfo handler is null");
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = HANDLER_REQUEST_LONGVIDEO_SUCCESS;
                message.obj = result;
                message.sendToTarget();
                if (result != null) {
                    code = MGSVSqm.getCode(result);
                    msg = "VerticalVideoPlayFragment requestLongVideoInfo " + MGSVSqm.getCodeDesc(result);
                } else {
                    code = "4000";
                    msg = "VerticalVideoPlayFragment requestLongVideoInfo result is null";
                }
                if (!TextUtils.equals("0", code)) {
                    MGSVSqm.programInfoEvent(getContext().getApplicationContext(), programId, startTime, code, pageID, msg);
                }
            }

            @Override
            public void onFail(String error) {
                if (handler == null) {
                    MGSVSqm.programInfoEvent(getContext().getApplicationContext(), programId, startTime, "9999", pageID, "VerticalVideoPlayFragment requestLongVideoInfo handler is null");
                    return;
                }
                Message message = handler.obtainMessage();
                message.what = HANDLER_REQUEST_LONGVIDEO_FAIL;
                message.obj = error;
                message.sendToTarget();
            }
        });
    }

    private void playFeedDataItem(MGSVDisplayCompDataBean feedBean) {
        programId = feedBean.getpID();
        try {
            long startTime = System.currentTimeMillis();
            if (TextUtils.isEmpty(feedBean.getpID())) {
                MGSVSqm.playingProcessQualityEvent(getContext().getApplicationContext(), "",
                        startTime,
                        "4001",
                        "",
                        " MGSVWidgetList.class feedBean.getPID() is null", "");
            }
            MGSVServer.getMGSVServer(getContext()).getVideoInfo(programId, false, false, false, RateTypeUtil.getRateType(getContext()), new MGSVNetHandler2() {
                @Override
                public void onSuccess(String result) {
                    MGSVPlayUrlBean bean = MGSVParseTools.parseMGSVPlayUrlBean(ManifestUtils.Companion.getChannelID(getContext()), result);
                    if (bean != null && bean.getUrlInfo_mediaSize() != null) {
                        mUserPlayer.setVideoSize(bean.getUrlInfo_mediaSize());
                    }
                    if (bean != null) {
                        try {
                            // The trial length arrives in seconds and is converted to
                            // milliseconds, so "360" becomes 360000. A missing or non-numeric
                            // value leaves the previous trySeeDuration unchanged.
                            trySeeDuration = Integer.parseInt(bean.getUrlInfo_trySeeDuration()) * 1000;
                        } catch (Exception e) {

                        }
                    }
                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        if (bean != null) {
                            message.obj = bean;
                            message.what = HANDLER_START_PLAY;
                        } else {
                            message.what = HANDLER_GET_URL_FAIL;
                            String copyrightObj = getResources().getString(R.string.copyright_error);
                            if (!TextUtils.isEmpty(copyrightObj)) {
                                message.obj = copyrightObj;
                            }
                        }
                        message.sendToTarget();
                    }
                }

                @Override
                public void onFail(String error, Exception exception) {
                    MGSVViewDisplayUtil.ToastTips(getContext(), getResources().getString(R.string.copyright_error), false);
                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        message.what = HANDLER_GET_URL_FAIL;
                        message.sendToTarget();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Loads the stream only when a play bean with a URL and a page item with a pID both exist;
     * otherwise it does nothing. Playback then begins through the listener's prepared() callback.
     * setPlaySize runs after setVideoPath so the layout matches the stream's shape.
     */
    private void requestUrl() {
        if (curMGSVPlayUrlBean != null && mgsvDisplayCompDataBean != null && mgsvDisplayCompDataBean.getpID() != null) {
            if (curMGSVPlayUrlBean.getUrlInfo_url() != null) {
                mUserPlayer.setProgramId(mgsvDisplayCompDataBean.getpID());
                mUserPlayer.setAdFree(true);
                mUserPlayer.setVideoPath(curMGSVPlayUrlBean.getUrlInfo_url());
                setPlaySize(curMGSVPlayUrlBean);
            }
        }

    }

    /**
     * Sets up the widget as a normal-type feed player in vertical compact style with the SDK
     * config key and version. feedPlayerListener receives playback events and this fragment
     * receives user events. The 4G alert background uses the cover image only when videoType is 1
     * and a high-resolution vertical picture exists.
     */
    private void initVideoView() {
        if (mUserPlayer != null) {
            mUserPlayer.initVideoView(getActivity(), MGSVBaseIxveVik.VideoType.NORMAL, MGSVConfig.getConfigKey(getContext()), MGSVConfig.getVersion(getContext()), feedPlayerListener, this);
            mUserPlayer.setFeedVideo(true);
            mUserPlayer.hideBackBtn();
            if (mUserPlayer.getControllerView() != null) {
                mUserPlayer.getControllerView().setBottomControlLayout2Visible(true);
                mUserPlayer.getControllerView().setVerticalPlay(true);
                mUserPlayer.getControllerView().setCompStyle("VERTICAL_VIDEO");
                mUserPlayer.setNeedStartOnWindowFocusChanged(false);
            }

            mUserPlayer.getControllerView().setSmallVideo(true, false);
            if (videoType == 1) {
                if (!TextUtils.isEmpty(mgsvDisplayCompDataBean.getPics().getHighResolutionV())) {
                    mUserPlayer.set4GAlertBackground(mgsvDisplayCompDataBean.getPics().getHighResolutionV(), MGSVViewDisplayUtil.getScreenWidth(getContext()), MGSVViewDisplayUtil.getScreenHeight(getContext()));
                }
            }
            // Returning false tells the framework that this view does not take part in the drag
            // operation.
            mUserPlayer.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    return false;
                }
            });
        }
    }

    /**
     * End-of-play overlay, shown from the trial-tip handler for free content. Rewatch logs a RETRY
     * click to both analytics sinks, hides the overlay and reloads the same URL. The deep link
     * logs an app-open click and launches the external app with the page item's ids. The URL type,
     * or an empty string when there is no play bean, is passed to the view.
     */
    private void showEndPlayView(boolean isShow) {
        if (endPlayContainer != null) {
            if (isShow) {
                EndPlayView endPlayView = new EndPlayView(getContext());
                String mgsvContentInfobean = curMGSVPlayUrlBean == null ? "" : curMGSVPlayUrlBean.getUrlInfo_urlType();
                endPlayView.initView(mgsvContentInfobean).setBackViewVisible(false).setOnBackClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickEventToUser(MGSVViewClickEvents.MGSV_BACK, null);
                    }
                }).setOnRewatchClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSqmInfoConnection != null) {
                            mSqmInfoConnection.setProgramClickInfo(mgsvDisplayCompDataBean.getpID(), MGSVProgramClickEvent.MGSVClickType.RETRY.getClickType(), getContext());
                            MGSVSqm.logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.getEventName(), mSqmInfoConnection.getProgramClickInfo(), 0);
                        }
                        AmberSDKManager.Companion.amberProgramClick(mgsvDisplayCompDataBean.getpID(),MGSVProgramClickEvent.MGSVClickType.RETRY.getClickType());
                        showEndPlayView(false);
                        requestUrl();
                    }
                }).setOnDeepLinkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSqmInfoConnection != null) {
                            mSqmInfoConnection.setProgramClickInfo(mgsvDisplayCompDataBean.getpID(), MGSVProgramClickEvent.MGSVClickType.OPEN_MIGU_VIDEO.getClickType(), getContext());
                            MGSVSqm.logCustomEvent(MGSVSQMBaseEvents.MGSVPlayerEventType.MGSV_PROGRAM_CLICK.getEventName(), mSqmInfoConnection.getProgramClickInfo(), 0);
                        }
                        AmberSDKManager.Companion.amberProgramClick(mgsvDisplayCompDataBean.getpID(),MGSVProgramClickEvent.MGSVClickType.OPEN_MIGU_VIDEO.getClickType());
                        String pwid = MGSVRouterUtils.getPromotionWayResult(getContext(), mgsvDisplayCompDataBean.getpID());
                        MGSVRouterUtils.processingClipboardInfo(getContext(), mgsvDisplayCompDataBean.getPageID(), pwid);
                        MGSVSqm.navigateMiguApp(MGSVRouterUtils.getPwId(pwid), mgsvDisplayCompDataBean.getpID(), mgsvDisplayCompDataBean.getPageID(), "3", "", "", "", "");
                        MGSVDownloadSDKServer.getInstance(getContext()).doStartApp("com.cmcc.valrerex", mgsvDisplayCompDataBean.getPageID(), mgsvDisplayCompDataBean.getpID());
                    }
                });
                endPlayContainer.removeAllViews();
                endPlayContainer.addView(endPlayView);
            }
            endPlayContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
            Animation animation = AnimationUtils.loadAnimation(getContext(), isShow ? R.anim.mgsv_player_fade_in : R.anim.mgsv_player_fade_out);
            endPlayContainer.startAnimation(animation);

        }
    }

    /**
     * Returns early if the handler does not exist yet, so events that arrive before onCreateView
     * are ignored. A play click keeps the screen on. A position tick expects contentMap to map the
     * event's name to an Integer position in milliseconds. An episode click expects the selected
     * bean under the "MGSVContentInfoDataBean" key.
     */
    @Override
    public void onClickEventToUser(MGSVViewClickEvents viewsClickEvents, Map<String, Object> contentMap) {
        if (handler == null) {
            return;
        }
        if (viewsClickEvents == MGSVViewClickEvents.MGSV_BACK) {
            // back is not handled by this fragment
        } else if (viewsClickEvents == MGSVViewClickEvents.MGSV_VIDEO_PLAY) {
            MGSVViewDisplayUtil.screenKeepOnOrNot(getActivity().getWindow(), true);
        } else if (viewsClickEvents == MGSVViewClickEvents.MSGV_POSITION_CHANGED) {
            int currentPosition = (int) contentMap.get(viewsClickEvents.name());
            if (mUserPlayer == null) {
                return;
            }
            int duration = mUserPlayer.getDuration();
            // The trial threshold wins over the duration bands. Example: a trial of 120 s gives
            // 120000, so the tip is posted at 120000 ms whatever the tip code. Otherwise, for paid
            // content, a 25-minute video posts at 6 minutes, a 15-minute one at 3 minutes and a
            // 5-minute one at 1 minute. The handler runs the same branch for all three tip codes.
            // Videos of 1 minute or less get no tip.
            if (trySeeDuration > 0 && currentPosition >= trySeeDuration) {
                handler.sendEmptyMessage(HANDLER_SHOW_SIX_DURATION_TIP);
            } else if (duration > WATCHING_TIME_TWENTY_MIN) {
                if (currentPosition >= WATCHING_TIME_SIX_MIN && isVideoVIP()) {
                    handler.sendEmptyMessage(HANDLER_SHOW_SIX_DURATION_TIP);
                }
            } else if (duration > WATCHING_TIME_TEN_MIN) {
                if (currentPosition >= WATCHING_TIME_THREE_MIN && isVideoVIP()) {
                    handler.sendEmptyMessage(HANDLER_SHOW_THREE_DURATION_TIP);
                }
            } else if (duration > WATCHING_TIME_ONE_MIN) {
                if (currentPosition >= WATCHING_TIME_ONE_MIN && isVideoVIP()) {
                    handler.sendEmptyMessage(HANDLER_SHOW_THREE_DURATION_TIP);
                }
            }
            // Shows the remaining time. For example, duration 900000 and position 180000 leave
            // 720000, which stringForTime formats.
            int countDownTime = duration - currentPosition;
            tvCountDown.setText(MGSVViewDisplayUtil.stringForTime(countDownTime));
        } else if (viewsClickEvents == MGSVViewClickEvents.MSGV_EPISODE_ITEM_CLICK_LIST) {
            closePopWindow();
            MGSVContentInfoDataBean bean = (MGSVContentInfoDataBean) contentMap.get("MGSVContentInfoDataBean");
            MGSVDisplayCompDataBean mgsvDisplayCompDataBean = new MGSVDisplayCompDataBean();
            if (title != null && bean.getName() != null) {
                title.setText(bean.getName());
            }
            mgsvDisplayCompDataBean.setpID(bean.getpID());
            // Finds the clicked episode by pID. Because the loop does not break, a duplicate pID
            // resolves to its last index, and a missing pID leaves nextAlbumIndex unchanged.
            for (int i = 0; i < mMGSVContentInfoBean.getDatas().size(); i++) {
                // 记录被点击剧集在列表中的位置
                if (bean.getpID().equals(mMGSVContentInfoBean.getDatas().get(i).getpID())) {
                    nextAlbumIndex = i;
                }
            }

            playFeedDataItem(mgsvDisplayCompDataBean);
        }
    }


    /**
     * Dismisses the episode popup and drops the reference so that showPopEpisode builds a new one
     * next time.
     */
    private void closePopWindow() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }
    }

    /**
     * Open-member is offered only when a play bean exists and its content tip code is not "VIP";
     * without a play bean the result is false.
     */
    private boolean isShowOpenMember() {
        return curMGSVPlayUrlBean != null && !"VIP".equals(curMGSVPlayUrlBean.getContent_tip_code()) ? true : false;
    }

    /**
     * Prefers the episode-set id when it is non-empty and not the literal text "null"; otherwise
     * it uses programId, so single videos look up their own details.
     */
    private void getContentInfo() {
        if (curMGSVPlayUrlBean != null && !TextUtils.isEmpty(curMGSVPlayUrlBean.getEpsId()) && !"null".equals(curMGSVPlayUrlBean.getEpsId())) {
            getContentDetail(curMGSVPlayUrlBean.getEpsId());
        } else {
            getContentDetail(programId);
        }
    }

    /**
     * Parses the album. The album label shows a fixed prefix plus the album name, and is made
     * visible only in portrait when the list is non-empty. While nextAlbumIndex is 0 it locates
     * the current item by matching the page's content id against each episode pID and syncs the
     * title if the names differ. Because 0 also means unset, the search runs again whenever the
     * current item really is first.
     */
    private void getContentDetail(String contentId) {
        MGSVServer.getMGSVServer(getContext()).getContentDetail(contentId, new MGSVNetHandler2() {
            @Override
            public void onSuccess(String result) {

                mMGSVContentInfoBean = MGSVParseTools.parseMGSVContentInfoBean(result);
                if (mMGSVContentInfoBean.getDatas() != null && ArrayUtils.isNotEmpty(mMGSVContentInfoBean.getDatas())) {
                    tvAlbumTitle.setText("专辑 · " + mMGSVContentInfoBean.getName());
                    if (isPortrait()) {
                        tvAlbumTitle.setVisibility(View.VISIBLE);
                    }

                } else {
                    tvAlbumTitle.setVisibility(View.GONE);
                }
                if (nextAlbumIndex == 0) {
                    for (int i = 0; i < mMGSVContentInfoBean.getDatas().size(); i++) {
                        String contID = mgsvDisplayCompDataBean.getContentID();
                        if (contID.equals(mMGSVContentInfoBean.getDatas().get(i).getpID())) {
                            nextAlbumIndex = i;
                            if (title != null && !mgsvDisplayCompDataBean.getName().equals(mMGSVContentInfoBean.getDatas().get(i).getName())) {
                                title.setText(mMGSVContentInfoBean.getDatas().get(i).getName());
                            }
                            break;
                        }

                    }
                }

            }

            @Override
            public void onFail(String result, Exception exception) {
                // Without album data the label stays hidden, so the episode popup cannot be opened
                // from it.
                tvAlbumTitle.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Rebuilds the popup on each open. The adapter receives programId to mark the current episode
     * and this fragment as its callback, so item taps come back as MSGV_EPISODE_ITEM_CLICK_LIST.
     * The width comes from the visible bounds of the album label's grandparent, and the height is
     * two thirds of the screen (2400 px gives 1600). The popup is anchored at the bottom with zero
     * offsets. This needs mMGSVContentInfoBean, which is loaded before the label becomes visible.
     */
    private void showPopEpisode() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
        View popupView = LayoutInflater.from(getContext()).inflate(R.layout.mgsv_play_vertical_detail_album_popup, null);
        TextView popupAlbumTitle = popupView.findViewById(R.id.tv_album_title);
        popupAlbumTitle.setText(mMGSVContentInfoBean.getName());

        RecyclerView rvAlbumList = popupView.findViewById(R.id.rv_album_list);
        rvAlbumList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAlbumList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds 8dp of space below every episode row.
                outRect.bottom = MGSVViewDisplayUtil.dp2px(getContext(), 8);
            }
        });
        vPlayAlbumAdapter = new VPlayAlbumAdapter(getContext(), programId, mMGSVContentInfoBean.getDatas(), this);
        rvAlbumList.setAdapter(vPlayAlbumAdapter);
        vPlayAlbumAdapter.notifyDataSetChanged();

        try {
            View popPosition = (View) tvAlbumTitle.getParent().getParent();
            Rect rect = new Rect();
            popPosition.getGlobalVisibleRect(rect);
            int width = rect.right - rect.left;
            popup = new PopupWindow(popupView, width, MGSVViewDisplayUtil.getScreenHeight(getContext()) * 2 / 3);

            ImageView ivClose = popupView.findViewById(R.id.iv_album_close);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popup != null) {
                        popup.dismiss();
                        popup = null;
                    }
                }
            });
            int[] location = new int[]{0, 0};
            popup.setAnimationStyle(R.style.mypopwindow_anim_style);
            popup.showAtLocation(popPosition, Gravity.BOTTOM, location[0], location[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IMGSVPlayerListener feedPlayerListener = new IMGSVPlayerListener() {

        @Override
        public void prepared(MGSVPlayingWidget player) {
            // Starts playback only when the page is visible and not paused or destroyed. A page
            // that is preloaded off-screen therefore prepares its stream but stays silent until a
            // later play request.
            if (mUserPlayer == null || mCurrentFragmentState == FRAGMENT_PAUSE || mCurrentFragmentState == FRAGMENT_DESTROY || !isVisible) {
                return;
            }
            if (endPlayContainer != null) {
                endPlayContainer.removeAllViews();
            }
            coverImage.setVisibility(View.GONE);
            mUserPlayer.start();
        }

        @Override
        public boolean info(MGSVPlayingWidget player, int mgsvInfoCode, int extra) {
            return false;
        }

        @Override
        public void completion(MGSVPlayingWidget player, int mgsvInfoCode) {
            // Only info code 0 is handled. For a trial URL it chooses an overlay the same way the
            // trial-tip handler does, except that VIP users on non-ticket content get none.
            // Otherwise the next episode plays if one exists: with 5 episodes, index 3 advances to
            // 4, while index 4 calls the activity's playCompletion. The current stream is stopped
            // at the end of every code-0 path; the next episode's URL arrives later through the
            // handler.
            switch (mgsvInfoCode) {
                case 0:
                    if (curMGSVPlayUrlBean != null && "trial".equals(curMGSVPlayUrlBean.getUrlInfo_urlType())) {
                        if (SDKConfig.Companion.isImplicitLoginChannel(getContext())) {
                            if ("FAIL".equals(authResult)) {
                                if (isVip() && !isVideoTICKET()) {

                                } else if (!isShowOpenMember() && salesPricingFail) {
                                    showEndTrialView(true);
                                } else {
                                    showMGEndTrialView(true);
                                }
                                if (isVideoTICKET()) {
                                    MGSVViewDisplayUtil.ToastTips(getActivity(), getContext().getResources().getString(R.string.watch_ticket_video_tip), false);
                                }
                            }
                        } else {
                            if (isVip() && !isVideoTICKET()) {

                            } else {
                                showEndTrialView(true);
                            }

                            if (isVideoTICKET()) {
                                MGSVViewDisplayUtil.ToastTips(getActivity(), getContext().getResources().getString(R.string.watch_ticket_video_tip), false);
                            }
                        }
                    } else if (mMGSVContentInfoBean.getDatas() != null && ArrayUtils.isNotEmpty(mMGSVContentInfoBean.getDatas()) && nextAlbumIndex < mMGSVContentInfoBean.getDatas().size() - 1) {
                        playNextVideo(mMGSVContentInfoBean.getDatas().get(++nextAlbumIndex));
                    } else {
                        ((VerticalVideoPlayingActivity) getActivity()).playCompletion();
                    }
                    mUserPlayer.stopPlayback();
                    break;
            }
        }

        // Decoder error 10000023 gets its own message; every other code uses the generic message.
        // In both cases the code is appended to the toast. Returning false leaves further handling
        // to the widget.
        @Override
        public boolean error(MGSVPlayingWidget player, int mgsvError, int extra) {
            switch (mgsvError) {
                case 10000023:
                    MGSVViewDisplayUtil.ToastTips(getContext().getApplicationContext(), getResources().getString(R.string.playing_decode_error) + mgsvError, false, true);
                    break;
                default:
                    MGSVViewDisplayUtil.ToastTips(getContext().getApplicationContext(), getResources().getString(R.string.playing_error) + mgsvError, false, true);
                    break;
            }

            return false;
        }

        @Override
        public boolean onAdError(MGSVPlayingWidget mgsvPlayingWidget, int what, int extra) {
            return false;
        }

        @Override
        public void onAdPrepared(MGSVPlayingWidget mgsvPlayingWidget) {

            // An ad prepared while the fragment is not resumed is paused instead of started.
            if (mgsvPlayingWidget != null && mCurrentFragmentState != FRAGMENT_RESUME) {
                mgsvPlayingWidget.pause();
            } else if (mgsvPlayingWidget != null) {
                mgsvPlayingWidget.startAd();
            }
        }

        // Hides the text overlays while the user drags the seek bar. onStopTrackingTouch restores
        // them in portrait only, and restores the album label and long-video row only when their
        // data exists.
        @Override
        public void onStartTrackingTouch() {
            title.setVisibility(View.GONE);
            tvAlbumTitle.setVisibility(View.GONE);
            layoutCount.setVisibility(View.GONE);
            longvideo_view.setVisibility(View.GONE);
        }

        @Override
        public void onStopTrackingTouch() {
            if (isPortrait()) {
                title.setVisibility(View.VISIBLE);
                layoutCount.setVisibility(View.VISIBLE);
                if (mMGSVContentInfoBean.getDatas() != null && ArrayUtils.isNotEmpty(mMGSVContentInfoBean.getDatas())) {
                    tvAlbumTitle.setVisibility(View.VISIBLE);
                }
                if (null != longVideoBean) {
                    longvideo_view.setVisibility(View.VISIBLE);
                }

            }
        }
    };

    /**
     * Forwards loss of audio focus to the controller; regaining focus does nothing.
     */
    private MGSVAudioManager.OnMGSVAudioFocusChangeListener onMGSVAudioFocusChangeListener = new MGSVAudioManager.OnMGSVAudioFocusChangeListener() {
        @Override
        public void onAudioFocusLoss() {
            if (mUserPlayer != null && mUserPlayer.getControllerView() != null) {
                mUserPlayer.getControllerView().onAudioFocusLoss();
            }
        }

        @Override
        public void onAudioFocusGain() {
        }
    };

    /**
     * Restarts a prepared stream (player state 4) only if the user has not paused it. The state is
     * set to CREATE only inside that branch.
     */
    @Override
    public void onStart() {
        // player state 4: prepared
        if (mUserPlayer != null && mUserPlayer.getControllerView() != null && !mUserPlayer.getControllerView().isUserClickedPause() && mUserPlayer.getPlayerState() == 4) {
            mUserPlayer.start();
            mCurrentFragmentState = FRAGMENT_CREATE;
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        // Marks RESUME only when a prepared, not user-paused stream is resumed. In every other
        // case the previous state is kept, so onAdPrepared keeps pausing ads.
        if (mUserPlayer != null && mUserPlayer.getControllerView() != null && !mUserPlayer.getControllerView().isUserClickedPause() && mUserPlayer.getPlayerState() == 4) {
            mUserPlayer.onResume();
            mCurrentFragmentState = FRAGMENT_RESUME;
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Releases the player and marks DESTROY so that a late prepared() call does not start it.
        // The popup is dismissed so its window does not outlive the fragment.
        if (mUserPlayer != null) {
            mUserPlayer.onDestroy();
            mUserPlayer.getPlayerState();
            mCurrentFragmentState = FRAGMENT_DESTROY;
        }
        closePopWindow();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        // Pauses the player and marks PAUSE, which blocks prepared() from auto-starting until
        // onResume or onStart moves the state on.
        if (mUserPlayer != null) {
            mUserPlayer.onPause();
            mUserPlayer.getPlayerState();
            mCurrentFragmentState = FRAGMENT_PAUSE;
        }
        super.onPause();
    }

    /**
     * Called by the pager. Before onCreateView only the flag is recorded, and onCreateView then
     * makes the first play request. Becoming visible re-requests play info for the page's original
     * item. Becoming hidden destroys the player and clears all three overlay containers.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisible = isVisibleToUser;
        Log.i("LoopViewPagerAdapter", "VerticalVideoPlayFragment setUserVisibleHint isVisibleToUser=" + isVisibleToUser);
        if(mUserPlayer == null){
            return;
        }
        if (isVisibleToUser) {
            playFeedDataItem(mgsvDisplayCompDataBean);
        } else {
            mUserPlayer.onDestroy();
            if(endPlayContainer != null){
                endPlayContainer.removeAllViews();
            }
            if(endTrialContainer != null){
                endTrialContainer.removeAllViews();
            }
            if(mgEndTrialContainer != null){
                mgEndTrialContainer.removeAllViews();
            }
        }
    }

    /**
     * Re-applies the portrait or landscape overlay layout after rotation, including rotation
     * started by the full-screen icon.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        changeSmallOrFullScreenUI();
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * In portrait it shows the count, title and author rows, adds the album label when episodes
     * exist and the long-video row when one is loaded, and restores the system UI. In landscape it
     * hides all of them and hides the system UI.
     */
    private void changeSmallOrFullScreenUI() {
        if (isPortrait()) {
            layoutCount.setVisibility(View.VISIBLE);
            title.setVisibility(View.VISIBLE);
            userinfoView.setVisibility(View.VISIBLE);
            if (mMGSVContentInfoBean != null && ArrayUtils.isNotEmpty(mMGSVContentInfoBean.getDatas())) {
                tvAlbumTitle.setVisibility(View.VISIBLE);
            }
            if (null != longVideoBean) {
                longvideo_view.setVisibility(View.VISIBLE);
            }

            MGSVViewDisplayUtil.setSystemUiVisibility(getActivity(), true);
        } else {
            layoutCount.setVisibility(View.GONE);
            tvAlbumTitle.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            userinfoView.setVisibility(View.GONE);
            longvideo_view.setVisibility(View.GONE);
            MGSVViewDisplayUtil.setSystemUiVisibility(getActivity(), false);
        }
    }

    /**
     * Applies only to portrait-shaped media, for example 720x1280. It hides the full-screen icon,
     * fills horizontally between margins of 110dp at the top and 115dp at the bottom, and lifts
     * the count row. Landscape media keep the default layout.
     */
    private void setPlaySize(MGSVPlayUrlBean mgsvPlayUrlBean) {
        if (!TextUtils.isEmpty(mgsvPlayUrlBean.getMediaHeight()) && !TextUtils.isEmpty(mgsvPlayUrlBean.getMediaWidth()) && Integer.parseInt(mgsvPlayUrlBean.getMediaWidth()) < Integer.parseInt(mgsvPlayUrlBean.getMediaHeight())) {
            switchingFullScreenIcon.setVisibility(View.GONE);
            MGBaseVideoView mgbaseView = mUserPlayer.getVideoView().mVideoView;
            mUserPlayer.getVideoView().setScaleMode(MGVideoView.MGScaleMode.MG_SCALE_MODE_ASPECT_FILL_HORIZONTAL);
            ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) mgbaseView.getLayoutParams();
            layoutParams.setMargins(0, (int) getResources().getDimension(R.dimen.mgsv_110dp), 0, (int) getResources().getDimension(R.dimen.mgsv_115dp));
            mgbaseView.setLayoutParams(layoutParams);
            //设置 counttext  和 title 的位置
            ConstraintLayout.LayoutParams countLayoutParams = (ConstraintLayout.LayoutParams) layoutCount.getLayoutParams();
            // Base margin of 300, plus 158 for each visible row: with both the long-video row and
            // the album label showing it becomes 616. Visibility is read at call time, so the
            // margin is only recomputed when requestUrl runs again.
            int bottomH = 300;
            if (longvideo_view.getVisibility() == View.VISIBLE) {
                bottomH += VIWE_BOTTOM_H;
            }
            if (tvAlbumTitle.getVisibility() == View.VISIBLE) {
                bottomH += TITLE_BOTTOM_H;
            }
            countLayoutParams.setMargins(0, 0, 0, bottomH);
            layoutCount.setLayoutParams(countLayoutParams);
        }
    }

    /**
     * Treats an empty tip code, or FREE_LIMIT, as free content; the trial-tip handler then shows
     * the end-of-play view instead of a paywall.
     */
    private boolean isFree(String tip_code) {
        return TextUtils.isEmpty(tip_code) ? true : "FREE_LIMIT".equals(tip_code);
    }

    /**
     * Shows the retry error view and hides the text rows. Its retry button restarts from
     * playFeedDataItem.
     */
    private void getVideoUrlFail(Object object) {
        errView.setVisibility(View.VISIBLE);
        layoutCount.setVisibility(View.GONE);
        tvAlbumTitle.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        if (longVideoBean != null) {
            longvideo_view.setVisibility(View.GONE);
        }
    }

    private void setGetPlayUrlError(Object object) {
        String error = getResources().getString(R.string.getting_url_error);
        if (object != null) {
            error = object.toString();
            if (!TextUtils.isEmpty(error)) {
                if (error.contains("\u7248\u6743")) {
                    error = getResources().getString(R.string.copyright_error);
                }
            }
        }

        if (mUserPlayer != null && mUserPlayer.getPlayerState() != 0 && mUserPlayer.getPlayerState() != 7) {
            mUserPlayer.stopPlayback();
        }
        GetPlayUrlErrorView getPlayUrlErrorView = new GetPlayUrlErrorView(getContext());
        getPlayUrlErrorView.initView().setMessage(error).setOnBackClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickEventToUser(MGSVViewClickEvents.MGSV_BACK, null);
            }
        }).setOnDeepLinkClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApp();
            }
        });
        getPlayUrlErrorContainer.removeAllViews();
        getPlayUrlErrorContainer.addView(getPlayUrlErrorView);
        if (getPlayUrlErrorContainer == null) {
            return;
        }
        getPlayUrlErrorContainer.setVisibility(View.VISIBLE);
        curMGSVPlayUrlBean = null;
    }

    /**
     * Records the promotion-way id and clipboard data, tracks the navigation, then launches the
     * external app with the page item's page and program ids.
     */
    public void startApp() {


        String pwid = MGSVRouterUtils.getPromotionWayResult(getContext(), mgsvDisplayCompDataBean.getpID());
        MGSVRouterUtils.processingClipboardInfo(getContext(), mgsvDisplayCompDataBean.getPageID(), pwid);
        MGSVSqm.navigateMiguApp(MGSVRouterUtils.getPwId(pwid), mgsvDisplayCompDataBean.getpID(), mgsvDisplayCompDataBean.getPageID(), "3", "", "", "", "");
        MGSVDownloadSDKServer.getInstance(getContext()).doStartApp("com.cmcc.valrerex", mgsvDisplayCompDataBean.getPageID(), mgsvDisplayCompDataBean.getpID());

    }

    /**
     * Draws the tag image for the given code into the long-video tip view and makes it visible.
     */
    public void setVideoTag(List<MGSVImgBaseBean> imgBaseBeans, MGSVImgSetBean mgsvImg, String videoTag) {
        if (longvideo_tip != null) {
            MGSVPlayerViewTools.setTag(getContext(), imgBaseBeans, longvideo_tip, videoTag, false);
            longvideo_tip.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Builds a promotion JSON object from the way id, page, program, pull-up reason, device id,
     * stored user id, channel, product and session, adds the status, and sends an element exposure
     * event. An empty page id falls back to a fixed id. If a JSONException occurs, whatever was
     * built so far is still sent.
     */
    private void doEventTrack(String tag, String pageId, String programID, int quitWay, String status) {
        if (TextUtils.isEmpty(pageId)) {
            pageId = "61fb7b0ec4c745bb97b90eb2b14b83c7";
        }
        JSONObject jso = new JSONObject();
        try {
            String pwId = ManifestUtils.Companion.getMgsv_pwid();
            JSONObject rpIdObj = new JSONObject();
            rpIdObj.put("wayId", pwId);
            rpIdObj.put("pageId", pageId);
            rpIdObj.put("programId", programID);
            rpIdObj.put("pullUpAppReason", quitWay);
            rpIdObj.put("udid", SdkUtil.generateUdid(getContext()));
            rpIdObj.put("userId", MGSVSharedPreferUtil.read(getContext(), "userId"));
            rpIdObj.put("channelId", ManifestUtils.Companion.getChannelID(getContext()));
            rpIdObj.put("productId", ManifestUtils.Companion.getTerminalID(getContext()));
            rpIdObj.put("promotionSession", MGSVViewDisplayUtil.getUUID(getContext()));
            JSONObject tagsObj = new JSONObject();
            jso.put("promotion", rpIdObj);
            jso.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String promotionJson = jso.toString();
        MGSVSqm.elementExposeEvent(getContext(), tag, pageId, programID, promotionJson);
    }

    /**
     * Same payload as doEventTrack, but sent as an element click event.
     */
    private void doEventClickTrack(String tag, String pageId, String programID, int quitWay, String status) {
        if (TextUtils.isEmpty(pageId)) {
            pageId = "61fb7b0ec4c745bb97b90eb2b14b83c7";
        }
        JSONObject jso = new JSONObject();
        try {
            String pwId = ManifestUtils.Companion.getMgsv_pwid();
            JSONObject rpIdObj = new JSONObject();
            rpIdObj.put("wayId", pwId);
            rpIdObj.put("pageId", pageId);
            rpIdObj.put("programId", programID);
            rpIdObj.put("pullUpAppReason", quitWay);
            rpIdObj.put("udid", SdkUtil.generateUdid(getContext()));
            rpIdObj.put("userId", MGSVSharedPreferUtil.read(getContext(), "userId"));
            rpIdObj.put("channelId", ManifestUtils.Companion.getChannelID(getContext()));
            rpIdObj.put("productId", ManifestUtils.Companion.getTerminalID(getContext()));
            rpIdObj.put("promotionSession", MGSVViewDisplayUtil.getUUID(getContext()));
            JSONObject tagsObj = new JSONObject();
            jso.put("promotion", rpIdObj);
            jso.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String promotionJson = jso.toString();
        MGSVSqm.elementClickEvent(getContext(), tag, pageId, programID, promotionJson);
    }


    /**
     * Static, and holds the fragment only through a WeakReference, so queued messages do not keep
     * a destroyed fragment alive. The no-argument Handler constructor binds it to the looper of
     * the creating thread; it is created in onCreateView, so messages run on the main thread,
     * where views may be touched.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<VerticalVideoPlayFragment> mFragments;

        private MyHandler(VerticalVideoPlayFragment fragment) {
            mFragments = new WeakReference<VerticalVideoPlayFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message that arrives after the fragment has been collected is dropped.
            VerticalVideoPlayFragment fragment = mFragments.get() != null ? mFragments.get() : null;
            if (fragment == null) {
                return;
            }
            switch (msg.what) {
                case HANDLER_START_PLAY:
                    fragment.playVideo(msg.obj);
                    break;
                case HANDLER_GET_URL_FAIL:
                    fragment.getVideoUrlFail(msg.obj);
                case HANDLER_AUTH_FINISH:
                    fragment.getAuthFinish();
                    break;
                case HANDLER_SHOW_SIX_DURATION_TIP:
                case HANDLER_SHOW_THREE_DURATION_TIP:
                case HANDLER_SHOW_ONE_DURATION_TIP:
                    // In implicit-login channels the trial tip only acts when authorization
                    // failed. VIP users on non-ticket content keep playing; otherwise the plain or
                    // pricing view is shown and playback stops. In other channels playback always
                    // stops. Free content gets the end-of-play view, VIP users on non-ticket
                    // content get no overlay, and everyone else gets the end-trial view. Ticket
                    // content also shows the ticket toast.
                    if (SDKConfig.Companion.isImplicitLoginChannel(fragment.getContext())) {
                        if ("FAIL".equals(fragment.authResult)) {
                            if (fragment.isVip() && !fragment.isVideoTICKET()) {

                            } else if (!fragment.isShowOpenMember() && fragment.salesPricingFail) {
                                fragment.showEndTrialView(true);
                                fragment.mUserPlayer.stopPlayback();
                            } else {
                                fragment.showMGEndTrialView(true);
                                fragment.mUserPlayer.stopPlayback();
                            }
                            if (fragment.isVideoTICKET()) {
                                MGSVViewDisplayUtil.ToastTips(fragment.getContext().getApplicationContext(), fragment.getResources().getString(R.string.watch_ticket_video_tip), false);
                            }
                        }
                    } else {
                        fragment.mUserPlayer.stopPlayback();
                        if (fragment.curMGSVPlayUrlBean != null && fragment.isFree(fragment.curMGSVPlayUrlBean.getContent_tip_code())) {
                            fragment.showEndPlayView(true);
                            break;
                        }
                        if (fragment.isVip() && !fragment.isVideoTICKET()) {

                        } else {
                            fragment.showEndTrialView(true);
                        }
                        if (fragment.isVideoTICKET()) {
                            MGSVViewDisplayUtil.ToastTips(fragment.getActivity(), fragment.getResources().getString(R.string.watch_ticket_video_tip), false);
                        }
                    }
                    break;
                // Parses the long-video response. If that yields a bean, the handler shows the
                // row, records its exposure against the long video's pID, loads its image and
                // title, and draws a tag when the bean has a non-empty code.
                case HANDLER_REQUEST_LONGVIDEO_SUCCESS:
                    if (msg.obj != null) {
                        fragment.longVideoBean = MGSVParseTools.parseMGSVLongVideo((String) msg.obj);
                    }
                    if (fragment.longVideoBean != null) {
                        fragment.longvideo_view.setVisibility(View.VISIBLE);
                        fragment.doEventTrack("region_positive_related", fragment.pageID, fragment.longVideoBean.getpID(), 15, "");
                        if (fragment.longVideoBean.getPics() != null) {
                            MGSVGlideTools.setImageWithGlide(fragment.getContext(), fragment.longVideoBean.getPics().getImage(true, true), fragment.longvideo_icon);
                        }
                        if (fragment.longVideoBean.getTitleName() != null) {
                            fragment.longvideo_title.setText(fragment.longVideoBean.getTitleName());
                        }

                        if (fragment.longVideoBean.getCode() != null && !"".equals(fragment.longVideoBean.getCode())) {
                            MGSVImgSetBean tipUrlByCode = MGSVViewTools.getTipUrlByCode(fragment.longVideoBean.getCode(), false);
                            fragment.setVideoTag(MGSVImgSettings.imgBaseBeans, tipUrlByCode, fragment.longVideoBean.getCode());
                        }
                    }
                    break;
                // Pricing success starts playback and fetches the balance; pricing failure only
                // starts playback.
                case HANDLER_SALES_PRICING_SUCCESS:
                    fragment.salesPricing();
                    break;
                case HANDLER_SALES_PRICING_FAILED:
                    fragment.salesPricingFail();
                    break;
                case HANDLER_BALANCE_INFO_SUCCESS:
                    fragment.balanceInfo(msg.obj);
                    break;
                case HANDLER_ORDER_INFO_SUCCESS:
                    fragment.orderInfo(msg.obj);
                    break;
                case HANDLER_ORDER_INFO_FAILED:
                    fragment.orderInfoFail();
                    break;
                // Fills the author name, then the circular avatar, using a placeholder while the
                // image loads. Both are set only when the entry has a name.
                case HANDLER_USERINFO_SUCCESS:
                    MGSVUserInfoByIdBean userInfoByIdBean = (MGSVUserInfoByIdBean) msg.obj;
                    if (userInfoByIdBean != null && userInfoByIdBean.getSname() != null) {
                        if (fragment.author_name != null) {
                            fragment.author_name.setText(userInfoByIdBean.getSname());
                        }
                        if (fragment.author_img != null && userInfoByIdBean.getPicture() != null) {
                            MGSVGlideTools.setCircleImage(fragment.getContext(), userInfoByIdBean.getPicture(), R.drawable.mglayout_header_place_holder, fragment.author_img);
                        }
                    }
                    break;
                // Failed balance, long-video and user-info requests leave the UI as it is.
                case HANDLER_BALANCE_INFO_FAILED:
                case HANDLER_REQUEST_LONGVIDEO_FAIL:
                case HANDLER_USERINFO_FAILED:
                default:
                    break;
            }
        }
    }
}
