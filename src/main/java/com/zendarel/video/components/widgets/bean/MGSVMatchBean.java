/*
 * Holds a list of matches. Each match has timing and display strings, an action kept as a raw Gson
 * JsonObject, and a list of teams. Both lists start empty, and their setters turn null into a new
 * empty list, so code that iterates matches or teams after using the setters does not meet null.
 */
package com.zendarel.video.components.widgets.bean;

import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

/**
 * 赛事列表（由组件附加数据经 Gson 解析）
 */
public class MGSVMatchBean {

    /**
     * Returned by reference. There is no add method, so entries are added through the returned
     * list or by replacing the whole list.
     */
    private List<MatchesBean> matches = new ArrayList<>();

    public List<MatchesBean> getMatches() {
        return matches;
    }

    public void setMatches(List<MatchesBean> matches) {
        this.matches = matches == null ? new ArrayList<MatchesBean>() : matches;
    }

    /**
     * 一场赛事；category 为 NVS 时不是两队对阵
     */
    public static class MatchesBean {
        private String id;
        private String category;
        private String logo;
        private String title;
        private String type;
        /**
         * startTime and endTime are plain strings, and no parsing or ordering check happens here.
         */
        private String startTime;
        private String endTime;
        /**
         * Stored as the raw Gson tree rather than mapped to a bean, so its keys are read at use
         * time. It is null when never set.
         */
        private JsonObject action;
        /**
         * Nothing here fixes the list's size, so code that reads teams by index must check the
         * size first.
         */
        private List<TeamsBean> teams = new ArrayList<>();

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public JsonObject getAction() {
            return action;
        }

        public void setAction(JsonObject action) {
            this.action = action;
        }

        public List<TeamsBean> getTeams() {
            return teams;
        }

        public void setTeams(List<TeamsBean> teams) {
            this.teams = teams == null ? new ArrayList<TeamsBean>() : teams;
        }
    }

    /**
     * 参赛队
     */
    public static class TeamsBean {
        private String teamName;
        private String teamLogo;
        /**
         * Held as text, not a number, so any arithmetic or numeric comparison on scores needs the
         * caller to parse it.
         */
        private String score;

        public String getTeamName() {
            return teamName;
        }

        public void setTeamName(String teamName) {
            this.teamName = teamName;
        }

        public String getTeamLogo() {
            return teamLogo;
        }

        public void setTeamLogo(String teamLogo) {
            this.teamLogo = teamLogo;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }

}
