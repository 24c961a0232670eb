/*
 * Holds one search response: total page and item counts, an optional star info bean and three
 * lists of result and display-type beans. Each list starts empty, and every list getter and add
 * method replaces a null list with a new empty one. So callers reading or appending never see
 * null, even after a setter was passed null.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

public class MGSVOpenSearchBean {
    private int totalPage;
    private int totalCount;
    private MGSVOpenSearchStarInfoBean starInfo;
    /**
     * Search results and character results share one element type, so the same item bean can be
     * placed in either list.
     */
    private List<MGSVOpenSearchResultBean> searchResult = new ArrayList<>();
    private List<MGSVOpenSearchResultBean> characterResult = new ArrayList<>();
    private List<MGSVOpenSearchContDisplayTypeBean> contDisplayTypeList = new ArrayList<>();

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public MGSVOpenSearchStarInfoBean getStarInfo() {
        return starInfo;
    }

    public void setStarInfo(MGSVOpenSearchStarInfoBean starInfo) {
        this.starInfo = starInfo;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this bean.
     */
    public List<MGSVOpenSearchResultBean> getSearchResult() {
        if (searchResult == null) {
            searchResult = new ArrayList<>();
        }
        return searchResult;
    }

    /**
     * Keeps the given reference as is; a null is accepted and replaced lazily on the next get or
     * add.
     */
    public void setSearchResult(List<MGSVOpenSearchResultBean> searchResult) {
        this.searchResult = searchResult;
    }

    public void addSearchResult(MGSVOpenSearchResultBean bean) {
        if (searchResult == null) {
            searchResult = new ArrayList<>();
        }
        this.searchResult.add(bean);
    }

    public List<MGSVOpenSearchResultBean> getCharacterResult() {
        if (characterResult == null) {
            characterResult = new ArrayList<>();
        }
        return characterResult;
    }

    public void setCharacterResult(List<MGSVOpenSearchResultBean> characterResult) {
        this.characterResult = characterResult;
    }

    public void addCharacterResult(MGSVOpenSearchResultBean bean) {
        if (characterResult == null) {
            characterResult = new ArrayList<>();
        }
        this.characterResult.add(bean);
    }

    public List<MGSVOpenSearchContDisplayTypeBean> getContDisplayTypeList() {
        if (contDisplayTypeList == null){
            contDisplayTypeList = new ArrayList<>();
        }
        return contDisplayTypeList;
    }

    public void setContDisplayTypeList(List<MGSVOpenSearchContDisplayTypeBean> contDisplayTypeList) {
        this.contDisplayTypeList = contDisplayTypeList;
    }

    public void addContDisplayType(MGSVOpenSearchContDisplayTypeBean bean) {
        if (contDisplayTypeList == null){
            contDisplayTypeList = new ArrayList<>();
        }
        contDisplayTypeList.add(bean);
    }
}
