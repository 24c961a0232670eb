/*
 * getData stays null unless data is filled, so check it before reading the nested user fields.
 */
package business.bean;

/**
 * UCS v2/mobile/bindWechat 的返回：手机用户绑定微信后的昵称、头像和 openId
 */
public class YstWxBindBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickName;
        private String faceImg;
        private String openId;

        public String getNickName() {
            return nickName;
        }

        public String getFaceImg() {
            return faceImg;
        }

        public String getOpenId() {
            return openId;
        }
    }
}
