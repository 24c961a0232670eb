package com.zalritix.common.bean;

/**
 * Answer of the UCS login; result code "000" with data is a signed-in user. The phone-number login
 * (v2/mobile/doLoginByPhoneNo) answers with {@link Data}, the verification-code and WeChat logins
 * with the account fields of {@link DataDTO}.
 */
public class YstLoginBean {
    /**
     * Text; compare it with equals, not as a number.
     */
    private String resultCode;
    private String resultMessage;
    /**
     * Typed as Data, so one object carries phoneNo beside every field inherited from DataDTO.
     */
    private Data data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The signed-in account.
     */
    public static class DataDTO {
        /**
         * A primitive long: left unset it is 0, not null.
         */
        private long uid;
        private String phone;
        private String screenId;
        private String nickName;
        private String token;
        private String faceImg;
        private String openId;

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getScreenId() {
            return screenId;
        }

        public void setScreenId(String screenId) {
            this.screenId = screenId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getFaceImg() {
            return faceImg;
        }

        public void setFaceImg(String faceImg) {
            this.faceImg = faceImg;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }
    }

    /**
     * The account as the phone-number login gives it, with the number as phoneNo.
     */
    public static class Data extends DataDTO {
        /**
         * Separate from the inherited phone; nothing here copies one into the other, so read the
         * field the login fills.
         */
        private String phoneNo;

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }
    }
}
