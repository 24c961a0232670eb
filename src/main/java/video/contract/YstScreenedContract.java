/*
 * Declares a view and presenter pair for screening. screenType and screenProgram, given a filter
 * map and optionally a pagerType, are answered by the generic onSuccess or by onError with a
 * message and reason.
 */
package video.contract;

import android.content.Context;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

import java.util.Map;

public class YstScreenedContract {


    public interface YstView extends YstBaseView {

        <T> void onSuccess(T tBean, int pagerType);

        void onError(String message, String reason);

    }

    public interface YstPresenter extends YstBasePresenter {

        void screenType(Context context);

        void screenProgram(Context context, Map<String, String> screenMap);

        /**
         * The pagerType given here has a matching pagerType parameter in onSuccess, so results for
         * different pages can be told apart.
         */
        void screenProgram(Context context, Map<String, String> screenMap, int pagerType);

    }
}
