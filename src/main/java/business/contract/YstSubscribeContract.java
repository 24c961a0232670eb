package business.contract;

import android.content.Context;

import business.bean.YstUserProgram;

import com.zalritix.common.base.YstBasePresenter;
import com.zalritix.common.base.YstBaseView;

import java.util.List;

import video.bean.YstTvUserProgram;

/**
 * The day is a String in onDelete but an int in onError, so convert it when relaying. onError
 * takes the message before the day, unlike its doc order.
 */
public class YstSubscribeContract {
    public interface YstView extends YstBaseView {
        /**
         * 获取视图
         *
         * @param data 视图数据
         */
        void onSuccess(List<YstUserProgram> data);

        /**
         * 状态回调
         *
         * @param success 成功 or 失败
         * @param day     星期几
         */
        void onDelete(boolean success, String day);

        /**
         * 错误回调
         *
         * @param day     星期几
         * @param message 错误信息
         */
        void onError(String message, int day);
    }

    public interface YstPresenter extends YstBasePresenter {
        /**
         * 获取数据视图
         *
         * @param uid 用户id
         */
        void loadUserProgramList(Context mContext, String uid);


        /**
         * 删除直播
         *
         * @param tvUserProgram 对象
         * @param success       成功
         * @param uid           用户id
         */
        void deleteUserProgram(Context mContext, YstTvUserProgram tvUserProgram, boolean success, String uid);
    }
}
