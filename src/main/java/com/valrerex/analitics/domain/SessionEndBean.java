/*
 * Carries session-end data as a HashMap of strings plus four fields of its own: end timestamp,
 * duration, a suspend count that starts at 0 and a passby duration that starts at "0".
 */
package com.valrerex.analitics.domain;

import java.util.HashMap;

/**
 * The own fields sit outside the map's entries, so HashMap's equals and hashCode compare only map
 * entries, while this toString shows only the fields.
 */
public class SessionEndBean extends HashMap<String, String> implements JsonBean{
    private String passbyDuration="0";
    private int sessionSuspend=0;
    private String endTs;//时间戳
    private String duration;//时长

    public SessionEndBean() {
    }

    /**
     * endTs and duration have getters but no setters, so only this constructor sets them.
     */
    public SessionEndBean(String endTs, String duration) {
        this.endTs = endTs;
        this.duration = duration;
    }

    public String getEndTs() {
        return endTs;
    }

    public String getDuration() {
        return duration;
    }

    public int getSessionSuspend() {
        return sessionSuspend;
    }

    public void setSessionSuspend(int sessionSuspend) {
        this.sessionSuspend = sessionSuspend;
    }

    public String getPassbyDuration() {
        return passbyDuration;
    }

    public void setPassbyDuration(String passbyDuration) {
        this.passbyDuration = passbyDuration;
    }

    @Override
    public String toString() {
        return "SessionEndBean{" +
                "endTs='" + endTs + '\'' +
                ", duration='" + duration + '\'' +
                "sessionSuspend='" + sessionSuspend + '\'' +
                "passbyDuration='" + passbyDuration + '\'' +
                '}';
    }
}
