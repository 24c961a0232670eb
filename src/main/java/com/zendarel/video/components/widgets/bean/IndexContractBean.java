/*
 * Holds one membership entry as a plain data bean, with no logic beyond getters and setters. The
 * outer class only wraps a single nested IndexMemberDTO, so callers must go through
 * getIndexMember() and handle null until setIndexMember has been called. Every field of the nested
 * type is stored exactly as given, with no validation or conversion.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * Wrapper whose only state is one member entry; it creates no default, so a new instance returns
 * null from getIndexMember.
 */
public class IndexContractBean {

    private IndexMemberDTO indexMember;

    public IndexMemberDTO getIndexMember() {
        return indexMember;
    }

    public void setIndexMember(IndexMemberDTO indexMember) {
        this.indexMember = indexMember;
    }

    /**
     * Static nested type, so it can be built and filled on its own without an enclosing
     * IndexContractBean instance.
     */
    public static class IndexMemberDTO {
        /**
         * Every field except serialNumber is a String, so timestamps, day counts and the flags
         * below keep whatever text they were set with, and callers must parse or compare them
         * themselves.
         */
        private String id;
        private String memberType;
        private String memberName;
        private String iconUrl;
        private String identityIconUrl;
        private String cardImg;
        private String expiredCardImg;
        private String rightsCopywriting;
        private String rightsDescription;
        /**
         * Boxed Integer rather than int, so an unset serial number reads as null, not 0; unboxing
         * it into an int while unset throws NullPointerException.
         */
        private Integer serialNumber;
        private String expireTime;
        private String timesFlag;
        /**
         * Each flag is a String rather than a boolean, so any check must compare text, and an
         * unset flag is null.
         */
        private String effectiveFlag;
        private String assetType;
        private String sealedFlag;
        /**
         * Stored separately from expireTime; nothing here keeps the two consistent, so each must
         * be set on its own.
         */
        private String expireDay;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMemberType() {
            return memberType;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        public String getMemberName() {
            return memberName;
        }

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getIdentityIconUrl() {
            return identityIconUrl;
        }

        public void setIdentityIconUrl(String identityIconUrl) {
            this.identityIconUrl = identityIconUrl;
        }

        public String getCardImg() {
            return cardImg;
        }

        public void setCardImg(String cardImg) {
            this.cardImg = cardImg;
        }

        public String getExpiredCardImg() {
            return expiredCardImg;
        }

        public void setExpiredCardImg(String expiredCardImg) {
            this.expiredCardImg = expiredCardImg;
        }

        public String getRightsCopywriting() {
            return rightsCopywriting;
        }

        public void setRightsCopywriting(String rightsCopywriting) {
            this.rightsCopywriting = rightsCopywriting;
        }

        public String getRightsDescription() {
            return rightsDescription;
        }

        public void setRightsDescription(String rightsDescription) {
            this.rightsDescription = rightsDescription;
        }

        public Integer getSerialNumber() {
            return serialNumber;
        }

        public void setSerialNumber(Integer serialNumber) {
            this.serialNumber = serialNumber;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(String expireTime) {
            this.expireTime = expireTime;
        }

        public String getTimesFlag() {
            return timesFlag;
        }

        public void setTimesFlag(String timesFlag) {
            this.timesFlag = timesFlag;
        }

        public String getEffectiveFlag() {
            return effectiveFlag;
        }

        public void setEffectiveFlag(String effectiveFlag) {
            this.effectiveFlag = effectiveFlag;
        }

        public String getAssetType() {
            return assetType;
        }

        public void setAssetType(String assetType) {
            this.assetType = assetType;
        }

        public String getSealedFlag() {
            return sealedFlag;
        }

        public void setSealedFlag(String sealedFlag) {
            this.sealedFlag = sealedFlag;
        }

        public String getExpireDay() {
            return expireDay;
        }

        public void setExpireDay(String expireDay) {
            this.expireDay = expireDay;
        }
    }

}
