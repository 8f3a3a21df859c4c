package tw.com.gallerix.gamelingo.db;

import android.content.Context;

import androidx.room.Room;

import tw.com.gallerix.gamelingo.activity.GlobalApplication;
import tw.com.gallerix.gamelingo.config.Config;

public class DbController {
    /**
     * Shared by every DbController instance, so closeDb on any one closes it for all holders.
     */
    private static LingoDatabase lingoDb;

    public void createDb(){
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
    }

    public LingoDatabase getLingoDb() {
        return lingoDb;
    }

    public void setLingoDb(LingoDatabase lingoDb) {
        DbController.lingoDb = lingoDb;
    }
}
