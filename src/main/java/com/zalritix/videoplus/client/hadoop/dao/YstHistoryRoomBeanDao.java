/*
 * Declares Room data access for YstHistoryBean rows: inserts that replace on conflict, deletes and
 * updates matched by primary key, and queries for all rows or for rows whose name or historyName
 * equals a given value.
 */
package com.zalritix.videoplus.client.hadoop.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zalritix.videoplus.client.hadoop.bean.YstHistoryBean;

import java.util.List;

@Dao
public interface YstHistoryRoomBeanDao {
    // 新增
    @Insert(onConflict = REPLACE)
    void insert(YstHistoryBean ystHistoryBean);

    // 新增
    @Insert(onConflict = REPLACE)
    void insertAll(YstHistoryBean... ystHistoryBean);

    // 删除
    @Delete
    void delete(YstHistoryBean ystHistoryBean);

    // 删除所有的
    @Delete
    void deleteAll(List<YstHistoryBean> ystHistoryBean);

    // 查询所有的信息
    @Query("SELECT * FROM YstHistoryBean")
    List<YstHistoryBean> getAll();

    /**
     * Plain equality match, so a null argument matches no row and returns an empty list.
     */
    @Query("SELECT * FROM YstHistoryBean WHERE name=? ")
    List<YstHistoryBean> getNameAll(String name);

    @Query("SELECT * FROM YstHistoryBean WHERE historyName=? ")
    List<YstHistoryBean> getHistoryNameAll(String historyName);


    // 更新信息
    @Update
    void update(YstHistoryBean... ystHistoryBeans);
}
