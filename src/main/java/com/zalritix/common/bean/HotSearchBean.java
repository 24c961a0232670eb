/*
 * Wraps the list of hot search words, where each entry carries only a name. The list is null until
 * it is set, and the getter hands back the held list itself rather than a copy.
 */
package com.zalritix.common.bean;

import java.util.List;

/**
 * Hot search words of the search home page.
 */
public class HotSearchBean {
    private List<TipsListDTO> tipsList;

    public List<TipsListDTO> getTipsList() {
        return tipsList;
    }

    public void setTipsList(List<TipsListDTO> tipsList) {
        this.tipsList = tipsList;
    }

    /**
     * One hot word entry; name is null until set.
     */
    public static class TipsListDTO {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
