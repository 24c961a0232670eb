/*
 * Plain data holder for a user's profile, login token and membership details, nearly all kept as
 * strings. Each field has a getter and setter pair that returns or assigns it unchanged. setGender
 * is the only setter that alters its input: it replaces an empty value with "0". Some fields have
 * two accessors whose names differ only in capitalisation and reach the same storage. Nothing here
 * checks or links values across fields, so callers must keep them consistent.
 */
package com.zendarel.mgsv.sdk.bean;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class User {

	/**
	 * 用户ID
	 */
	private String uid;
	/**
	 * 用户昵称
	 */
	private String uname;
	/**
	 * 用户性别，为空时记为"0"
	 */
	private String gender;
	/**
	 * 手机号码
	 */
	private String mobile;
	/**
	 * 用户头像URL
	 */
	private String avatar;
	/**
	 * 用户出生年月日
	 */
	private String birthday;
	/**
	 * 用户个性签名
	 */
	private String signature;
	/**
	 * 用户登录token 唯一码
	 */
	private String usertoken;
	/**
	 * 用户会员level
	 */
	private String vipLevel;
	/**
	 * 用户地理位置
	 */
	private String location;

	/**
	 * 登陆类型
	 */
	private String loginType;

	/**
	 * 自注册标识
	 */
	private String userType;

	/**
	 * 退订状态
	 */
	private String signStatus;

	/**
	 * 用户足迹
	 */
	private String footprint;

	private String album;
	private String picture;
	private String pictureType;

	/**
	 * Returns the same field as getUserHead further down, so the two spellings can never disagree.
	 */
	public String getUserhead() {
		return userhead;
	}

	/**
	 * Written by both setMembervalidity and setMemberValidity and read by both getMembervalidity
	 * and getMemberValidity, so a value set through one spelling is seen through the other.
	 */
	private String membervalidity;
	/**
	 * 运营商编码
	 */
	private String carrierCode;

	private String passid;

	private String userhead;
	/**
	 * collection and userNum are free-form strings; nothing in this class parses or counts them.
	 */
	private String collection;
	private String userNum;
	/**
	 * 用户来源
	 */
	private String userOriginType;

	/**
	 * The member fields below are raw strings, and nothing here parses any structure they carry.
	 */
	private String memberTitle;
	private String memberIcons;
	private String memberIconsDetails;
	private String memberRights;
	private String replay7days;
	private String videoSetting;

	public String getMembervalidity() {
		return membervalidity;
	}

	public void setMembervalidity(String membervalidity) {
		this.membervalidity = membervalidity;
	}

	/**
	 * A String rather than a boolean, so it holds whatever value the caller stores; nothing here
	 * interprets it.
	 */
	private String isThirdLogin;
	private String sdkToken;
	private String sign;
	private String userInfo;
	
	//用户认证标识
	private List<HashMap<String,String>> certificationTags;
	
	//记录是否为移动用户
    private boolean chinaMoblie;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
    /**
     * Returns the stored list itself, so edits made through the result change this user's tags. It
     * is null until setCertificationTags runs.
     */
    public List<HashMap<String,String>> getCertificationTags() {
		return certificationTags;
	}

	/**
	 * Keeps a reference to the caller's list, not a copy.
	 */
	public void setCertificationTags(List<HashMap<String,String>> certificationTags) {
		this.certificationTags = certificationTags;
	}

    public String getIsThirdLogin() {
        return isThirdLogin;
    }

    public void setIsThirdLogin(String isThirdLogin) {
        this.isThirdLogin = isThirdLogin;
    }

    public String getSdkToken() {
        return sdkToken;
    }

    public void setSdkToken(String sdkToken) {
        this.sdkToken = sdkToken;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getSignStatus() {
		return signStatus;
	}

	public void setSignStatus(String signStatus) {
		this.signStatus = signStatus;
	}

	
	// 1.setter

	/**
	 * @param uid
	 *            the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * @param uname
	 *            the uname to set
	 */
	public void setUname(String uname) {
		this.uname = uname;
	}

	/**
	 * @param gender
	 *            the gender to set
	 */
	public void setGender(String gender) {
		// TextUtils.isEmpty is true for both null and "", so setGender(null) and setGender("")
		// both leave getGender returning "0", while "1" is stored as given. A user whose setGender
		// is never called still has a null gender.
		if(TextUtils.isEmpty(gender)){
			this.gender = "0";
		}else{
			this.gender = gender;
		}
		
	}

	/**
	 * @param mobile
	 *            the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * @param avatar
	 *            the avatar to set
	 */
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * @param location
	 *            set the location
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	public void setUserhead(String userhead) {
		this.userhead = userhead;
	}

	/**
	 * Second spelling of setMembervalidity; both write the membervalidity field.
	 */
	public void setMemberValidity(String membervalidity) {
		this.membervalidity = membervalidity;
	}

	public void setMovieTicket(String movieTicket) {
		this.movieTicket = movieTicket;
	}

	public void setHistorylist(String historylist) {
		this.historylist = historylist;
	}

	/**
	 * These fields are declared after the setters that assign them. Java gives fields class scope,
	 * so their position has no effect.
	 */
	private String movieTicket;
	private String historylist;

	

	// 2.getter

	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @return the uname
	 */
	public String getUname() {
		return uname;
	}

	/**
	 * @return the gender
	 */
	public String getGender() {
		return gender;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @return the avatar
	 */
	public String getAvatar() {
		return avatar;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	public String getMovieTicket() {
		return movieTicket;
	}
	public String getUserHead() {
		return userhead;
	}

	public String getMemberValidity() {
		return membervalidity;
	}
	public String getHistorylist() {
		return historylist;
	}


	/**
	 * @return the usertoken
	 */
	public String getUsertoken() {
		return usertoken;
	}

	/**
	 * @param usertoken
	 *            the usertoken to set
	 */
	public void setUsertoken(String usertoken) {
		this.usertoken = usertoken;
	}

    /**
     * vipLevel is independent of the isVip flag below; setting one does not update the other.
     */
    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

	public String getPassid() {
		return passid;
	}

	public void setPassid(String passid) {
		this.passid = passid;
	}
	
	/**
	 * Defaults to false, and only setVip changes it.
	 */
	private boolean isVip;

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

    @Override
    public String toString() {
        // Prints just eight fields (uid, uname, mobile, gender, avatar, birthday, signature,
        // usertoken), each in single quotes, so values such as vipLevel or sdkToken never appear
        // in this text. A null field shows as uname='null'.
        return "User{" +
                "uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", gender='" + gender + '\'' +
                ", avatar='" + avatar + '\'' +
                ", birthday='" + birthday + '\'' +
                ", signature='" + signature + '\'' +
                ", usertoken='" + usertoken + '\'' +

                '}';
    }

	/**
	 * A primitive boolean, so it reads false until setChinaMoblie(true) is called.
	 */
	public boolean isChinaMoblie() {
		return chinaMoblie;
	}

	public void setChinaMoblie(boolean chinaMoblie) {
		this.chinaMoblie = chinaMoblie;
	}

	public String getFootprint() {
		return footprint;
	}

	public void setFootprint(String footprint) {
		this.footprint = footprint;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		this.album = album;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPictureType() {
		return pictureType;
	}

	public void setPictureType(String pictureType) {
		this.pictureType = pictureType;
	}

	public String getCarrierCode() {
		return carrierCode;
	}

	public void setCarrierCode(String carrierCode) {
		this.carrierCode = carrierCode;
	}

	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getUserNum() {
		return userNum;
	}

	public void setUserNum(String userNum) {
		this.userNum = userNum;
	}

	public String getVideoSetting() {
		return videoSetting;
	}

	public void setVideoSetting(String videoSetting) {
		this.videoSetting = videoSetting;
	}

	public String getUserOriginType() {
		return userOriginType;
	}

	public void setUserOriginType(String userOriginType) {
		this.userOriginType = userOriginType;
	}

	public String getReplay7days() {
		return replay7days;
	}

	public void setReplay7days(String replay7days) {
		this.replay7days = replay7days;
	}

	public String getMemberTitle() {
		return memberTitle;
	}

	public void setMemberTitle(String memberTitle) {
		this.memberTitle = memberTitle;
	}

	public String getMemberIcons() {
		return memberIcons;
	}

	public void setMemberIcons(String memberIcons) {
		this.memberIcons = memberIcons;
	}

	public String getMemberIconsDetails() {
		return memberIconsDetails;
	}

	public void setMemberIconsDetails(String memberIconsDetails) {
		this.memberIconsDetails = memberIconsDetails;
	}

	public String getMemberRights() {
		return memberRights;
	}

	public void setMemberRights(String memberRights) {
		this.memberRights = memberRights;
	}
}
