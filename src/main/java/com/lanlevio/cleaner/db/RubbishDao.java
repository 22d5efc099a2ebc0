/*
 * Room queries on the rubbish table: a bulk insert, lookups by type, by category or for all rows,
 * and a delete of every row. Each lookup returns a full list, empty when nothing matches.
 */
package com.lanlevio.cleaner.db;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.lanlevio.cleaner.model.entity.RubbishEntity;

import java.util.List;

@Dao
public interface RubbishDao {

    /**
     * REPLACE makes an inserted row whose primary key already exists overwrite the old row instead
     * of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<RubbishEntity> records);

    @Query("SELECT * FROM rubbish WHERE type = :type")
    List<RubbishEntity> queryByType(String type);

    @Query("SELECT * FROM rubbish WHERE category = :category")
    List<RubbishEntity> queryByCategory(String category);

    @Query("SELECT * FROM rubbish")
    List<RubbishEntity> queryAll();

    @Query("DELETE FROM rubbish")
    void clearAll();
}
