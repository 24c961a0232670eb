/*
 * Pairs the view and presenter for device management. The presenter runs editDeviceName or
 * unbindUserJarvis; the view gets a bare success or an error code with a description.
 */
package business.contract;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

public class YstManagementContract {
    public interface YstView extends YstBaseView {
        void onSuccess();

        void onError(String code, String desc);
    }

    public interface YstPresenter extends YstBasePresenter {
        void editDeviceName(String deviceName, String deviceCode);

        void unbindUserJarvis();
    }
}
