/*
 * An immutable menu entry: every field is final, set once by the constructor, and read through
 * getters only. resId is the icon's drawable resource id; callers read needLogin and needDevice
 * before opening the entry.
 */
package business.bean;

/**
 * 营业厅菜单的一项：编号（YstBusinessHallDataUtils.CODE_*）、名称、图标，以及打开前是否要求登录、是否要求已连接电视
 */
public class YstBusinessModeBean {
    private final int code;
    private final String name;
    private final int resId;
    private final boolean needLogin;
    private final boolean needDevice;

    public YstBusinessModeBean(int code, String name, int resId, boolean needLogin, boolean needDevice) {
        this.code = code;
        this.name = name;
        this.resId = resId;
        this.needLogin = needLogin;
        this.needDevice = needDevice;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getResId() {
        return resId;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public boolean isNeedDevice() {
        return needDevice;
    }
}
