/*
 * Holds one match of a score component: its id, round, start and end times, an action with its id,
 * and the list of competing teams. Each team is a TeamItem with a name, a logo and a score. All
 * values are kept as strings, so times and scores are neither parsed nor checked here. The team
 * list starts out empty and stays non-null.
 */
package com.zendarel.video.components.widgets.bean.display;

import java.util.ArrayList;
import java.util.List;

/**
 * 比分组件的一场比赛
 */
public class MGSVGroupItemComponentExtraDataMatch {

    private String id;
    private String round;
    private String startTime;
    private String endTime;
    private String action;
    private String actionId;
    /**
     * Teams are kept in the order they are added. Nothing here limits the count or decides which
     * team is home or away.
     */
    private List<TeamItem> teams = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRound() {
        return round;
    }

    public void setRound(String round) {
        this.round = round;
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

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public List<TeamItem> getTeams() {
        return teams;
    }

    public void setTeams(List<TeamItem> teams) {
        // A null list becomes a new empty list. Any other list is stored by reference, so addTeams
        // also changes the caller's list.
        this.teams = teams == null ? new ArrayList<TeamItem>() : teams;
    }

    public void addTeams(TeamItem item) {
        teams.add(item);
    }

    /**
     * 参赛队
     */
    public static class TeamItem {
        private String teamName;
        private String teamLogo;
        /**
         * The score is text, so values that are not numbers pass through unchanged.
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
