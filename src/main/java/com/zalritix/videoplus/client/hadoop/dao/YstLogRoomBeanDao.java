/*
 * Declares the Room DAO for log rows: reads of all rows or of those with one logId, replacing
 * inserts of one bean or a list, and deletes by entity.
 */
package com.zalritix.videoplus.client.hadoop.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zalritix.videoplus.client.hadoop.bean.YstLogRoomBean;

import java.util.List;

@Dao
public interface YstLogRoomBeanDao {

    /**
     * SQLite table names ignore case, so ystLogRoomBean here names the same table as
     * YstLogRoomBean below.
     */
    @Query("SELECT * FROM ystLogRoomBean")
    List<YstLogRoomBean> getAll();


    @Query("SELECT * FROM YstLogRoomBean WHERE " +
            " logId=? ")
    List<YstLogRoomBean> getIncludeAll(String logId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(YstLogRoomBean user);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<YstLogRoomBean> ystHistoryBeans);

    @Delete
    public void delete(YstLogRoomBean historyBean);
    @Delete
    public void deleteAll(List<YstLogRoomBean> ystHistoryBeans);



}
