/*
 * Loads filter categories and paged program lists for a screening page from a remote API, and
 * gives them to the view through `onSuccess` with a query code. `screenType` and `screenProgram`
 * run each request on the io scheduler and deliver results on the main thread. Successful results
 * are kept in memory, and the category list and the first program page are also written to text
 * files. When a request fails, the `getGuaranteed*` methods replay the in-memory copy first. If
 * there is none, they read the file copy, but only when the BIMS add flag is set. The `index`
 * field is the shared page cursor: a fresh query resets it, a load-more query advances it, and a
 * failed load-more rolls it back.
 */
package video.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.util.YstCollectionUtils;
import com.zalritix.common.util.YstFileUtils;
import com.zalritix.common.util.YstGsonUtils;
import com.zalritix.common.util.YstLogUtils;
import com.zalritix.videosdk.ui.main.YstUserService;
import com.zalritix.videosdk.ui.util.YstBimsUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import video.api.YstTvApisManager;
import video.bean.YstScreenProgramBean;
import video.bean.YstScreenTypeBean;
import video.contract.YstScreenedContract;

public class YstScreenedPresenter extends YstBasePresenterImpl<YstScreenedContract.YstView> implements YstScreenedContract.YstPresenter {
    private static final String TAG = "YstScreenedPresenter";

    /**
     * Query codes handed to the view with each result so it can tell a category list from a fresh
     * program list or an appended page.
     */
    public static final int QUERY_TYPE = 0;

    public static final int QUERY_PROGRAM = 1;

    public static final int QUERY_PROGRAM_LOAD = 2;

    /**
     * Page size used to compute the request offset. It is static and public, so changing it
     * affects every presenter instance. With 48, page index 2 requests start=96.
     */
    public static int limit = 48;
    //当前频道加载更多 index
    public int index = 0;

    /**
     * File names for the disk cache: categories and the first program page are kept in separate
     * files and read back by the matching fallback method.
     */
    private String CACHE_TYPE_DATA="MBHScreenedTypeCacheData.txt";

    private String CACHE_DATA="MBHScreenedCacheData.txt";

    /**
     * Last successful results. The fallbacks return these before trying the files, so once a
     * request has succeeded, later failures replay it from memory.
     */
    private List<YstScreenTypeBean> screenTypeBeans;
    private YstScreenProgramBean screenProgramBean;


    public YstScreenedPresenter(YstScreenedContract.YstView view) {
        super(view);
    }

    @Override
    public void screenType(final Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("type", "video");
        map.put("STBext", YstBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR"));
        map.put("serviceChannelId", "");
        map.put("userId", YstUserService.getInstance().getUid() + "");
        map.put("searchType", "label");
        // `doOnSubscribe` registers the request with the base presenter's disposables.
        // `subscribeOn(io)` moves the network call off the main thread, and
        // `observeOn(mainThread)` lets the view be called directly.
        YstTvApisManager.getInstance().screenApi().screenType(map)
                .doOnSubscribe(YstScreenedPresenter.this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<YstScreenTypeBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<YstScreenTypeBean> typeBeans) {
                        // A null list or a detached view drops the result silently: nothing is
                        // cached, stored or shown. Otherwise the file write is started before the
                        // list is stored and the view is notified.
                        if (typeBeans != null) {
                            if (view != null) {
                                addCacheData(context,typeBeans,CACHE_TYPE_DATA);
                                screenTypeBeans=typeBeans;
                                view.onSuccess(typeBeans, QUERY_TYPE);
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On any failure, fall back to the last in-memory category list, or else
                        // to the cached file.
                        getGuaranteedTypeData(context,e.getMessage(),CACHE_TYPE_DATA);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void screenProgram(Context context, Map<String, String> map) {
        // Always starts a fresh first page.
        screenProgram(context, map, QUERY_PROGRAM);
    }

    @Override
    public void screenProgram(final Context context, Map<String, String> mapParam, final int query) {
        // `QUERY_PROGRAM` resets the cursor to page 0. Any other code counts as load-more and
        // advances it before the offset is computed. Example: a fresh query sends start=0, then
        // two load-more calls send start=48 and start=96.
        if (query == QUERY_PROGRAM) {
            index = 0;
        } else {
            ++index;
        }

        String BIMS_MOBILE_BOXTV_ABILITYSTR = YstBimsUtils.getInstance().getValue("BIMS_MOBILE_BOXTV_ABILITYSTR");
        // Joins two BIMS values with a comma to form the template id.
        String templateId = getTemplateId();
        Map<String, String> map = new HashMap();
        map.put("templateId", templateId);
        map.put("limit", limit + "");
        map.put("unionType", "1");
        // The offset is the page index times the page size. Example: index 3 with a limit of 48
        // gives "144".
        map.put("start", index * limit + "");
        map.put("searchType", "all");
        map.put("STBext", BIMS_MOBILE_BOXTV_ABILITYSTR);
        map.put("version", "");
        map.put("serviceChannelId", "");
        map.put("keywordType", "");
        map.put("psType", "all");

        YstLogUtils.d("screenProgram" + YstGsonUtils.objectToJson(mapParam));

        // Caller filters become numbered pairs key1/value1, key2/value2 and so on, in the map's
        // iteration order. Entries whose value is exactly "全部" are skipped without leaving gaps.
        // Example: {area="全部", genre="x"} yields only key1=genre, value1=x.
        int i = 1;
        for (Map.Entry<String, String> entry : mapParam.entrySet()) {
            Object key = entry.getKey();
            Object val = entry.getValue();
            if (!TextUtils.equals("全部", val.toString())) {
                map.put("key" + i, key.toString());
                map.put("value" + i, val.toString());
                i++;
            }
        }
        YstLogUtils.d("screenProgram" + YstGsonUtils.objectToJson(map));

        YstTvApisManager.getInstance().screenApi().screenProgram(map)
                .doOnSubscribe(YstScreenedPresenter.this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstScreenProgramBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstScreenProgramBean programBean) {
                        if (programBean != null) {
                            if (view != null) {
                                // Only page 0 is written to the cache file, so the file fallback
                                // always holds a first page.
                                if(index==0){
                                    addCacheData(context,programBean,CACHE_DATA);
                                }

                                // On load-more this is the latest page, not the whole list, yet
                                // the fallback replays it as `QUERY_PROGRAM`.
                                screenProgramBean=programBean;
                                view.onSuccess(programBean, query);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed load-more undoes its increment, so the next load-more asks for
                        // the same offset again. Example: index 1 becomes 2, the request fails,
                        // and index returns to 1.
                        if (query != QUERY_PROGRAM && index > 0) {
                            --index;
                        }
                        // Falls back to the stored program page or the cached file after any
                        // error, whether from a fresh query or a load-more.
                        getGuaranteedData(context,e.getMessage(),CACHE_DATA);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private String getTemplateId() {
        return YstBimsUtils.getInstance().getValue("BIMS_MOBILE_EPG_GROUPID") + "," + YstBimsUtils.getInstance().getValue("BIMS_MOBILE_LIVE_TEMPLATEID");
    }


    /**
     * Error code passed to `view.onError` both when the cache file is empty and when its contents
     * fail to parse.
     */
    private static final String ERROR_NO_DATA = "NO_DATA";
    private static final String ERROR_CACHE = "TYPE_CACHE";



    /**
     * Serializes the result to JSON and writes it on the io scheduler. The caller does not wait,
     * and nothing is emitted back.
     */
    private void addCacheData(final Context context, final Object beans, final String fileName) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                YstLogUtils.e(TAG,"addCacheData: ");
                String json= YstGsonUtils.objectToJson(beans);
                YstFileUtils.writeTxtToFile(context,json,fileName);

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }


    /**
     * Returns the in-memory list first. With no list and the BIMS add flag unset, it returns
     * without notifying the view at all. Otherwise it reads the file on io and parses it on the
     * main thread.
     */
    public void getGuaranteedTypeData(final Context context,String s,final String filName){
        boolean isPermission = YstBimsUtils.getInstance().isAddBims();
        if(screenTypeBeans!=null){
            if (view != null) {
                YstLogUtils.e(TAG,"getGuaranteedData: 00");
                view.onSuccess(screenTypeBeans,QUERY_TYPE);
            }
            return;
        }

        if (!isPermission) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String result = YstFileUtils.readTxt(context,filName);
                YstLogUtils.e(TAG,"getGuaranteedData: 6"+result);
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // An empty read reports no cache and a parse exception reports a parse
                        // failure, both with `ERROR_NO_DATA`. A list that parses but is empty
                        // produces no view call at all.
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                List<YstScreenTypeBean> beans = YstGsonUtils.jsonToArrayList(s, YstScreenTypeBean.class);
                                if (YstCollectionUtils.isNotEmpty(beans)) {
                                    if (view != null) {
                                        view.onSuccess(beans, QUERY_TYPE);
                                    }
                                }
                            } catch (Exception e) {
                                if (view != null) {
                                    view.onError("缓存数据解析失败", ERROR_NO_DATA);
                                }
                            }

                        } else {
                            if (view != null) {
                                view.onError("无缓存数据", ERROR_NO_DATA);
                            }
                        }

                    }


                });
    }


    /**
     * Works like the category fallback, but for the program page. Every result it delivers is
     * tagged `QUERY_PROGRAM`, so the view treats it as a fresh list.
     */
    public void getGuaranteedData(final Context context,String s,final String filName){
        boolean isPermission = YstBimsUtils.getInstance().isAddBims();
        if(screenProgramBean!=null){
            if (view != null) {
                view.onSuccess(screenProgramBean,QUERY_PROGRAM);
            }
            return;
        }

        if (!isPermission) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String result = YstFileUtils.readTxt(context,filName);
                YstLogUtils.e(TAG,"getGuaranteedData: 6"+result);
                emitter.onNext(result);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if (!TextUtils.isEmpty(s)) {
                            try {
                                // This local shadows the field, so a bean read from the file is
                                // shown but not kept in memory, and the next failure reads the
                                // file again.
                                YstScreenProgramBean screenProgramBean =YstGsonUtils.fromJson(s, YstScreenProgramBean.class);
                                if (screenProgramBean != null) {
                                    if (view != null) {
                                        view.onSuccess(screenProgramBean, QUERY_PROGRAM);
                                    }
                                }
                            } catch (Exception e) {
                                if (view != null) {
                                    view.onError("缓存数据解析失败", ERROR_NO_DATA);
                                }
                            }

                        } else {
                            if (view != null) {
                                view.onError("无缓存数据", ERROR_NO_DATA);
                            }
                        }

                    }


                });
    }




}
