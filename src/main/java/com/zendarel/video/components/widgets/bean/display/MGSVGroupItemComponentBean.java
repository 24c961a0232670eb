/*
 * Carries what one group component on a display page needs: identity and type strings, background
 * switch settings, playback flags, ad info, a typed extraData bean alongside a raw JSON copy, and
 * the list of data source requests. Apart from the program-type list, which has add and lookup
 * helpers, every member is a plain getter or setter with no validation. Numeric flags such as
 * status and isContainAD are stored as given and interpreted by callers.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *
 *  分组头部综合数据bean对象 ，分组下面所有组件容器，需要全部添加进此类
 */

public class MGSVGroupItemComponentBean {

    /**
     * Raw JSON form of the extra data, held apart from the typed extraData field. The two are set
     * independently, and nothing here keeps them in sync.
     */
    private JSONObject extraDataNew;
    /**
     * Starts as an empty list, so isContainsType returns false on a new instance instead of
     * failing.
     */
    private List<String> fitProgramType= new ArrayList<>(); // array
    /**
     * These three start as empty strings, unlike most other string fields here, which start null.
     */
    private String isBgSwichOpen = ""; // 是否开启背景图切换
    private String bgImageUrl = ""; // 开启背景图切换时，背景图地址
    private String bgPureColor = ""; // 开启背景图切换，关闭后，设置的背景主题色
    private String id; //String，nodeId
    private String name; //String，nodeName
    private String compType;
    private String compStyle;
    private String fetchDataType;
    /**
     * fetchDataType and dataSource are stored as given and are separate from
     * dataSourceRequestList; no method here links them.
     */
    private String dataSource;
    private String vomsNodeID; //String，vomsNodeID
    private String location; //String，location
    private String fitArea; //String，fitArea
    private int isWaterfallFlow;
    private int dataCount; //_number，返回数据条数dataCount
    private String backgroundImg;
    private String backgroundImgH;
    /**
     * Set independently of isContainAD; this class does not derive one from the other.
     */
    private MGSVAdInfoBean adInfo;
    private int isContainAD; //_number，是否包含AD；0：不包含AD,1：包含
    private int sortValue;
    private int status; //_number，值:2  开启，3 drop , others 关闭
    /**
     * Held apart from dataCount; nothing here relates the two counts.
     */
    private int displayCount;
    private MGSVGroupItemComponentExtraDataBean extraData; //信息
    /**
     * No default, so the getter returns null until a list is set. Each element describes one
     * request.
     */
    private List<MGSVGroupItemComponentDataSourceRequestBean> dataSourceRequestList;//数组,有多个
    private MGSVGroupItemComponentSearchConditionBean searchConditionBean;
    private String extra_title;//纯信息展示——title
    private String title;
    /**
     * Fcomptitle and Acomptitle start with capitals, so their setters assign without this, because
     * the parameter names differ in case.
     */
    private String Fcomptitle;
    private String Acomptitle;
    /**
     * This field's accessors are named getCompReplay and setCompReplay, and comp4Gplay is reached
     * through getIs4GPlay and setIs4GPlay, so searching by field name misses them.
     */
    private String compreplay;
    private String mute;
    private String isWifiPlay;
    private String comp4Gplay;
    private String replay;
    private String autoPlay;
    /**
     * Defaults to an empty string rather than null.
     */
    private String regulationId = "";

    public JSONObject getExtraDataNew() {
        return extraDataNew;
    }

    public MGSVGroupItemComponentSearchConditionBean getSearchConditionBean() {
        return searchConditionBean;
    }

    public void setSearchConditionBean(MGSVGroupItemComponentSearchConditionBean searchConditionBean) {
        this.searchConditionBean = searchConditionBean;
    }

    public String getBackgroundImgH() {
        return backgroundImgH;
    }

    public void setBackgroundImgH(String backgroundImgH) {
        this.backgroundImgH = backgroundImgH;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public String getExtra_title() {
        return extra_title;
    }

    public void setExtra_title(String extra_title) {
        this.extra_title = extra_title;
    }

    public String getFcomptitle() {
        return Fcomptitle;
    }

    public void setFcomptitle(String fcomptitle) {
        Fcomptitle = fcomptitle;
    }

    public String getAcomptitle() {
        return Acomptitle;
    }

    public void setAcomptitle(String acomptitle) {
        Acomptitle = acomptitle;
    }

    public String getCompReplay() {
        return compreplay;
    }

    public void setCompReplay(String compReplay) {
        this.compreplay = compReplay;
    }

    public String getIsWifiPlay() {
        return isWifiPlay;
    }

    public void setIsWifiPlay(String isWifiPlay) {
        this.isWifiPlay = isWifiPlay;
    }

    public String getIs4GPlay() {
        return comp4Gplay;
    }

    public void setIs4GPlay(String is4GPlay) {
        this.comp4Gplay = is4GPlay;
    }

    public String getRegulationId() {
        return regulationId;
    }

    public void setRegulationId(String regulationId) {
        this.regulationId = regulationId;
    }

    public String getMute() {
        return mute;
    }

    public void setMute(String mute) {
        this.mute = mute;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public String getAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(String autoPlay) {
        this.autoPlay = autoPlay;
    }

    public String getIsBgSwichOpen() {
        return isBgSwichOpen;
    }

    public void setIsBgSwichOpen(String isBgSwichOpen) {
        this.isBgSwichOpen = isBgSwichOpen;
    }

    public String getBgImageUrl() {
        return bgImageUrl;
    }

    public void setBgImageUrl(String bgImageUrl) {
        this.bgImageUrl = bgImageUrl;
    }

    public String getBgPureColor() {
        return bgPureColor;
    }

    public void setBgPureColor(String bgPureColor) {
        this.bgPureColor = bgPureColor;
    }

    /**
     * Leaves every field at its declared default: empty lists and strings where given, null or
     * zero otherwise.
     */
    public MGSVGroupItemComponentBean() {
    }
    /**
     * Stores the given JSONObject reference as is, so later edits to that object show through
     * getExtraDataNew.
     */
    public void setExtraDataNew(JSONObject extraDataNew) { this.extraDataNew = extraDataNew;}

    public List<String> getFitProgramType() {
        return fitProgramType;
    }

    public void setFitProgramType(List<String> fitProgramType) {
        // Accepts null. If null is set, addFitProgramType creates a new list, and isContainsType
        // returns false until an entry is added.
        this.fitProgramType = fitProgramType;
    }

    public void addFitProgramType(String fitProgramType) {
        if (this.fitProgramType == null) {
            this.fitProgramType = new ArrayList<>();
        }
        this.fitProgramType.add(fitProgramType);
    }

    /**
     * Scans fitProgramType in order and returns true at the first entry equal to type. It returns
     * false if the list is null, empty or has no match. For example, with entries "A" and "B", a
     * call with "B" returns true on the second pass.
     */
    public boolean isContainsType(String type){
        if (this.fitProgramType == null) {
            return false;
        }
        for (int i = 0; i < this.fitProgramType.size(); i++) {
            // Calls equals on the stored entry, not on the argument, so a null type yields false
            // against non-null entries.
            if (this.fitProgramType.get(i).equals(type)){
                return true;
            }
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompType() {
        return compType;
    }

    public void setCompType(String compType) {
        this.compType = compType;
    }

    public String getCompStyle() {
        return compStyle;
    }

    public void setCompStyle(String compStyle) {
        this.compStyle = compStyle;
    }

    public String getFetchDataType() {
        return fetchDataType;
    }

    public void setFetchDataType(String fetchDataType) {
        this.fetchDataType = fetchDataType;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getVomsNodeID() {
        return vomsNodeID;
    }

    public void setVomsNodeID(String vomsNodeID) {
        this.vomsNodeID = vomsNodeID;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getFitArea() {
        return fitArea;
    }

    public void setFitArea(String fitArea) {
        this.fitArea = fitArea;
    }

    public int getDataCount() {
        return dataCount;
    }

    public void setDataCount(int dataCount) {
        this.dataCount = dataCount;
    }

    public int getIsWaterfallFlow() {
        return isWaterfallFlow;
    }

    public void setIsWaterfallFlow(int isWaterfallFlow) {
        this.isWaterfallFlow = isWaterfallFlow;
    }

    public MGSVAdInfoBean getAdInfo() {
        return adInfo;
    }

    public void setAdInfo(MGSVAdInfoBean adInfo) {
        this.adInfo = adInfo;
    }

    public int getIsContainAD() {
        return isContainAD;
    }

    public void setIsContainAD(int isContainAD) {
        this.isContainAD = isContainAD;
    }

    public int getSortValue() {
        return sortValue;
    }

    public void setSortValue(int sortValue) {
        this.sortValue = sortValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public MGSVGroupItemComponentExtraDataBean getExtraData() {
        return extraData;
    }

    public void setExtraData(MGSVGroupItemComponentExtraDataBean extraData) {
        this.extraData = extraData;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<MGSVGroupItemComponentDataSourceRequestBean> getDataSourceRequestList() {
        // Returns the stored list itself, so changes the caller makes show in this object.
        return dataSourceRequestList;
    }

    public void setDataSourceRequestList(List<MGSVGroupItemComponentDataSourceRequestBean> dataSourceRequestList) {
        this.dataSourceRequestList = dataSourceRequestList;
    }
}
