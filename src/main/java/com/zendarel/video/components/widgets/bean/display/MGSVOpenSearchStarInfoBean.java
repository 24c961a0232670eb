/*
 * Holds a star's details from search results: id, name, image, birthday, birthplace, vocation and
 * a short biography. Every field is a plain string set and read through its own getter and setter,
 * with no parsing or checks. A field that is never set stays null.
 */
package com.zendarel.video.components.widgets.bean.display;

/**
 * 搜索结果里的明星信息
 */
public class MGSVOpenSearchStarInfoBean {

    private String starId;
    private String starName;
    private String starImg;
    /**
     * Birthday, birthplace and vocation are free text. No date parsing or format check is done on
     * them here.
     */
    private String starBirthday;
    private String starBirthPlace;
    private String starVocation;
    private String brief;

    public String getStarId() {
        return starId;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

    public String getStarName() {
        return starName;
    }

    public void setStarName(String starName) {
        this.starName = starName;
    }

    public String getStarImg() {
        return starImg;
    }

    public void setStarImg(String starImg) {
        this.starImg = starImg;
    }

    public String getStarBirthday() {
        return starBirthday;
    }

    public void setStarBirthday(String starBirthday) {
        this.starBirthday = starBirthday;
    }

    public String getStarBirthPlace() {
        return starBirthPlace;
    }

    public void setStarBirthPlace(String starBirthPlace) {
        this.starBirthPlace = starBirthPlace;
    }

    public String getStarVocation() {
        return starVocation;
    }

    public void setStarVocation(String starVocation) {
        this.starVocation = starVocation;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

}
