/*
 * Builds a list of day entries off the main thread and delivers it once to the view on the main
 * thread. Dates come from YstWeekDayUtils as yyyyMMdd strings, past days first and then future
 * days. Each date gets a label and an MM-dd display string. The subscription is registered through
 * addDisposable, and the view is called only if it is non-null.
 */
package business.presenter;

import business.contract.YstSubscribeTitleContract;

import com.zalritix.common.base.YstBasePresenterImpl;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import video.bean.YstWeekDayBean;
import video.util.YstWeekDayUtils;

public class YstSubscribeTitlePresenter extends YstBasePresenterImpl<YstSubscribeTitleContract.YstView> implements YstSubscribeTitleContract.YstPresenter {

    private static final String TODAY_LABEL = "今天";
    private static final String TOMORROW_LABEL = "明天";
    private static final String YESTERDAY_LABEL = "昨天";

    public YstSubscribeTitlePresenter(YstSubscribeTitleContract.YstView view) {
        super(view);
    }

    @Override
    public void getSevenDayListList() {
        addDisposable(Observable.create(new ObservableOnSubscribe<List<YstWeekDayBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<YstWeekDayBean>> e) {
                // getDaysBetween is asked for 1 and getDaysFuture for 5; the merged list keeps
                // their order, past days before future ones.
                List<String> pastDays = YstWeekDayUtils.getDaysBetween(1, "yyyyMMdd");
                // 获取未来5天的日期列表
                List<String> futureDays = YstWeekDayUtils.getDaysFuture(5, "yyyyMMdd");
                // 合并日期列表
                List<String> dates = new ArrayList<>();
                dates.addAll(pastDays);
                dates.addAll(futureDays);
                List<YstWeekDayBean> result = new ArrayList<>();
                for (String date : dates) {
                    String week;
                    // Relative labels win over weekday names and are tested in the order today,
                    // tomorrow, yesterday; any other date gets the weekday text from dateToWeek.
                    if (YstWeekDayUtils.isToday(date, "yyyyMMdd")) {
                        week = TODAY_LABEL;
                    } else if (YstWeekDayUtils.isTomorrow(date, "yyyyMMdd")) {
                        week = TOMORROW_LABEL;
                    } else if (YstWeekDayUtils.isYesterday(date, "yyyyMMdd")) {
                        week = YESTERDAY_LABEL;
                    } else {
                        week = YstWeekDayUtils.dateToWeek(date, "yyyyMMdd");
                    }
                    String day = YstWeekDayUtils.formatDateTime(date, "yyyyMMdd", "MM-dd");
                    // Each entry keeps the raw yyyyMMdd string alongside the label and the MM-dd
                    // text, so callers can still send the full date.
                    result.add(new YstWeekDayBean(date, week, day));
                }
                // Only one onNext is emitted, and onComplete is never called.
                e.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view != null) {
                        view.onSuccess(result);
                    }
                }));
    }
}
