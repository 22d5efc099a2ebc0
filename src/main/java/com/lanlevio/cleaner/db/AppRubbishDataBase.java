/*
 * Room database holding the RubbishEntity table, reached through rubbishDao(). getInstance()
 * builds it lazily, once per process. Main-thread queries are allowed, so the DAO may be called
 * from any thread.
 */
package com.lanlevio.cleaner.db;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lanlevio.cleaner.model.entity.RubbishEntity;
import com.lib.common.base.BaseApplication;

/**
 * The rubbish records database. RubbishDbHelper reads and writes it synchronously.
 */
@Database(entities = {RubbishEntity.class}, version = 1, exportSchema = false)
public abstract class AppRubbishDataBase extends RoomDatabase {

    private static final String DB_NAME = "app_rubbish.db";
    // volatile so a thread that sees a non-null instance outside the lock also sees it fully
    // built.
    private static volatile AppRubbishDataBase instance;

    public abstract RubbishDao rubbishDao();

    public static AppRubbishDataBase getInstance() {
        // Checked again inside the lock so two threads arriving together build only one database.
        if (instance == null) {
            synchronized (AppRubbishDataBase.class) {
                if (instance == null) {
                    // Built on the application object, so the database never holds an activity.
                    instance = Room.databaseBuilder(BaseApplication.getInstance(),
                            AppRubbishDataBase.class, DB_NAME)
                            .allowMainThreadQueries()
                            .build();
                }
            }
        }
        return instance;
    }
}
