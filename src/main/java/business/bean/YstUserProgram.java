/*
 * A mutable row filled through its setters. type decides which field matters: time for a title
 * row, programs for a program row.
 */
package business.bean;

import java.util.List;

import video.bean.YstTvUserProgram;

/**
 * 预约列表的一行：type 10 为整点标题（time 如 "08:00"），type 20 为该整点下的节目（programs）
 */
public class YstUserProgram {
    private int type;
    private String time;
    private List<YstTvUserProgram> programs;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<YstTvUserProgram> getPrograms() {
        return programs;
    }

    public void setPrograms(List<YstTvUserProgram> programs) {
        this.programs = programs;
    }
}
