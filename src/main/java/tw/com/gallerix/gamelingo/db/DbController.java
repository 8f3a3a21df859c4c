package tw.com.gallerix.gamelingo.db;

import android.content.Context;

import androidx.room.Room;

import java.util.concurrent.locks.ReentrantLock;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.config.Config;

public class DbController {
    /**
     * Shared by every DbController instance. createDb takes the lock and closeDb gives it back, so
     * other threads wait while one thread's operation runs from its createDb to its closeDb.
     */
    private static LingoDatabase lingoDb;
    private static final ReentrantLock lock = new ReentrantLock();

    public void createDb(){
        lock.lock();
        Context context = GlobalApplication.getAppContext();
        // Built only while absent; a schema version change without a migration wipes the table.
        if (lingoDb==null)
            lingoDb = Room.databaseBuilder(context, LingoDatabase.class, Config.databaseFilename)
                    .fallbackToDestructiveMigration()
                    .build();
    }
    public void closeDb(){
        if (lingoDb!=null) {
            lingoDb.close();
            lingoDb=null;
        }
        lock.unlock();
    }

    public LingoDatabase getLingoDb() {
        return lingoDb;
    }

    public void setLingoDb(LingoDatabase lingoDb) {
        DbController.lingoDb = lingoDb;
    }
}
