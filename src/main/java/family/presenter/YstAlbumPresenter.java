/*
 * Presenter for a family photo and video album: each public method builds request parameters,
 * stamps them with the current TV user's id (and, for uploads and creation, the user's nickname
 * and portrait), calls the album API and reports the outcome to the attached view. Nearly all
 * requests run on an io scheduler, deliver on the Android main thread, and report through
 * view.onSuccess(result, code) or view.onError(message, code), where the int code tells the view
 * which request answered. The photo and video queries share one page counter, index, so their call
 * order matters. File upload runs a blocking Retrofit Call and keeps it in uploadCall so
 * cancelUpload can abort it.
 */
package family.presenter;

import android.text.TextUtils;

import com.zalritix.common.base.YstBasePresenterImpl;
import com.zalritix.common.base.retrofit.YstRxSchedulers;
import com.zalritix.common.bean.YstUserInfoBean;
import com.zalritix.videosdk.ui.main.YstUserService;

import family.api.YstApisManager;
import family.bean.YstAddResourceBean;
import family.bean.YstBindingPhotoBean;
import family.bean.YstBindingVideoBean;
import family.bean.YstCreateAlbumBean;
import family.bean.YstCreateBean;
import family.bean.YstQueryBean;
import family.bean.YstQueryPhotoBean;
import family.bean.YstQueryResourceBean;
import family.bean.YstUpdateBean;
import family.bean.YstUploadImageBean;
import family.contract.YstAlbumContract;
import family.util.YstFileUploadObserver;
import family.util.YstUploadFileRequestBody;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Response;

import video.util.YstSyncScreenManager;

/**
 * Every callback checks view for null before using it, so a result that arrives after the view
 * reference is cleared is dropped. Each chain hands its Disposable to the base class through
 * doOnSubscribe(this::addDisposable), because the anonymous observers' own onSubscribe methods do
 * nothing with it.
 */
public class YstAlbumPresenter extends YstBasePresenterImpl<YstAlbumContract.YstView> implements YstAlbumContract.YstPresenter {

    private static final String TAG = YstAlbumPresenter.class.getSimpleName();

    /**
     * Request codes passed as the second argument of view.onSuccess, or as the error code string
     * of view.onError, so the view can tell which request a result belongs to.
     */
    public static final int CREATE_ALBUM = 0x00;
    public static final int QUERY_ALBUM = 0x03;
    public static final int QUERY_PHOTO = 0x01;
    public static final int QUERY_VIDEO = 0x02;
    public static final int SEND_UPLOAD = 0x04;
    public static final int DELETE_PHOTO_VIDEO = 0x05;
    public static final int UPDATE_COLLECTION = 0x06;
    public static final int CREATE = 0x03;
    public static final int DELETE_COLLECTION = 0x06;
    public static final int ADD_PHOTO = 0x0B;
    /**
     * Error codes are sent to the view as decimal strings, so 0x6F arrives as "111" and 0x7A as
     * "122".
     */
    public static final int ADD_PHOTO_ERROR = 0x6F;
    public static final int ADD_VIDEO_ERROR = 0x7A;
    public static final int SEND_UPLOAD_ERROR = 0x2C;
    public static final int ADD_VIDEO = 0x0C;
    public static final int ALBUM_BINDING = 0x0D;
    public static final int QUERY_RESOURCE = 0x0D;
    public static final int NEW_CREATE_ALBUM = 0x07;
    public static final int CODE_MORE = 0x63;

    private String code = "0";
    /**
     * Page size sent as pageSize by both paged queries. It is static and public, so changing it
     * affects every instance of this presenter.
     */
    public static int limit = 20;
    /**
     * 1-based page number of the last photo or video page requested. queryPhoto and queryVideo
     * both read and write it, so a video query resets or advances the page that a later photo
     * "next page" call continues from.
     */
    public int index = 0;
    /**
     * Call created by the most recent upload, set on the io thread once the upload subscribes, and
     * read by cancelUpload.
     */
    private Call<?> uploadCall = null;

    public YstAlbumPresenter(YstAlbumContract.YstView mView) {
        super(mView);
    }

    /**
     * Sends the TV user id as both masterUid and uid, and reports the album bean with
     * CREATE_ALBUM.
     */
    @Override
    public void createAlbum() {
        Map<String, String> params = new HashMap<>();
        params.put("masterUid", YstUserService.getInstance().getTvUserId());
        params.put("uid", YstUserService.getInstance().getTvUserId());
        // doOnSubscribe sits before subscribeOn, so addDisposable runs on the thread that calls
        // subscribe, not on the io thread.
        YstApisManager.getInstance().albumApi().createAlbum(params).doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstCreateAlbumBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstCreateAlbumBean searchDate) {
                        if (searchDate != null && view != null) {
                            view.onSuccess(searchDate, CREATE_ALBUM);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 查询图片
     */
    @Override
    public void queryPhoto() {
        // Passing QUERY_PHOTO makes the overload restart at page 1.
        queryPhoto(QUERY_PHOTO);
    }

    /**
     * 查询图片
     *
     * @param code QUERY_PHOTO 时从第一页查询，其他值查询下一页
     */
    @Override
    public void queryPhoto(final int code) {
        // Example: queryPhoto() sets index to 1; queryPhoto(CODE_MORE) then sends pageNo 2, and a
        // second such call sends pageNo 3.
        if (code == QUERY_PHOTO) {
            index = 1;
        } else {
            // The page is advanced before the request and put back on error, so the next call
            // asks for the failed page again.
            index += 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("caller", "APP");
        // Page number and size go over the wire as strings, e.g. "2" and "20".
        params.put("pageNo", index + "");
        params.put("pageSize", limit + "");
        params.put("albumUid", YstUserService.getInstance().getTvUserId());
        params.put("uid", YstUserService.getInstance().getTvUserId());
        params.put("resourceType", "PHOTO");
        params.put("source", "");
        params.put("domain", "");
        // The request asks for resourceType PHOTO, and the map step still filters the returned
        // list by type before the view sees it.
        YstApisManager.getInstance().albumApi().queryPhoto(params).doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .map(searchDate -> {
                    if (searchDate != null) {
                        List<YstQueryPhotoBean.ResourceListDTO> resourceList = searchDate.getResourceList();
                        // A null or empty resource list is left untouched rather than replaced by
                        // a new empty list.
                        if (resourceList != null && !resourceList.isEmpty()) {
                            List<YstQueryPhotoBean.ResourceListDTO> filterList = new ArrayList<>();
                            for (YstQueryPhotoBean.ResourceListDTO resource : resourceList) {
                                // TextUtils.equals is null-safe, so entries with a null type are
                                // dropped. Example: types [PHOTO, VIDEO, null, PHOTO] leave a list
                                // of the two PHOTO entries.
                                if (TextUtils.equals(resource.getResourceType(), "PHOTO")) {
                                    filterList.add(resource);
                                }
                            }
                            // The bean is changed in place, so the view receives the same object
                            // with the filtered list.
                            searchDate.setResourceList(filterList);
                        }
                        return searchDate;
                    }
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstQueryPhotoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstQueryPhotoBean searchDate) {
                        if (searchDate != null) {
                            if (view != null) {
                                // The caller's code is passed through unchanged, so the view sees
                                // QUERY_PHOTO for a first page and the caller's own code for a
                                // following page.
                                view.onSuccess(searchDate, code);
                            }
                        } else {
                            if (view != null) {
                                view.onError("请求失败", "");
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the advance made before the request. Example: a failed request
                        // for page 3 sets index back to 2, so the next "more" call asks for page 3
                        // again. The index > 1 guard keeps the counter from going below 1, and a
                        // failed first-page query leaves index at 1.
                        if (code != QUERY_PHOTO && index > 1) {
                            --index;
                        }
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void queryVideo() {
        // Passing QUERY_VIDEO makes the overload restart at page 1.
        queryVideo(QUERY_VIDEO);
    }

    @Override
    public void queryVideo(final int code) {
        // Same paging as queryPhoto, on the same index field, so the example there applies here
        // too.
        if (code == QUERY_VIDEO) {
            index = 1;
        } else {
            index += 1;
        }
        Map<String, String> params = new HashMap<>();
        params.put("caller", "APP");
        params.put("pageNo", index + "");
        params.put("pageSize", limit + "");
        params.put("albumUid", YstUserService.getInstance().getTvUserId());
        params.put("uid", YstUserService.getInstance().getTvUserId());
        params.put("resourceType", "VIDEO");
        params.put("source", "");
        params.put("domain", "");
        // Videos come from the same queryPhoto endpoint; only resourceType and the type filter
        // differ.
        YstApisManager.getInstance().albumApi().queryPhoto(params).doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .map(searchDate -> {
                    if (searchDate != null) {
                        List<YstQueryPhotoBean.ResourceListDTO> resourceList = searchDate.getResourceList();
                        if (resourceList != null && !resourceList.isEmpty()) {
                            List<YstQueryPhotoBean.ResourceListDTO> filterList = new ArrayList<>();
                            for (YstQueryPhotoBean.ResourceListDTO resource : resourceList) {
                                // Keeps only entries typed "VIDEO", dropping those with any other
                                // or a null type.
                                if (TextUtils.equals(resource.getResourceType(), "VIDEO")) {
                                    filterList.add(resource);
                                }
                            }
                            searchDate.setResourceList(filterList);
                        }
                        return searchDate;
                    }
                    return null;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstQueryPhotoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstQueryPhotoBean searchDate) {
                        // Unlike queryPhoto, a null result here produces no callback at all.
                        if (searchDate != null && view != null) {
                            view.onSuccess(searchDate, code);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls a failed following-page request back one page, as queryPhoto does,
                        // and never below 1.
                        if (code != QUERY_VIDEO && index > 1) {
                            --index;
                        }
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 查询相册
     */
    @Override
    public void query() {
        Map<String, String> params = new HashMap<>();
        // Only masterUid is sent; the result is reported with QUERY_ALBUM.
        params.put("masterUid", YstUserService.getInstance().getTvUserId());
        YstApisManager.getInstance().albumApi().query(params).doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstQueryBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstQueryBean searchDate) {
                        if (searchDate != null && view != null) {
                            view.onSuccess(searchDate, QUERY_ALBUM);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void create(Map<String, String> params) {
        // Writes into the caller's map, so any masterUid, uid or createUid the caller set is
        // overwritten with the TV user id.
        params.put("masterUid", YstUserService.getInstance().getTvUserId());
        params.put("uid", YstUserService.getInstance().getTvUserId());
        params.put("createUid", YstUserService.getInstance().getTvUserId());
        String deviceName = "";
        String avatar = "";
        // Without a logged-in user the creator's nickname and portrait are sent as empty strings
        // instead of being left out.
        YstUserInfoBean userInfoBean = YstUserService.getInstance().getUser();
        if (userInfoBean != null) {
            deviceName = YstUserService.getInstance().getUser().getNickName();
            avatar = YstUserService.getInstance().getUser().getUserPortrait();
        }
        params.put("createNickName", deviceName);
        params.put("createHeadImg", avatar);
        params.put("source", "APP");
        params.put("caller", "APP");
        YstApisManager.getInstance().albumApi().create(params).doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstCreateBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstCreateBean searchDate) {
                        if (searchDate != null && view != null) {
                            // Reported with CREATE_ALBUM, the same code createAlbum uses, so the
                            // view can tell the two apart only by bean type.
                            view.onSuccess(searchDate, CREATE_ALBUM);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void update(Map<String, String> params) {
        // Unlike create, the caller's map is sent unchanged, with no user fields added.
        YstApisManager.getInstance().albumApi().update(params).doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstUpdateBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstUpdateBean searchDate) {
                        if (searchDate != null && view != null) {
                            // Reported with UPDATE_COLLECTION; the error path sends an empty code.
                            view.onSuccess(searchDate, UPDATE_COLLECTION);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void upload(File file, YstFileUploadObserver<YstUploadImageBean> observer) {
        // The request body is built around the observer passed in, and the result goes to that
        // observer, not to the view.
        YstUploadFileRequestBody requestBody = new YstUploadFileRequestBody<>(file, observer);
        // The file goes out as a multipart form field named "file", using the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        // The Retrofit Call is executed synchronously inside Observable.create, so the blocking
        // network work runs on whatever thread the composed io_main transformer subscribes on. An
        // IOException thrown by execute is routed to the observer's onError by RxJava.
        Observable.create((ObservableOnSubscribe<YstUploadImageBean>) emitter -> {
                    Call<YstUploadImageBean> call = YstApisManager.getInstance().albumApi().upload(part);
                    // The Call is stored before execute blocks, so cancelUpload and the observer
                    // can cancel it while the upload is still in flight.
                    uploadCall = call;
                    observer.setUploadCall(call);
                    Response<YstUploadImageBean> response = call.execute();
                    // A null body, as Retrofit returns for a non-2xx response, is rejected by the
                    // RxJava 2 emitter and reaches the observer as an error.
                    emitter.onNext(response.body());
                }).doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.<YstUploadImageBean>io_main())
                .subscribe(observer);
    }

    @Override
    public void cancelUpload() {
        // Does nothing if no upload has subscribed yet or the Call is already cancelled.
        // Cancelling makes the pending execute throw an IOException, which reaches the upload
        // observer's onError.
        if (uploadCall != null && !uploadCall.isCanceled()) {
            uploadCall.cancel();
        }
    }

    @Override
    public void addPhoto(Map<String, Object> maps) {
        // Nickname and portrait fall back to empty strings when there is no user.
        String deviceName = "", avatar = "";
        if (YstUserService.getInstance().getUser() != null) {
            deviceName = YstUserService.getInstance().getUser().getNickName();
            avatar = YstUserService.getInstance().getUser().getUserPortrait();
        }
        // Fills the caller's map in place, overwriting these keys; the device MAC comes from the
        // sync-screen manager.
        maps.put("mac", YstSyncScreenManager.getInstance().getCurrentDeviceMac());
        maps.put("faceImg", avatar);
        maps.put("source", "APP");
        maps.put("uid", YstUserService.getInstance().getTvUserId());
        maps.put("caller", "APP");
        maps.put("uploadNickName", deviceName);
        maps.put("uploadUid", YstUserService.getInstance().getTvUserId());
        maps.put("domin", "");
        maps.put("shareUid", YstUserService.getInstance().getTvUserId());
        YstApisManager.getInstance().albumApi().addPhoto(maps).doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstBindingPhotoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstBindingPhotoBean phoneLiveBean) {
                        if (view != null && phoneLiveBean != null) {
                            view.onSuccess(phoneLiveBean, ADD_PHOTO);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Failure is reported with the code string "111" (ADD_PHOTO_ERROR), so
                            // the view can tell a failed photo add from other errors.
                            view.onError(e.getMessage(), ADD_PHOTO_ERROR + "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same parameter stamping as addPhoto, plus fixed resourceLength "0" and an empty md5.
     */
    @Override
    public void addVideo(Map<String, Object> maps) {
        String deviceName = "", avatar = "";
        if (YstUserService.getInstance().getUser() != null) {
            deviceName = YstUserService.getInstance().getUser().getNickName();
            avatar = YstUserService.getInstance().getUser().getUserPortrait();
        }
        maps.put("mac", YstSyncScreenManager.getInstance().getCurrentDeviceMac());
        maps.put("faceImg", avatar);
        maps.put("resourceLength", "0");
        maps.put("source", "APP");
        maps.put("uid", YstUserService.getInstance().getTvUserId());
        maps.put("caller", "APP");
        maps.put("uploadNickName", deviceName);
        maps.put("uploadUid", YstUserService.getInstance().getTvUserId());
        maps.put("domin", "");
        maps.put("shareUid", YstUserService.getInstance().getTvUserId());
        maps.put("md5", "");
        YstApisManager.getInstance().albumApi().addVideo(maps).doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstBindingVideoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstBindingVideoBean phoneLiveBean) {
                        if (view != null && phoneLiveBean != null) {
                            // Success is reported with ADD_VIDEO.
                            view.onSuccess(phoneLiveBean, ADD_VIDEO);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Failure is reported with the code string "122" (ADD_VIDEO_ERROR).
                            view.onError(e.getMessage(), ADD_VIDEO_ERROR + "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deletePhoto(String resourceCode) {
        // Builds a new map, so only the resource code comes from the caller.
        Map<String, String> maps = new HashMap<>();
        maps.put("uid", YstUserService.getInstance().getTvUserId());
        maps.put("caller", "APP");
        maps.put("resourceCode", resourceCode);
        maps.put("domain", "");
        YstApisManager.getInstance().albumApi().deletePhoto(maps).doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstBindingVideoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstBindingVideoBean phoneLiveBean) {
                        if (view != null && phoneLiveBean != null) {
                            // Photos and videos share this delete path and both report
                            // DELETE_PHOTO_VIDEO.
                            view.onSuccess(phoneLiveBean, DELETE_PHOTO_VIDEO);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.onError(e.getMessage(), "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void deleteCollection(String albumUid) {
        // The album id is passed straight to the API, with no user fields added.
        YstApisManager.getInstance().albumApi().deleteCollection(albumUid)
                .doOnSubscribe(this::addDisposable).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<YstBindingVideoBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstBindingVideoBean phoneLiveBean) {
                        if (view != null && phoneLiveBean != null) {
                            view.onSuccess(phoneLiveBean, DELETE_COLLECTION);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Failure is reported with the code string "6" (DELETE_COLLECTION).
                            view.onError(e.getMessage(), DELETE_COLLECTION + "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void queryResource(String albumUid) {
        // Threading comes from YstRxSchedulers.io_main() here rather than from explicit
        // subscribeOn and observeOn calls.
        YstApisManager.getInstance().albumApi().queryResource(albumUid).doOnSubscribe(this::addDisposable)
                .compose(YstRxSchedulers.<YstQueryResourceBean>io_main())
                .subscribe(new Observer<YstQueryResourceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstQueryResourceBean phoneLiveBean) {
                        if (view != null && phoneLiveBean != null) {
                            view.onSuccess(phoneLiveBean, QUERY_RESOURCE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Failure is reported with the code string "13" (QUERY_RESOURCE).
                            view.onError(e.getMessage(), QUERY_RESOURCE + "");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void addResource(Map<String, Object> maps) {
        // Nickname and portrait fall back to empty strings when there is no user. Unlike addPhoto,
        // the portrait is sent as uploadHeadImg, and masterUid is added.
        String deviceName = "", avatar = "";
        if (YstUserService.getInstance().getUser() != null) {
            deviceName = YstUserService.getInstance().getUser().getNickName();
            avatar = YstUserService.getInstance().getUser().getUserPortrait();
        }
        maps.put("mac", YstSyncScreenManager.getInstance().getCurrentDeviceMac());
        maps.put("masterUid", YstUserService.getInstance().getTvUserId());
        maps.put("uploadUid", YstUserService.getInstance().getTvUserId());
        maps.put("uploadNickName", deviceName);
        maps.put("uploadHeadImg", avatar);
        maps.put("source", "APP");
        maps.put("caller", "APP");
        maps.put("domin", "");
        YstApisManager.getInstance().albumApi().addResource(maps).doOnSubscribe(this::addDisposable)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<YstAddResourceBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(YstAddResourceBean phoneLiveBean) {
                        if (view != null && phoneLiveBean != null) {
                            // Success is reported with NEW_CREATE_ALBUM.
                            view.onSuccess(phoneLiveBean, NEW_CREATE_ALBUM);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            // Failure is reported with the fixed code string "444", which no
                            // constant in this class defines.
                            view.onError(e.getMessage(), "444");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
