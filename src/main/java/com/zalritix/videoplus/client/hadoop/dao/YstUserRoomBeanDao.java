/*
 * Declares the Room access methods for YstUserInfoBean rows: insert one or many, delete, update by
 * primary key, and read table ysuserinfobean, where getAll returns a single bean rather than a
 * list.
 */
package com.zalritix.videoplus.client.hadoop.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.zalritix.common.bean.YstUserInfoBean;

@Dao
public interface YstUserRoomBeanDao {

    @Insert
    void insert(YstUserInfoBean t);

    @Insert
    void insertAll(YstUserInfoBean... globalMenuItemList);

    @Delete
    void delete(YstUserInfoBean t);

    @Delete
    void deleteAll(YstUserInfoBean t);

    @Update
    void update(YstUserInfoBean... t);

    @Query("SELECT * FROM  ysuserinfobean")
    YstUserInfoBean getAll();
}
