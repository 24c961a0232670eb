/*
 * Declares Room data access for YstDeviceIdBean rows: inserts that replace any row with the same
 * id, deletes matched by id, and queries that return either all rows or the rows with a given id.
 */
package com.zalritix.videoplus.client.hadoop.dao;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.zalritix.videoplus.client.hadoop.bean.YstDeviceIdBean;

import java.util.List;

@Dao
public interface YstDeviceBeanDao {
    // 新增
    @Insert(onConflict = REPLACE)
    void insert(YstDeviceIdBean device);

    // 新增
    @Insert(onConflict = REPLACE)
    void insertAll(List<YstDeviceIdBean> device);

    // 删除
    @Delete
    void delete(YstDeviceIdBean device);

    // 删除所有的
    @Delete
    void deleteAll(List<YstDeviceIdBean> device);

    // 查询所有的信息
    @Query("SELECT * FROM YstDeviceIdBean")
    List<YstDeviceIdBean> getAll();

    /**
     * The id is passed as a String and compared with the integer id column. A null argument
     * matches no row.
     */
    @Query("SELECT * FROM YstDeviceIdBean WHERE  id=? ")
    List<YstDeviceIdBean> getIncludeAll(String id);


}
