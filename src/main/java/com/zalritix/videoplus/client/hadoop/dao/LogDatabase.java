/*
 * Abstract Room database with one DAO accessor per stored kind of data; a concrete implementation
 * supplies each of the five accessors.
 */
package com.zalritix.videoplus.client.hadoop.dao;

import androidx.room.RoomDatabase;

public abstract class LogDatabase extends RoomDatabase {
    public abstract YstRequestRoomBeanDao requestRoomBeanDao();

    public abstract YstLogRoomBeanDao logRoomBeanDao();

    public abstract YstRelationRoomBeanDao relationRoomBeanDao();

    public abstract YstHistoryRoomBeanDao historyRoomRoomBeanDao();

    public abstract YstDeviceBeanDao userDeviceBeanDao();

}
