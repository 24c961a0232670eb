/*
 * Holds one day's program list for the live detail screen, with the position to highlight, a
 * miracast flag and an end time. The index stays -1 until a caller sets it.
 */
package video.bean;

import java.util.List;

/**
 * Description : 一天的节目单及高亮位置（正在投屏或正在播放的节目），endTime 为正在播放节目的结束时间（秒）
 */
public class YstLiveDetailListData {

    private List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> list;
    /**
     * -1 is outside every list position, so nothing matches it until setIndex is called.
     */
    private int index = -1;
    private boolean miracast;
    private long endTime;

    public List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> getList() {
        return list;
    }

    public void setList(List<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> list) {
        this.list = list;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isMiracast() {
        return miracast;
    }

    public void setMiracast(boolean miracast) {
        this.miracast = miracast;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
