/*
 * Plain holder for a star listed in content details: career, image, name and star id, all strings
 * with no defaults or checks.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * 节目详情里的明星
 */
public class MGSVContentInfoStarBean {

    private String career;
    private String img;
    private String name;
    private String starId;

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStarId() {
        return starId;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

}
