/*
 * Declares the Room operations on the PageDbItem table: insert and update that replace conflicting
 * rows, delete by primary key, and reads of all rows, of rows split by the 0/1 upload flag, and of
 * one row by screenshotUid.
 */
package tw.com.gallerix.gamelingo.item.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PageDbDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PageDbItem item);
    @Delete
    void delete(PageDbItem item);
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(PageDbItem item);
    @Query("select * from PageDbItem")
    List<PageDbItem> getAll();
    @Query("select * from PageDbItem where isUploaded == 0 ")
    List<PageDbItem> getUnuploadedList();
    @Query("select * from PageDbItem where isUploaded == 1 ")
    List<PageDbItem> getUploadedList();
    /**
     * Returns a single item, so only the first matching row is mapped, and null comes back when no
     * row matches.
     */
    @Query("select * from PageDbItem where screenshotUid == :screenshotUid ")
    PageDbItem getPageDbItem(String screenshotUid);
}
