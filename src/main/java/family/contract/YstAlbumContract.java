/*
 * Groups two interfaces for the album screen. The presenter exposes create, query, update, delete,
 * upload and add operations on collections, photos, videos and resources. The view receives
 * results through a generic success callback tagged with an int code, or an error callback
 * carrying a result code and a description.
 */
package family.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

import family.bean.YstUploadImageBean;
import family.util.YstFileUploadObserver;

import java.io.File;
import java.util.Map;

public class YstAlbumContract {


    public interface YstPresenter extends YstBasePresenter {
        void create(Map<String, String> param);


        void queryResource(String collectionCode);
        void query();

        void queryPhoto();
        void queryPhoto(int page);

        void createAlbum();

        void deleteCollection(String param);

        void update(Map<String,String> param);


        void upload(File file, YstFileUploadObserver<YstUploadImageBean> fileUploadTrain);


        void addVideo(Map<String, Object> param);

        void cancelUpload();
        void deletePhoto(String collectionCode);

        void queryVideo();

        void queryVideo(int page);

        void addPhoto(Map<String, Object> param);

        void addResource(Map<String, Object> param);
    }
    public interface YstView extends YstBaseView {


        <T> void onSuccess(T msg, int what);


        /**
         * Receives the failure as two strings, a result code and its description, rather than as
         * an exception.
         */
        void onError(String resultCode, String resultDesc);


    }
}
