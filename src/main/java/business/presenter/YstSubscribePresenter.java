/*
 * Loads the signed-in TV user's scheduled programs for a play day and deletes single entries,
 * reporting each result to the contract view. loadUserProgramList sends a query map, reshapes the
 * reply into a flat list grouped by start hour, and hands it to the view. deleteUserProgram sends
 * one program's identifying fields and reports success by the result code. Both requests pass
 * their subscription to the base presenter's addDisposable before any response arrives, and both
 * call the view only when it is non-null.
 */
package business.presenter;

import android.content.Context;
import android.text.TextUtils;

import business.bean.YstUserProgram;
import business.contract.YstSubscribeContract;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.tvinteraction.core.YstScreenManager;
import com.zalritix.videosdk.ui.main.YstUserService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import video.api.YstTvApisManager;
import video.bean.YstTvJarvisBaseResult;
import video.bean.YstTvUserProgram;
import video.util.YstMbhBimsUtils;

public class YstSubscribePresenter extends YstBasePresenterImpl<YstSubscribeContract.YstView> implements YstSubscribeContract.YstPresenter {

    /**
     * Plain string order works for the hour keys because each is exactly two characters followed
     * by ":00", so "09:00" sorts before "10:00". "other" starts with a letter, which sorts after
     * every digit, so that group always comes last.
     */
    static class HourComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            return o1.compareTo(o2);
        }
    }

    public YstSubscribePresenter(YstSubscribeContract.YstView view) {
        super(view);
    }

    @Override
    public void loadUserProgramList(Context context, String playDays) {
        Map<String, Object> map = new HashMap<>();
        try {
            // The ability string is URL-encoded as UTF-8 before it goes into the map; if encoding
            // throws, the request is sent without abilityStr.
            map.put("abilityStr", URLEncoder.encode(YstMbhBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        map.put("uid", YstUserService.getInstance().getTvUserId());
        // mac is added only while a current device exists, so a request made with no connected
        // screen carries no mac key.
        if (YstScreenManager.getInstance(context).getCurrentDevice() != null) {
            map.put("mac", YstScreenManager.getInstance(context).getCurrentDevice().mac);
        }
        map.put("playDays", playDays);
        // The fetch runs on the io scheduler and the reply is reshaped in map before
        // YstRxSchedulers.io_main and the observer. addDisposable in doOnSubscribe hands the
        // subscription to the base presenter.
        YstTvApisManager
                .getInstance()
                .apiJarvis()
                .listUserProgram(map)
                .doOnSubscribe(YstSubscribePresenter.this::addDisposable)
                .subscribeOn(Schedulers.io())
                .map(new Function<YstTvJarvisBaseResult<List<YstTvUserProgram>>, List<YstUserProgram>>() {
                    @Override
                    public List<YstUserProgram> apply(YstTvJarvisBaseResult<List<YstTvUserProgram>> listYstTvJarvisBaseResult) throws Exception {
                        // A null reply or any code other than "0" makes the mapper return null.
                        // RxJava 2 does not allow a null from map, so these cases reach onError
                        // below, not onNext.
                        if (listYstTvJarvisBaseResult == null) {
                            return null;
                        }
                        if (!TextUtils.equals(listYstTvJarvisBaseResult.getCode(), "0")) {
                            return null;
                        }
                        List<YstTvUserProgram> upslist = listYstTvJarvisBaseResult.getData();
                        // 按开始时间的小时分组，无有效时间的归入 "other"
                        Map<String, List<YstTvUserProgram>> map = new TreeMap<>(new HourComparator());
                        // Null entries are skipped. A null data list would throw here, and that
                        // also ends in onError.
                        for (YstTvUserProgram ups : upslist) {
                            if (ups == null) {
                                continue;
                            }
                            // Slots that are empty or shorter than five characters cannot supply
                            // an hour, so they are collected under "other".
                            if (TextUtils.isEmpty(ups.getStartTimeSlot()) || ups.getStartTimeSlot().length() < 5) {
                                List<YstTvUserProgram> tmpCps = null;
                                if (map.containsKey("other")) {
                                    tmpCps = map.get("other");
                                }
                                if (tmpCps == null) {
                                    tmpCps = new ArrayList<>();
                                }
                                tmpCps.add(ups);
                                map.put("other", tmpCps);
                                continue;
                            }
                            String beginTime = ups.getStartTimeSlot();
                            // The key keeps only the first two characters as the hour: a slot
                            // "08:30" becomes "08:00", and "08:45" joins the same list.
                            beginTime = MessageFormat.format("{0}:00", beginTime.substring(0, 2));
                            List<YstTvUserProgram> tmpCps = null;
                            // Reuses the list already stored for this hour or creates one, so
                            // programs keep their reply order within each hour.
                            if (map.containsKey(beginTime)) {
                                tmpCps = map.get(beginTime);
                            }
                            if (tmpCps == null) {
                                tmpCps = new ArrayList<>();
                            }
                            tmpCps.add(ups);
                            map.put(beginTime, tmpCps);
                        }
                        Set<Map.Entry<String, List<YstTvUserProgram>>> entries = map.entrySet();
                        List<YstUserProgram> programList = new ArrayList<>();
                        // Each hour yields two rows: a type 10 header carrying the key, then a
                        // type 20 row carrying that hour's programs. Groups "08:00" and "other"
                        // give [header 08:00, programs, header other, programs], four items in key
                        // order.
                        for (Map.Entry<String, List<YstTvUserProgram>> entry : entries) {
                            YstUserProgram title = new YstUserProgram();
                            title.setType(10);
                            title.setTime(entry.getKey());
                            programList.add(title);
                            YstUserProgram content = new YstUserProgram();
                            content.setType(20);
                            content.setPrograms(entry.getValue());
                            programList.add(content);
                        }
                        return programList;
                    }
                })
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<List<YstUserProgram>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<YstUserProgram> list) {
                        // An empty result triggers onError with code 1 and then still falls
                        // through to onSuccess with the same list, so the view receives both
                        // calls.
                        if (list == null || list.isEmpty()) {
                            if (view != null) {
                                view.onError("\u6570\u636e\u4e3a\u7a7a", 1);
                            }
                        }
                        if (view != null) {
                            view.onSuccess(list);
                        }
                    }

                    // Network failures, mapper exceptions and the null results above all arrive
                    // here and are reported with code 0.
                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError("\u6570\u636e\u9519\u8bef", 0);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteUserProgram(Context context, YstTvUserProgram program, boolean delFlag, String playDay) {
        // A null program returns at once: nothing is sent and the view gets no onDelete.
        if (program == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uid", YstUserService.getInstance().getTvUserId());
        if (YstScreenManager.getInstance(context).getCurrentDevice() != null) {
            map.put("mac", YstScreenManager.getInstance(context).getCurrentDevice().mac);
        }
        map.put("businessType", program.getBusinessType());
        map.put("objectId", program.getObjectId());
        map.put("playDay", playDay);
        // delFlag travels as the number 1 or 0, not as a boolean.
        map.put("delFlag", (delFlag ? 1 : 0));
        map.put("startTimeSlot", program.getStartTimeSlot());
        // singleFlag is sent only when it is non-empty; the series id and name are added only for
        // businessType "watchtv".
        if (!TextUtils.isEmpty(program.getSingleFlag())) {
            map.put("singleFlag", program.getSingleFlag());
        }
        map.put("originalId", program.getOriginalId());
        if (TextUtils.equals(program.getBusinessType(), "watchtv")) {
            map.put("programSeriesId", program.getProgramSeriesId());
            map.put("programSeriesName", program.getProgramSeriesName());
        }
        YstTvApisManager
                .getInstance()
                .apiJarvis()
                .deleteUserProgram(map)
                .doOnSubscribe(YstSubscribePresenter.this::addDisposable)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstTvJarvisBaseResult<String>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstTvJarvisBaseResult<String> ystTvJarvisBaseResult) {
                        if (view != null) {
                            if (ystTvJarvisBaseResult != null) {
                                // Deletion counts as done only when the reply code is "0", and the
                                // server message is passed along either way. A null reply or any
                                // error reports false with no message.
                                view.onDelete(TextUtils.equals(ystTvJarvisBaseResult.getCode(), "0"), ystTvJarvisBaseResult.getMessage());
                            } else {
                                view.onDelete(false, null);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onDelete(false, null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
