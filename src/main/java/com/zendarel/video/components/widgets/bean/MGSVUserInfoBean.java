/*
 * Mutable holder for one user's profile as plain fields with one getter and setter each and no
 * validation. Text fields and the Object-typed fields are null until set, and the three int fields
 * read 0, so an unset age or sex looks the same as a stored 0. The Object-typed fields accept any
 * value, so readers must check the runtime type before casting. No field is derived from another:
 * birth, age and ageAfter are stored apart, and so are userId and userInfoId.
 */
package com.zendarel.video.components.widgets.bean;

public class MGSVUserInfoBean {

    private String userId;

    private String mobile;

    private String birth;

    private String area;

    private String sname;

    private String snameStatus;

    /**
     * A primitive int, so an unset value reads as 0 and cannot be told apart from a stored 0.
     */
    private int sex;

    private String memberLevel;

    private String collection;

    /**
     * Declared as Object, like email, hobbies, starSign, address, provice, height, profession,
     * education and miguvideopictures; the setter accepts any type, so a reader needs an
     * instanceof check before casting.
     */
    private Object album;

    private String picture;

    private String registTime;

    private Object email;

    private String pictureType;

    /**
     * A numeric id kept separately from the String userId; no code here converts one to the other
     * or checks that they match.
     */
    private int userInfoId;

    private Object miguvideopictures;

    private String footprint;

    private String signStatus;

    private String sign;

    private Object hobbies;

    private Object starSign;

    /**
     * Independent of birth and ageAfter; nothing recomputes age when birth changes, so the two can
     * disagree.
     */
    private int age;

    private Object address;

    /**
     * The getter and setter keep this spelling, getProvice and setProvice, so any code that binds
     * by property name must use it as well.
     */
    private Object provice;

    private Object height;

    private String ageAfter;

    private Object profession;

    private Object education;

    public Object getStarSign() {
        return starSign;
    }

    public void setStarSign(Object starSign) {
        this.starSign = starSign;
    }

    public Object getEducation() {
        return education;
    }

    public void setEducation(Object education) {
        this.education = education;
    }

    public String getSignStatus() {
        return signStatus;
    }

    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAgeAfter() {
        return ageAfter;
    }

    public void setAgeAfter(String ageAfter) {
        this.ageAfter = ageAfter;
    }

    public Object getProvice() {
        return provice;
    }

    public void setProvice(Object provice) {
        this.provice = provice;
    }

    public Object getEmail() {
        return email;
    }

    public void setEmail(Object email) {
        this.email = email;
    }

    public Object getHeight() {
        return height;
    }

    public void setHeight(Object height) {
        this.height = height;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public Object getProfession() {
        return profession;
    }

    public void setProfession(Object profession) {
        this.profession = profession;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    public Object getAddress() {
        return address;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public Object getMiguvideopictures() {
        return miguvideopictures;
    }

    public void setMiguvideopictures(Object miguvideopictures) {
        this.miguvideopictures = miguvideopictures;
    }

    public Object getAlbum() {
        return album;
    }

    public void setAlbum(Object album) {
        this.album = album;
    }

    public String getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getCollection() {
        return collection;
    }

    public void setCollection(String collection) {
        this.collection = collection;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public int getUserInfoId() {
        return userInfoId;
    }

    public void setUserInfoId(int userInfoId) {
        this.userInfoId = userInfoId;
    }

    public String getSnameStatus() {
        return snameStatus;
    }

    public void setSnameStatus(String snameStatus) {
        this.snameStatus = snameStatus;
    }

    public String getFootprint() {
        return footprint;
    }

    public void setFootprint(String footprint) {
        this.footprint = footprint;
    }

    public Object getHobbies() {
        return hobbies;
    }

    public void setHobbies(Object hobbies) {
        this.hobbies = hobbies;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }
}
