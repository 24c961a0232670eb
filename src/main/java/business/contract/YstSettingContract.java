/*
 * Pairs the view and presenter for settings. getData loads options using a Context and setInfo
 * sends a map of changes; the view gets a result tagged by an int flag, or an error.
 */
package business.contract;

import android.content.Context;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

import java.util.Map;

public class YstSettingContract {
    public interface YstView extends YstBaseView {
        <T> void onSuccess(T object, int flag);

        void onError(String code, String desc);
    }

    public interface YstPresenter extends YstBasePresenter {
        void getData(Context mContext);

        void setInfo(Map<String, String> map);
    }
}
