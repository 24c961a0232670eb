/*
 * Holds one star entry's image URL, name, role and id, all as strings with no validation. Each
 * reads null until its setter is called.
 */
package com.zendarel.video.components.widgets.bean;

/**
 * 明星区块的一位明星
 */
public class MGSVStarSectionItemBean {

    private String imageUrl;
    private String name;
    private String role;
    private String starId;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getStarId() {
        return starId;
    }

    public void setStarId(String starId) {
        this.starId = starId;
    }

}
