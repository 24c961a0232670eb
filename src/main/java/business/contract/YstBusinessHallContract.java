/*
 * Pairs the view and presenter for the business hall. The presenter sends codes, logs in and
 * unbinds WeChat; the view gets a result tagged by an int flag, or an error code with a
 * description.
 */
package business.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

import java.util.Map;

public class YstBusinessHallContract {
    public interface YstView extends YstBaseView {

        <T> void onSuccess(T t, int flag);

        void onError(String code, String desc);

    }

    public interface YstPresenter extends YstBasePresenter {

        void sendValidateCode(Map<String, String> params);

        void login(Map<String, String> params);
        void unbindWechat(Map<String, String> params);
    }
}
