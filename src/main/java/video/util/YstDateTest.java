/*
 * Converts "yyyy-MM-dd HH:mm:ss" strings to epoch milliseconds and checks whether the current time
 * lies inside a start–end window given in that format.
 */
package video.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YstDateTest {

    //参数时间，正常格式yyyy-MM-dd HH:mm:ss
    public static long dateToStamp(String s) {
        //设置时间格式
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // An empty string yields the current time, while a string that fails to parse leaves ts at
        // 0 after printing a message.
        long ts = 0;
        if (!"".equals(s)) {
            try {
                Date date = simpleDateFormat.parse(s);
                ts = date.getTime();
            } catch (Exception e) {
                System.out.println("参数为空！");
            }
        } else {
            ts = System.currentTimeMillis();
        }

        return ts;
    }

    public static boolean timeDeterMine(String startDate, String endDate) {
        //开始时间
        long startDateDate = dateToStamp(startDate);

        //结束时间
        long endDateDate = dateToStamp(endDate);

        long nowDate = System.currentTimeMillis();

        // Both ends of the window are inclusive; because an unparsable end becomes 0, such a
        // window never contains the present.
        if (nowDate >= startDateDate && nowDate <= endDateDate) {

            //当前时间在范围内...
            return true;

        } else {
            return false;
        }

    }
}
