/*
 * Fetches the live category list and hands its content to the view on success, or an error message
 * otherwise. The request registers its Disposable through addDisposable, runs on the io scheduler
 * and calls the view on the main thread, checking view for null before each call. The only input
 * is a fixed abilityString, and the view's onSuccess and onError are the only outputs.
 */
package video.presenter;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.bean.YstLiveListBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import video.api.YstTvApisManager;
import video.contract.YstLiveProgramContract;

public class YstLiveProgramPresenter extends YstBasePresenterImpl<YstLiveProgramContract.YstView> implements YstLiveProgramContract.YstPresenter {

    private static final String TODAY_LABEL = "今天";
    private static final String TOMORROW_LABEL = "明天";
    private static final String YESTERDAY_LABEL = "昨天";

    public YstLiveProgramPresenter(YstLiveProgramContract.YstView view) {
        super(view);
    }

    @Override
    public void getProgramList() {
        Map<String, String> map = new HashMap<>();
        // Same literal as YstLiveDetailPresenter.ABILITY_STRING, passed as is with no encoding
        // here.
        map.put("abilityString", "%7B%22abilities%22%3A%5B%224K-1%7Ccp-TENCENT%22%2C%22NxM%22%2C%22timeShift%22%5D%2C%22businessGroupIds%22%3A%5B%5D%2C%22deviceGroupIds%22%3A%5B%225697%22%5D%2C%22districtCode%22%3A%22321300%22%2C%22labelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%2C%22userGroupIds%22%3A%5B%5D%2C%22userLabelIds%22%3A%5B%22325%22%2C%223251%22%2C%223252%22%2C%223253%22%2C%223254%22%2C%223259%22%5D%7D");
        YstTvApisManager.getInstance().apiLive()
                .getLiveList(map)
                .doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstLiveListBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(YstLiveListBean bean) {
                        // Success needs a non-null bean, a result code accepted by the base
                        // class's isSucceed, and non-null content and assort list. An empty assort
                        // list still counts as success, so the view must handle it.
                        if (bean != null && isSucceed(bean.getResultCode()) && bean.getContent()!=null && bean.getContent().getAssortList()!=null) {
                            YstLiveListBean.ContentBean content = bean.getContent();
                            if(view != null){
                                view.onSuccess(content);
                            }
                        } else {
                            if(view != null){
                                view.onError("数据错误");
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(view != null){
                            // Passes the throwable's message through as is; Throwable.getMessage
                            // can return null, so the view may receive null here.
                            view.onError(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
