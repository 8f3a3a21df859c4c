/*
 * Room database whose only DAO, pageDbDao, reaches the PageDbItem table.
 */
package tw.com.gallerix.gamelingo.db;

import androidx.room.RoomDatabase;

import tw.com.gallerix.gamelingo.item.db.PageDbDao;

public abstract class LingoDatabase extends RoomDatabase {
    public abstract PageDbDao pageDbDao();
}
