/*
 * Loads the live channel list for one category, then one day's program schedule for a channel,
 * marks each program's play state, its match to the current cast session and the user's saved
 * programs, and reports each result to the view. getProgramDetailData hands its schedule to
 * getLiveSubscribeList, so the view receives onProgramList only after that second request ends,
 * whether it succeeds or fails. The channel, schedule and saved-program requests hand their
 * Disposable to addDisposable, run on the io scheduler and call the view on the main thread,
 * checking view for null first. getLiveDetailFromVgs is a separate one-program lookup that passes
 * its position and bean back to the view unchanged.
 */
package video.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.common.bean.YstLiveDetailListBean;
import com.zalritix.videosdk.ui.main.YstUserService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.api.YstTvApisManager;
import video.bean.YstLiveDetailListData;
import video.bean.YstLiveDetailProgramListBean;
import video.bean.YstMiracastBean;
import video.bean.YstTvLivePlayBillBean;
import video.bean.YstTvUserProgram;
import video.contract.YstLiveDetailContract;
import video.util.YstLiveTimeComparator;
import video.util.YstMbhBimsUtils;
import video.util.YstSyncScreenManager;
import video.util.YstWeekDayUtils;

public class YstLiveDetailPresenter extends YstBasePresenterImpl<YstLiveDetailContract.YstView> implements YstLiveDetailContract.YstPresenter {

    /**
     * Result code that counts as success; any other code in getDetailData or getProgramDetailData
     * is handled as a data error.
     */
    private static final String CODE = "000";
    /**
     * Sent unchanged as abilityString with both the channel and schedule requests; nothing here
     * encodes it, unlike abilityStr in getLiveSubscribeList, which is URL-encoded at call time.
     * YstLiveProgramPresenter sends the same literal.
     */
    public static final String ABILITY_STRING = "%7B%22abilities%22%3A%5B%224K-1%7Ccp-TENCENT%22%2C%22NxM%22%2C%22timeShift%22%5D%2C%22businessGroupIds%22%3A%5B%5D%2C%22deviceGroupIds%22%3A%5B%225697%22%5D%2C%22districtCode%22%3A%22321300%22%2C%22labelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%2C%22userGroupIds%22%3A%5B%5D%2C%22userLabelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%7D";
    /**
     * A cast session whose play type equals this value never marks a schedule row as cast.
     */
    public static final String ON_DEMAND = "onDemand";
    /**
     * Only saved-program records with this business type are attached to schedule rows.
     */
    public static final String WATCH_TV = "watchtv";

    public YstLiveDetailPresenter(YstLiveDetailContract.YstView view) {
        super(view);
    }

    @Override
    public void getDetailData(String assortId) {
        // Fetches the channels of assortId, with actionType left empty and isShowNewProgram sent
        // as the string "false".
        Map<String, Object> map = new HashMap<>(4);
        map.put("assortId", assortId);
        map.put("actionType", "");
        map.put("isShowNewProgram", "false");
        map.put("abilityString", ABILITY_STRING);
        YstTvApisManager.getInstance().apiLive().getLiveChannelList(map)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstLiveDetailListBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(YstLiveDetailListBean bean) {
                        // Success needs both the CODE result code and non-null content, so a
                        // response with the right code but null content still reports error code
                        // 3.
                        if (TextUtils.equals(bean.getResultCode(), CODE) && bean.getContent() != null) {
                            if(view != null){
                                view.onChannelList(bean.getContent());
                            }
                        }else {
                            if(view != null){
                                view.onError("数据错误", 3);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parse failures report code 2, which keeps them apart from
                        // bad-data responses (code 3) on the view side.
                        if(view != null){
                            view.onError("频道加载失败", 2);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getProgramDetailData(YstLiveDetailListBean.ContentBean.ChannelsBean bean, final String dateTime) {
        // startDate and endDate are the same value, so the request covers the single day in
        // dateTime.
        Map<String, Object> map = new HashMap<>(5);
        map.put("uuid", bean.getUuid());
        map.put("startDate", dateTime);
        map.put("endDate", dateTime);
        map.put("abilityString", ABILITY_STRING);
        // cancelId and t come from two separate clock reads, so they can differ by a millisecond.
        map.put("cancelId", "" + System.currentTimeMillis());
        map.put("t", "" + System.currentTimeMillis());
        YstTvApisManager.getInstance().apiLive().getLivePlayList(map)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    // Stays null unless the result code and content both pass; RxJava 2 treats a
                    // null returned from map as an error, so that case ends in onError with code
                    // 0, not in onNext.
                    YstLiveDetailListData liveDetailListData = null;
                    if (TextUtils.equals(result.getResultCode(), CODE) && result.getContent() != null && result.getContent().size() > 0) {
                        List<YstLiveDetailProgramListBean.ContentBean> contentBeans = result.getContent();
                        if (contentBeans != null && !contentBeans.isEmpty()) {
                            // index is the row to focus by clock time, currentIndex the row
                            // matching the cast session; -1 means no such row.
                            int index = -1;
                            int currentIndex = -1;
                            long endTime = 0;
                            List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> programsBeans = contentBeans.get(0).getPrograms();
                            if (programsBeans != null && !programsBeans.isEmpty()) {
                                YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean;
                                // Sorts the response list in place, so every index set below
                                // refers to the sorted order, which is also the list handed to the
                                // view.
                                Collections.sort(programsBeans, new YstLiveTimeComparator());
                                // Read once per request; an empty string leaves miracastBean null,
                                // and then no row is marked as cast.
                                String miracastInfo = YstSyncScreenManager.getInstance().getMiracastInfo();
                                YstMiracastBean miracastBean = null;
                                if (!TextUtils.isEmpty(miracastInfo)) {
                                    miracastBean = new Gson().fromJson(miracastInfo, YstMiracastBean.class);
                                }
                                for (int i = 0; i < programsBeans.size(); i++) {
                                    programsBean = programsBeans.get(i);
                                    if (programsBean != null) {
                                        int state = YstWeekDayUtils.getPlayStateByDateTime(programsBean.getStartTime(), programsBean.getEndTime());
                                        // 0: the program is currently playing
                                        if (state == 0) {
                                            // If several programs report state 0, the last one
                                            // wins; endTime keeps that program's end and stays 0
                                            // when none is playing.
                                            index = i;
                                            endTime = programsBean.getEndTime();
                                        }
                                        programsBean.setState(state);
                                        // A row matches only if the session is not on-demand, has
                                        // a non-empty channel uuid and begin time, and both equal
                                        // the program's uuid and its start time written as a
                                        // decimal string; for example startTime 12345 matches
                                        // beginTime "12345" but not "012345".
                                        if (miracastBean != null && !TextUtils.equals(miracastBean.getPlayType(), ON_DEMAND)
                                                && !TextUtils.isEmpty(miracastBean.getChannelUuid())
                                                && !TextUtils.isEmpty(miracastBean.getBeginTime())
                                                && TextUtils.equals(miracastBean.getChannelUuid(), programsBean.getUuid())
                                                && TextUtils.equals(miracastBean.getBeginTime(), "" + programsBean.getStartTime())) {
                                            programsBean.setMiracast(true);
                                            currentIndex = i;
                                        } else {
                                            // For rows that are not cast, a program containing the
                                            // current time can also move index, even if its state
                                            // was not 0.
                                            if (YstWeekDayUtils.isIncludeCurrentTime(programsBean.getStartTime(), programsBean.getEndTime())) {
                                                index = i;
                                            }
                                            programsBean.setMiracast(false);
                                        }
                                    }
                                }
                            }
                            // Built even when the program list is null or empty; then the list may
                            // be null, index is -1 and endTime is 0.
                            liveDetailListData = new YstLiveDetailListData();
                            liveDetailListData.setList(programsBeans);
                            // A cast match takes priority: with row 4 playing and row 7 matching
                            // the session, the view gets index 7 and miracast true; with no match
                            // it gets 4 and false.
                            liveDetailListData.setIndex(currentIndex == -1 ? index : currentIndex);
                            liveDetailListData.setMiracast(currentIndex != -1);
                            liveDetailListData.setEndTime(endTime);
                        }
                    }
                    return liveDetailListData;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstLiveDetailListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onNext(YstLiveDetailListData liveListData) {
                        // The schedule goes on with the same date to the saved-program request,
                        // and the view is only called when that request ends.
                        getLiveSubscribeList(liveListData, dateTime);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(view != null){
                            view.onError("数据错误", 0);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void getLiveDetailFromVgs(String uuid, long startTime, final int position, YstLiveDetailProgramListBean.ContentBean.ProgramsBean contentBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", uuid);
        map.put("partnerCode", "NDMS_TEST");
        map.put("startTime", startTime);
        YstTvApisManager.getInstance().apiVgs().queryLivePlayBill(map)
                .doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstTvLivePlayBillBean>(){

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(YstTvLivePlayBillBean bean) {
                        // A null bean and a failed request both give the view a null result with
                        // the same position and bean, so each onNext or onError produces exactly
                        // one callback.
                        if (bean != null) {
                            if(view != null){
                                view.onLiveProgramFromVGS(bean.getResult(), position, contentBean);
                            }
                        } else {
                            if(view != null){
                                view.onLiveProgramFromVGS(null, position, contentBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(view != null){
                            view.onLiveProgramFromVGS(null, position, contentBean);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Attaches the user's saved-program records to rows of a schedule from getProgramDetailData;
     * the request is keyed by TV user id, device MAC and playDays, and the schedule object is
     * changed in place.
     */
    public void getLiveSubscribeList(YstLiveDetailListData liveListData, String playDays) {
        Map<String, Object> map = new HashMap<>();
        try {
            // If encoding throws, abilityStr is missing from the map and the request is still
            // sent.
            map.put("abilityStr", URLEncoder.encode(YstMbhBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("uid", YstUserService.getInstance().getTvUserId());
        map.put("mac", YstSyncScreenManager.getInstance().getCurrentDeviceMac());
        map.put("playDays", playDays);
        YstTvApisManager.getInstance().apiJarvis().listUserProgram(map)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    // Missing or empty data leaves every row untouched, and the schedule passes
                    // through as it was.
                    if (result != null && result.getData() != null && !result.getData().isEmpty()) {
                        if (liveListData != null) {
                            List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> programsBeans = liveListData.getList();
                            if (programsBeans != null && !programsBeans.isEmpty()) {
                                for (YstTvUserProgram bean : result.getData()) {
                                    if (bean != null && TextUtils.equals(bean.getBusinessType(), WATCH_TV)) {
                                        // Each record scans the rows from the top: a row whose
                                        // uuid equals the record's objectId takes the record only
                                        // when tvStartTime equals its startTime, and the first row
                                        // with a different uuid ends that record's scan. For rows
                                        // [A, A, B] and a record for A, both A rows are checked
                                        // and the scan stops at B.
                                        for (YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean : programsBeans) {
                                            if (programsBean != null) {
                                                if (TextUtils.equals(bean.getObjectId(), programsBean.getUuid())) {
                                                    if (bean.getTvStartTime() == programsBean.getStartTime()) {
                                                        programsBean.setUserProgram(bean);
                                                    }
                                                } else {
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Returns the same object it was given, now changed in place.
                    return liveListData;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstLiveDetailListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(YstLiveDetailListData liveListData) {
                        if(liveListData != null){
                            if(view != null){
                                // Index, end time and cast flag are passed on as
                                // getProgramDetailData computed them; this step only adds
                                // saved-program records.
                                view.onProgramList(liveListData.getList(), liveListData.getIndex(), liveListData.getEndTime(), liveListData.isMiracast());
                            }
                        }else {
                            if(view != null){
                                view.onError("数据为空", 1);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the method's parameter, not a stream value, so a failed
                        // saved-program request still shows the schedule as getProgramDetailData
                        // built it; when the parameter is null the view gets no callback.
                        if(liveListData != null){
                            if(view != null){
                                view.onProgramList(liveListData.getList(), liveListData.getIndex(), liveListData.getEndTime(), liveListData.isMiracast());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
