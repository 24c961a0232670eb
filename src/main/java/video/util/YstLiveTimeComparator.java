/*
 * Orders program entries by start time, earliest first, for sorting a program list.
 */
package video.util;

import java.util.Comparator;

import video.bean.YstLiveDetailProgramListBean;

/**
 * @Describe 时间升序
 */
public class YstLiveTimeComparator implements Comparator<YstLiveDetailProgramListBean.ContentBean.ProgramsBean> {
    @Override
    public int compare(YstLiveDetailProgramListBean.ContentBean.ProgramsBean list1,
            YstLiveDetailProgramListBean.ContentBean.ProgramsBean list2) {
        // 升序排序，开始时间早的在前面
        int ret = 0;
        if (list1 != null && list2 != null) {
            // Multiplying by 1l widens both start times to long before comparing, and a null on
            // either side gives 0, so it ranks equal to anything; for example, start times 5 and 3
            // give 1, which puts list2 first.
            if (1l * list1.getStartTime() > 1l * list2.getStartTime()) {
                ret = 1;
            } else if (1l * list1.getStartTime() < 1l * list2.getStartTime()) {
                ret = -1;
            }
        }
        return ret;
    }
}
