/*
 * Looks up a live program by channel uuid and start time, then fetches that program's detail to
 * pick a poster, and hands the result to an OnProgramInfoCallBack. getProgramSetIdFromList sends
 * the program-list request and walks the returned content for the first program whose start time
 * equals the requested one. It then picks a list poster and passes both to requestLiveDetail.
 * requestLiveDetail asks for detail by psId and reports the program fields plus the best poster
 * found. The two Disposable fields hold the latest subscription of each request so release can
 * cancel whatever is still running.
 */
package com.zalritix.tvinteraction.core;

import android.text.TextUtils;

import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.common.util.YstDateUtils;
import com.zalritix.tvinteraction.util.YstTvLogUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.api.YstTvApisManager;
import video.bean.YstLiveDetailProgramListBean;
import video.bean.YstTvLiveDetailBean;

public class YstTvLiveManager
{
    private static final String TAG = "YstTvLiveManager";
    /**
     * Subscription of the latest program-list request; each call to getProgramSetIdFromList
     * overwrites it, so release only cancels the most recent one.
     */
    private Disposable mDisposable;
    /**
     * Subscription of the latest detail request, overwritten the same way by each
     * requestLiveDetail call.
     */
    private Disposable mDetailDisposable;

    /**
     * startTime and endTime are in seconds: both are multiplied by 1000 for date formatting, and
     * startTime is compared unchanged against each program's start time. An empty uuid returns at
     * once without any request or callback.
     */
    public void getProgramSetIdFromList(String uuid, final long startTime, final long endTime, final OnProgramInfoCallBack callBack)
    {
        if (TextUtils.isEmpty(uuid))
        {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Fixed, already URL-encoded ability parameter sent as is; requestLiveDetail sends the
        // same string.
        map.put("abilityString", "%7B%22abilities%22%3A%5B%224K-1%7Ccp-TENCENT%22%2C%22NxM%22%2C%22timeShift%22%5D%2C%22businessGroupIds%22%3A%5B%5D%2C%22deviceGroupIds%22%3A%5B%225697%22%5D%2C%22districtCode%22%3A%22321300%22%2C%22labelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%2C%22userGroupIds%22%3A%5B%5D%2C%22userLabelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%7D");
        map.put("uuid", uuid);

        // Only calendar days are sent, e.g. startTime 90 becomes 90000 ms and then a yyyyMMdd
        // string, so the server answers with whole days and the exact start-time match is done in
        // the mapper below.
        map.put("startDate", YstDateUtils.getFormatLongToStr(startTime * 1000, "yyyyMMdd"));
        map.put("endDate", YstDateUtils.getFormatLongToStr(endTime * 1000, "yyyyMMdd"));
        map.put("cancelId", (System.currentTimeMillis()) + "");
        map.put("t", System.currentTimeMillis() + "");

        // The request and the mapper below run on the io scheduler; only the Observer callbacks
        // move to the main thread.
        YstTvApisManager.getInstance().apiLive().getLivePlayList(map)
                .subscribeOn(Schedulers.io())
                .map(new Function<YstLiveDetailProgramListBean, YstLiveDetailProgramListBean.ContentBean.ProgramsBean>()
                {
                    @Override
                    public YstLiveDetailProgramListBean.ContentBean.ProgramsBean apply(YstLiveDetailProgramListBean listBean) throws Exception
                    {
                        // Any result code other than "000" is logged and treated as no match.
                        // RxJava 2 does not accept null from map, so each null returned in this
                        // mapper ends the stream in onError and the callback is not called.
                        if (!"000".equals(listBean.getResultCode()))
                        {
                            YstTvLogUtils.eTag(TAG, "请求直播节目出错:" + listBean.getResultMessage());
                            return null;
                        }

                        List<YstLiveDetailProgramListBean.ContentBean> contentBeans = listBean.getContent();
                        if (contentBeans == null || contentBeans.isEmpty())
                        {
                            return null;
                        }
                        for (YstLiveDetailProgramListBean.ContentBean contentBean : contentBeans)
                        {
                            if (contentBean == null)
                            {
                                continue;
                            }
                            List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> programsBeans = contentBean.getPrograms();
                            if (programsBeans == null || programsBeans.isEmpty())
                            {
                                continue;
                            }

                            for (YstLiveDetailProgramListBean.ContentBean.ProgramsBean programsBean : programsBeans)
                            {
                                if (programsBean == null)
                                {
                                    continue;
                                }

                                // Exact equality with the requested startTime; the first matching
                                // program in content order wins and later ones with the same start
                                // are ignored.
                                long start = programsBean.getStartTime();
                                if (start != startTime)
                                {
                                    continue;
                                }
                                return programsBean;
                            }
                        }

                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstLiveDetailProgramListBean.ContentBean.ProgramsBean>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        // Stored so release can cancel this request before it finishes.
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(YstLiveDetailProgramListBean.ContentBean.ProgramsBean bean)
                    {
                        if (bean == null)
                        {
                            return;
                        }

                        // Takes the first poster, across all resolutions in list order, whose
                        // posterType is 100 and whose URL is non-empty; stays empty if none
                        // qualifies.
                        String poster = "";
                        List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean.ResolutionBean> resolutionBeanList = bean.getResolution();
                        if (resolutionBeanList != null && !resolutionBeanList.isEmpty())
                        {
                            for (YstLiveDetailProgramListBean.ContentBean.ProgramsBean.ResolutionBean resolutionBean : resolutionBeanList)
                            {
                                if (resolutionBean == null)
                                {
                                    continue;
                                }
                                List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean.ResolutionBean.PosterBean> posterBeanList = resolutionBean.getPoster();
                                if (posterBeanList == null || posterBeanList.isEmpty())
                                {
                                    continue;
                                }
                                for (YstLiveDetailProgramListBean.ContentBean.ProgramsBean.ResolutionBean.PosterBean posterBean : posterBeanList)
                                {
                                    if (posterBean != null && !TextUtils.isEmpty(posterBean.getPosterUrl()) && posterBean.getPosterType() == 100)
                                    {
                                        poster = posterBean.getPosterUrl();
                                        break;
                                    }
                                }
                                // Ends the outer resolution loop once the inner loop has found a
                                // poster.
                                if (!TextUtils.isEmpty(poster))
                                {
                                    break;
                                }
                            }
                        }

                        // The list poster goes on as the fallback that the detail response may
                        // replace.
                        requestLiveDetail(bean, poster, callBack);
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // Only disposes the stored subscription; nothing is reported to callBack
                        // when the list lookup fails.
                        if (mDisposable != null && !mDisposable.isDisposed())
                        {
                            mDisposable.dispose();
                        }
                    }

                    @Override
                    public void onComplete()
                    {
                        if (mDisposable != null && !mDisposable.isDisposed())
                        {
                            mDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * A null program returns without a callback. Otherwise the callback is called once in every
     * outcome: a non-"000" code, missing content, an error, or a usable detail. Only the poster
     * differs between these outcomes.
     */
    private void requestLiveDetail(final YstLiveDetailProgramListBean.ContentBean.ProgramsBean programBean, final String horPosterUrl, final OnProgramInfoCallBack callBack)
    {
        if (programBean == null)
        {
            return;
        }

        Map<String, String> map = new HashMap<>();
        // psId of the matched program selects the detail to fetch.
        map.put("psId", programBean.getPsId());
        map.put("abilityString", "%7B%22abilities%22%3A%5B%224K-1%7Ccp-TENCENT%22%2C%22NxM%22%2C%22timeShift%22%5D%2C%22businessGroupIds%22%3A%5B%5D%2C%22deviceGroupIds%22%3A%5B%225697%22%5D%2C%22districtCode%22%3A%22321300%22%2C%22labelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%2C%22userGroupIds%22%3A%5B%5D%2C%22userLabelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%7D");

        YstTvApisManager.getInstance()
                .apiLive()
                .getLiveDetail(map)
                .compose(YstRxSchedulers.io_main())
                .subscribe(new Observer<YstTvLiveDetailBean>()
                {
                    @Override
                    public void onSubscribe(Disposable d)
                    {
                        mDetailDisposable = d;
                    }

                    @Override
                    public void onNext(YstTvLiveDetailBean ystTvLiveDetailBean)
                    {
                        // A non-"000" code still reports the program, with the list poster
                        // horPosterUrl.
                        if (!"000".equals(ystTvLiveDetailBean.getResultCode()))
                        {
                            if (callBack != null)
                            {
                                callBack.onSuccess(programBean.getPsId(), programBean.getProgramId(), programBean.getProgramName(), programBean.getStartTime(), programBean.getEndTime(), programBean.getUuid(), horPosterUrl);
                            }
                            return;
                        }

                        YstTvLiveDetailBean.ContentBean contentBean = ystTvLiveDetailBean.getContent();
                        if (contentBean == null)
                        {
                            if (callBack != null)
                            {
                                callBack.onSuccess(programBean.getPsId(), programBean.getProgramId(), programBean.getProgramName(), programBean.getStartTime(), programBean.getEndTime(), programBean.getUuid(), horPosterUrl);
                            }
                            return;
                        }

                        // Starts from the list poster; the first non-null detail poster with
                        // posterType 100 replaces it. Its URL is not checked for emptiness, unlike
                        // the list search, so an empty URL there still replaces the list poster.
                        String poster = horPosterUrl;
                        List<YstTvLiveDetailBean.ContentBean.PosterBean> posterBeanList = contentBean.getPoster();
                        if (posterBeanList != null && !posterBeanList.isEmpty())
                        {
                            for (YstTvLiveDetailBean.ContentBean.PosterBean posterBean : posterBeanList)
                            {
                                if (posterBean == null)
                                {
                                    continue;
                                }
                                if (posterBean.getPosterType() == 100)
                                {
                                    poster = posterBean.getPosterUrl();
                                    break;
                                }
                            }
                        }

                        if (callBack != null)
                        {
                            callBack.onSuccess(programBean.getPsId(), programBean.getProgramId(), programBean.getProgramName(), programBean.getStartTime(), programBean.getEndTime(), programBean.getUuid(), poster);
                        }
                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // On failure the program is still reported through onSuccess, with the
                        // list poster.
                        if (mDetailDisposable != null && !mDetailDisposable.isDisposed())
                        {
                            mDetailDisposable.dispose();
                        }
                        if (callBack != null)
                        {
                            callBack.onSuccess(programBean.getPsId(), programBean.getProgramId(), programBean.getProgramName(), programBean.getStartTime(), programBean.getEndTime(), programBean.getUuid(), horPosterUrl);
                        }
                    }

                    @Override
                    public void onComplete()
                    {
                        if (mDetailDisposable != null && !mDetailDisposable.isDisposed())
                        {
                            mDetailDisposable.dispose();
                        }
                    }
                });
    }

    /**
     * Cancels both requests if still running, so neither callback fires afterwards; each field is
     * null-checked, so it may be called before any request or more than once.
     */
    public void release()
    {
        if (mDisposable != null && !mDisposable.isDisposed())
        {
            mDisposable.dispose();
        }

        if (mDetailDisposable != null && !mDetailDisposable.isDisposed())
        {
            mDetailDisposable.dispose();
        }
    }

    /**
     * Gets the matched program's ids, name, start and end time as the list returned them, its
     * uuid, and the chosen poster URL, which may be empty.
     */
    public interface OnProgramInfoCallBack
    {
        void onSuccess(String psId, String programId, String programName, long startTime, long endTime, String programUuid, String poster);
    }
}
