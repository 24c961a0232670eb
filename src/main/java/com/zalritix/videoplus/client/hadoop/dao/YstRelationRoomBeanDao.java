/*
 * Declares the Room DAO for relation rows holding a logId and a seqid: reads of all rows or of
 * those with one seqid, replacing inserts of one bean or a list, and deletes by entity.
 */
package com.zalritix.videoplus.client.hadoop.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zalritix.videoplus.client.hadoop.bean.YstRelationRoomBean;

import java.util.List;

@Dao
public interface YstRelationRoomBeanDao {

    @Query("SELECT * FROM YstRelationRoomBean")
    List<YstRelationRoomBean> getAll();



    /**
     * Returns a list, so several rows with the same seqid all come back.
     */
    @Query("SELECT * FROM YstRelationRoomBean WHERE " +
            " seqid=? ")
    List<YstRelationRoomBean> getIncludeAll(String seqid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(YstRelationRoomBean user);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(List<YstRelationRoomBean> ystHistoryBeans);

    @Delete
    public void delete(YstRelationRoomBean historyBean);
    @Delete
    public void deleteAll(List<YstRelationRoomBean> ystHistoryBeans);


}
