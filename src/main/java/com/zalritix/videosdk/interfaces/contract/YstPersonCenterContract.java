/*
 * Pairs a personal centre view with a presenter for viewing history and collections. Each
 * presenter call takes a request map. deleteAllRecord takes Object values, while the others take
 * only strings. All results arrive through one generic onSuccess, tagged with an int request code.
 */
package com.zalritix.videosdk.interfaces.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

import java.util.Map;

/**
 * <b>描述: </b>个人中心契约 <br>
 */
public class YstPersonCenterContract {
    public interface YstView extends YstBaseView{
        void onError(String errorMsg, String errorCode);

        <T> void onSuccess(T model, int requestCode);
    }

    public interface YstPresenter extends YstBasePresenter{
        void  queryHistory(Map<String, String> map);
        void  deleteHistory(Map<String, String> map);
        void  deleteAllRecord(Map<String, Object> map);
        void queryCollection(Map<String, String> map);
        void  addCollection(Map<String, String> map);
        void  deleteCollection(Map<String, String> map);
        void checkIsCollection(Map<String, String> map);
    }
}
