package cn.valrerex.xlncz.javadish.MGLogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps of the player log: the prefix of each line and the name of each log file, so the
 * format holds no character a file name can't.
 */
public class DataUtil {

    public static String getCurrentDateAndTime() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Dashes and
        // an underscore stand in for colons and the space.
        return new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS", Locale.getDefault()).format(new Date());
    }
}
