package cn.valrerex.xlncz.javadish.MGLogUtil;

/**
 * Log levels of MGLog, with the values of android.util.Log (verbose 2 ... error 6); silent lies
 * above them all, so it lets nothing through. The value is also handed to the native player.
 */
public enum MGLogLevel {
    LOG_VERBOSE(2),
    LOG_DEBUG(3),
    LOG_INFO(4),
    LOG_WARN(5),
    LOG_ERROR(6),
    /**
     * Android's ASSERT (7) is not listed; 8 sits above it as well.
     */
    LOG_SILENT(8);

    private final int logLevel;

    MGLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
