/*
 * Declares the Room DAO for request rows. It offers reads of all rows, of rows whose state equals
 * or differs from a given int, or of the single row with a given seqid, plus replacing inserts,
 * deletes by entity and updates.
 */
package com.zalritix.videoplus.client.hadoop.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.zalritix.videoplus.client.hadoop.bean.YstRequestRoomBean;

import java.util.List;

@Dao
public interface YstRequestRoomBeanDao {

    @Query("SELECT * FROM ystRequestRoomBean")
    List<YstRequestRoomBean> getAll();

    @Query("SELECT * FROM YstRequestRoomBean WHERE " +
            " state=? ")
    List<YstRequestRoomBean> getIncludeAll(int state);

    @Query("SELECT * FROM YstRequestRoomBean WHERE " +
            " state!=? ")
    List<YstRequestRoomBean> getUnIncludeAll(int state);

    /**
     * Returns one bean rather than a list; Room gives null when no row matches and the first row
     * when several do.
     */
    @Query("SELECT * FROM YstRequestRoomBean WHERE " +
            " seqid=? ")
    YstRequestRoomBean getIncludeSeqid(String seqid);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(YstRequestRoomBean user);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insertAll(YstRequestRoomBean... ystHistoryBeans);

    @Delete
    public void delete(YstRequestRoomBean historyBean);
    @Delete
    public void deleteAll(List<YstRequestRoomBean> ystHistoryBeans);

    /**
     * Unlike the history DAO's OR ABORT update, REPLACE here makes a conflicting update replace
     * the clashing row instead of throwing.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    public void update(YstRequestRoomBean... ystHistoryBeans);
}
