/*
 * Defines integer codes for menu entries and builds the list of entries that is actually returned.
 * The codes run from 0 to 11, but getData uses only four of them: watch record, collect, device
 * manage and about, in that order.
 */
package business.utils;

import business.bean.YstBusinessModeBean;

import com.zalritix.businesshall.R;

import java.util.ArrayList;
import java.util.List;

public class YstBusinessHallDataUtils {
    //赚钱模式
    public static final int CODE_MAK_MONEY = 0;
    //vip权益
    public static final int CODE_VIP_RIGHT = 1;
    //观看记录
    public static final int CODE_WATCH_RECORD = 2;
    //我的收藏
    public static final int CODE_COLLECT = 3;
    //我的订单
    public static final int CODE_ORDER = 4;
    //IOT
    public static final int CODE_IOT = 5;
    //自动模式
    public static final int CODE_AUTOMATIC_MODE = 6;
    //切换设置
    public static final int CODE_SWITCH_SETTING = 7;
    //我的预约
    public static final int CODE_SUBSCRIBE = 8;
    //相册
    public static final int CODE_ALBUM = 9;
    //设备管理
    public static final int CODE_DEVICE_MANAGE = 10;
    //关于我们
    public static final int CODE_ABOUT_US = 11;

    /**
     * A new list is built on each call, so a caller may change it without affecting other callers.
     * Only the first two entries have both boolean flags set to true.
     */
    public static List<YstBusinessModeBean> getData() {
        List<YstBusinessModeBean> result = new ArrayList<>();
        result.add(new YstBusinessModeBean(CODE_WATCH_RECORD, "观看记录", R.mipmap.yst_icon_watch_list, true, true));
        result.add(new YstBusinessModeBean(CODE_COLLECT, "我的收藏", R.mipmap.yst_icon_collect, true, true));
        //设备管理
        result.add(new YstBusinessModeBean(CODE_DEVICE_MANAGE, "设备管理", R.mipmap.yst_icon_device_management, true, false));
        //关于我们
        result.add(new YstBusinessModeBean(CODE_ABOUT_US, "关于", R.mipmap.yst_icon_about, false, false));
        return result;
    }
}
