/*
 * Holds a play-url result as one flat object. It carries content identity and metadata, a short
 * provider name, a playbill time window, a URL with its rate details, authorization results, and
 * two lists: one of media-file entries and one of sub-collection entries. Fields that share a
 * prefix such as content_, urlInfo_ or auth_ sit side by side on this class rather than in nested
 * beans, so whoever fills it must set each one. Both lists start empty, their setters turn null
 * into a new empty list, and their add methods append to the same lists the getters return.
 */
package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放地址接口（/playurl/v1/play/playurl）的结果：节目、播放地址、鉴权和可选码率
 */
public class MGSVPlayUrlBean {

    /**
     * These ids are held as text, even where they look numeric, so equality checks on them are
     * string comparisons.
     */
    private String assetId;
    private String serialContentId;
    private String provincialWhite;
    private String epsId;
    /**
     * Width and height are strings, so sizing code must parse them and deal with a null or
     * non-numeric value.
     */
    private String mediaWidth;
    private String mediaHeight;
    private String content_contId;
    private String content_contName;
    private String content_bcName;
    private String content_prdPackageId;
    private boolean content_needAuth;
    /**
     * titleValue and endValue are ints that read 0 when unset, and nothing here relates them to
     * content_duration.
     */
    private int content_titleValue;
    private int content_endValue;
    /**
     * This is the only long field, so it can hold values beyond the int range used by the fields
     * around it.
     */
    private long content_duration;
    private String content_productIds;
    private String content_contentLevel;
    private String content_playerType;
    /**
     * The tip code and message are separate strings that are set independently.
     */
    private String content_tip_code;
    private String content_tip_msg;
    private String cpinfo_shortName;
    /**
     * Start and end times are plain strings, with no parsing and no ordering check between them.
     */
    private String playBill_sTime;
    private String playBill_eTime;
    private String playBill_playName;
    private String urlInfo_urlType;
    /**
     * usageCode, mediaType, codeRate, rateDesc and rateType repeat the fields of
     * MGSVPlayUrlMediaFilesBean. Nothing here links these values to a particular mediaFiles entry,
     * so a caller that wants a match must compare the fields itself.
     */
    private int urlInfo_usageCode;
    private int urlInfo_mediaType;
    private String urlInfo_mediaSize;
    private int urlInfo_codeRate;
    private String urlInfo_rateDesc;
    private int urlInfo_rateType;
    /**
     * Held as text, unlike the long content_duration, so comparing the two needs a parse.
     */
    private String urlInfo_trySeeDuration;
    private String urlInfo_url;
    /**
     * The boolean fields read false when never set.
     */
    private boolean urlInfo_needClothHat;
    private boolean auth_logined;
    private String auth_authResult;
    private String auth_member;
    private String auth_benefites;
    /**
     * Both lists start empty and are returned by reference, so changes made through a getter show
     * up here.
     */
    private List<MGSVPlayUrlMediaFilesBean> mediaFiles = new ArrayList<>();
    private List<MGSVPlayUrlSubcollectionListBean> subcollectionLists = new ArrayList<>();

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getSerialContentId() {
        return serialContentId;
    }

    public void setSerialContentId(String serialContentId) {
        this.serialContentId = serialContentId;
    }

    public String getProvincialWhite() {
        return provincialWhite;
    }

    public void setProvincialWhite(String provincialWhite) {
        this.provincialWhite = provincialWhite;
    }

    public String getEpsId() {
        return epsId;
    }

    public void setEpsId(String epsId) {
        this.epsId = epsId;
    }

    public String getMediaWidth() {
        return mediaWidth;
    }

    public void setMediaWidth(String mediaWidth) {
        this.mediaWidth = mediaWidth;
    }

    public String getMediaHeight() {
        return mediaHeight;
    }

    public void setMediaHeight(String mediaHeight) {
        this.mediaHeight = mediaHeight;
    }

    public String getContent_contId() {
        return content_contId;
    }

    public void setContent_contId(String content_contId) {
        this.content_contId = content_contId;
    }

    public String getContent_contName() {
        return content_contName;
    }

    public void setContent_contName(String content_contName) {
        this.content_contName = content_contName;
    }

    public String getContent_bcName() {
        return content_bcName;
    }

    public void setContent_bcName(String content_bcName) {
        this.content_bcName = content_bcName;
    }

    public String getContent_prdPackageId() {
        return content_prdPackageId;
    }

    public void setContent_prdPackageId(String content_prdPackageId) {
        this.content_prdPackageId = content_prdPackageId;
    }

    /**
     * Boolean getters in this class use the is prefix, unlike the get-prefixed ones in
     * MGSVPaymentsBean.
     */
    public boolean isContent_needAuth() {
        return content_needAuth;
    }

    public void setContent_needAuth(boolean content_needAuth) {
        this.content_needAuth = content_needAuth;
    }

    public int getContent_titleValue() {
        return content_titleValue;
    }

    public void setContent_titleValue(int content_titleValue) {
        this.content_titleValue = content_titleValue;
    }

    public int getContent_endValue() {
        return content_endValue;
    }

    public void setContent_endValue(int content_endValue) {
        this.content_endValue = content_endValue;
    }

    public long getContent_duration() {
        return content_duration;
    }

    public void setContent_duration(long content_duration) {
        this.content_duration = content_duration;
    }

    public String getContent_productIds() {
        return content_productIds;
    }

    public void setContent_productIds(String content_productIds) {
        this.content_productIds = content_productIds;
    }

    public String getContent_contentLevel() {
        return content_contentLevel;
    }

    public void setContent_contentLevel(String content_contentLevel) {
        this.content_contentLevel = content_contentLevel;
    }

    public String getContent_playerType() {
        return content_playerType;
    }

    public void setContent_playerType(String content_playerType) {
        this.content_playerType = content_playerType;
    }

    public String getContent_tip_code() {
        return content_tip_code;
    }

    public void setContent_tip_code(String content_tip_code) {
        this.content_tip_code = content_tip_code;
    }

    public String getContent_tip_msg() {
        return content_tip_msg;
    }

    public void setContent_tip_msg(String content_tip_msg) {
        this.content_tip_msg = content_tip_msg;
    }

    public String getCpinfo_shortName() {
        return cpinfo_shortName;
    }

    public void setCpinfo_shortName(String cpinfo_shortName) {
        this.cpinfo_shortName = cpinfo_shortName;
    }

    public String getPlayBill_sTime() {
        return playBill_sTime;
    }

    public void setPlayBill_sTime(String playBill_sTime) {
        this.playBill_sTime = playBill_sTime;
    }

    public String getPlayBill_eTime() {
        return playBill_eTime;
    }

    public void setPlayBill_eTime(String playBill_eTime) {
        this.playBill_eTime = playBill_eTime;
    }

    public String getPlayBill_playName() {
        return playBill_playName;
    }

    public void setPlayBill_playName(String playBill_playName) {
        this.playBill_playName = playBill_playName;
    }

    public String getUrlInfo_urlType() {
        return urlInfo_urlType;
    }

    public void setUrlInfo_urlType(String urlInfo_urlType) {
        this.urlInfo_urlType = urlInfo_urlType;
    }

    public int getUrlInfo_usageCode() {
        return urlInfo_usageCode;
    }

    public void setUrlInfo_usageCode(int urlInfo_usageCode) {
        this.urlInfo_usageCode = urlInfo_usageCode;
    }

    public int getUrlInfo_mediaType() {
        return urlInfo_mediaType;
    }

    public void setUrlInfo_mediaType(int urlInfo_mediaType) {
        this.urlInfo_mediaType = urlInfo_mediaType;
    }

    public String getUrlInfo_mediaSize() {
        return urlInfo_mediaSize;
    }

    public void setUrlInfo_mediaSize(String urlInfo_mediaSize) {
        this.urlInfo_mediaSize = urlInfo_mediaSize;
    }

    public int getUrlInfo_codeRate() {
        return urlInfo_codeRate;
    }

    public void setUrlInfo_codeRate(int urlInfo_codeRate) {
        this.urlInfo_codeRate = urlInfo_codeRate;
    }

    public String getUrlInfo_rateDesc() {
        return urlInfo_rateDesc;
    }

    public void setUrlInfo_rateDesc(String urlInfo_rateDesc) {
        this.urlInfo_rateDesc = urlInfo_rateDesc;
    }

    public int getUrlInfo_rateType() {
        return urlInfo_rateType;
    }

    public void setUrlInfo_rateType(int urlInfo_rateType) {
        this.urlInfo_rateType = urlInfo_rateType;
    }

    public String getUrlInfo_trySeeDuration() {
        return urlInfo_trySeeDuration;
    }

    public void setUrlInfo_trySeeDuration(String urlInfo_trySeeDuration) {
        this.urlInfo_trySeeDuration = urlInfo_trySeeDuration;
    }

    public String getUrlInfo_url() {
        return urlInfo_url;
    }

    public void setUrlInfo_url(String urlInfo_url) {
        this.urlInfo_url = urlInfo_url;
    }

    public boolean isUrlInfo_needClothHat() {
        return urlInfo_needClothHat;
    }

    public void setUrlInfo_needClothHat(boolean urlInfo_needClothHat) {
        this.urlInfo_needClothHat = urlInfo_needClothHat;
    }

    public boolean isAuth_logined() {
        return auth_logined;
    }

    public void setAuth_logined(boolean auth_logined) {
        this.auth_logined = auth_logined;
    }

    public String getAuth_authResult() {
        return auth_authResult;
    }

    public void setAuth_authResult(String auth_authResult) {
        this.auth_authResult = auth_authResult;
    }

    public String getAuth_member() {
        return auth_member;
    }

    public void setAuth_member(String auth_member) {
        this.auth_member = auth_member;
    }

    public String getAuth_benefites() {
        return auth_benefites;
    }

    public void setAuth_benefites(String auth_benefites) {
        this.auth_benefites = auth_benefites;
    }

    public List<MGSVPlayUrlMediaFilesBean> getMediaFiles() {
        return mediaFiles;
    }

    public void setMediaFiles(List<MGSVPlayUrlMediaFilesBean> mediaFiles) {
        // Null becomes a new empty list, so addMediaFile can append afterwards. A non-null list is
        // stored as the same object, not copied.
        this.mediaFiles = mediaFiles == null ? new ArrayList<MGSVPlayUrlMediaFilesBean>() : mediaFiles;
    }

    public void addMediaFile(MGSVPlayUrlMediaFilesBean item) {
        // Appends with no null or duplicate check and keeps insertion order.
        mediaFiles.add(item);
    }

    public List<MGSVPlayUrlSubcollectionListBean> getSubcollectionLists() {
        return subcollectionLists;
    }

    public void setSubcollectionLists(List<MGSVPlayUrlSubcollectionListBean> subcollectionLists) {
        // Same null handling as setMediaFiles, so addSubcollectionLists always has a list to
        // append to.
        this.subcollectionLists = subcollectionLists == null ? new ArrayList<MGSVPlayUrlSubcollectionListBean>() : subcollectionLists;
    }

    public void addSubcollectionLists(MGSVPlayUrlSubcollectionListBean item) {
        subcollectionLists.add(item);
    }

}
