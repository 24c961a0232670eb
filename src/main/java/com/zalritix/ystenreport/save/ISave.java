package com.zalritix.ystenreport.save;

/**
 * Storage hook handed to YstANRMonitorManager.openWatch: called after each ANR row is saved, so that
 * the implementer can trim the tables.
 */
public interface ISave {
    /**
     * How many rows to keep is left to the implementer.
     */
    void checkAndDeleteMoreSql();
}
