/*
 * Groups a list of episode entries under one status-time text. The list is created in the
 * constructor and again by addEpisode if setEpisodes(null) has cleared it, so adding always works;
 * getEpisodes, however, returns whatever list is currently stored, including null.
 */
package com.zendarel.video.components.widgets.bean;

import java.util.ArrayList;
import java.util.List;

public class MGSVEpisodeSectionBean {
    private String statusTime;
    private List<MGSVContentInfoDataBean> episodes;

    /**
     * Creating the list up front lets addEpisode and iteration over getEpisodes work on a new
     * instance with no further setup.
     */
    public MGSVEpisodeSectionBean() {
        episodes = new ArrayList<>();
    }

    public String getStatusTime() {
        return statusTime;
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }

    public List<MGSVContentInfoDataBean> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(List<MGSVContentInfoDataBean> episodes) {
        this.episodes = episodes;
    }

    public void addEpisode(MGSVContentInfoDataBean bean) {
        if (episodes == null) {
            episodes = new ArrayList<>();
        }
        episodes.add(bean);
    }
}
