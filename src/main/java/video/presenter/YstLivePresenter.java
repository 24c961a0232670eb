/*
 * Builds the day tabs for the live screen: it takes a list of yyyyMMdd date strings, gives each
 * one a label and an MM-dd display string, and passes the whole list to the view once, on the main
 * thread. The work runs on the io scheduler, and its Disposable goes straight to addDisposable.
 */
package video.presenter;

import com.zalritix.common.base.YstBasePresenterImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import video.bean.YstWeekDayBean;
import video.contract.YstLiveContract;
import video.util.YstWeekDayUtils;

public class YstLivePresenter extends YstBasePresenterImpl<YstLiveContract.YstView> implements YstLiveContract.YstPresenter {

    private static final String TODAY_LABEL = "今天";
    private static final String TOMORROW_LABEL = "明天";
    private static final String YESTERDAY_LABEL = "昨天";

    public YstLivePresenter(YstLiveContract.YstView view) {
        super(view);
    }

    @Override
    public void getSevenDayListList() {
        addDisposable(Observable.create((ObservableOnSubscribe<List<YstWeekDayBean>>) emitter -> {
            // YstWeekDayUtils decides how many dates come back and which range they cover; each
            // date string becomes exactly one bean.
            List<String> list = YstWeekDayUtils.getDaysBetween(6, "yyyyMMdd");
            List<YstWeekDayBean> result = new ArrayList<>();
            for (String date : list) {
                String label;
                // Labels are checked in order (today, tomorrow, yesterday), and any other date
                // falls back to its weekday name from dateToWeek.
                if (YstWeekDayUtils.isToday(date, "yyyyMMdd")) {
                    label = TODAY_LABEL;
                } else if (YstWeekDayUtils.isTomorrow(date, "yyyyMMdd")) {
                    label = TOMORROW_LABEL;
                } else if (YstWeekDayUtils.isYesterday(date, "yyyyMMdd")) {
                    label = YESTERDAY_LABEL;
                } else {
                    label = YstWeekDayUtils.dateToWeek(date, "yyyyMMdd");
                }
                String time = YstWeekDayUtils.formatDateTime(date, "yyyyMMdd", "MM-dd");
                result.add(new YstWeekDayBean(date, label, time));
            }
            // Emits one list and never calls onComplete, so subscribe runs exactly once per call.
            emitter.onNext(result);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(weekDayBeans -> {
                    if (view != null) {
                        view.onSuccess(weekDayBeans);
                    }
                }));
    }
}
