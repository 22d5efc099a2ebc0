/*
 * Room entity for the rubbish table, holding video, residue and ad rules in their encoded form.
 * The type and category columns are indexed, matching lookups such as queryByType.
 */
package com.lanlevio.cleaner.model.entity;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One stored rubbish record. In the database name, packageName and extra are Base64 and content
 * is AES encrypted (see RubbishDbHelper).
 */
@Entity(tableName = "rubbish", indices = {@Index("type"), @Index("category")})
public class RubbishEntity {

    // A new entity leaves id at 0, which Room treats as unset, so insertAll assigns fresh row ids.
    @PrimaryKey(autoGenerate = true)
    public long id;

    /** Record kind: RubbishDbHelper.TYPE_VIDEO, TYPE_RESIDUE or TYPE_AD. */
    public String type;

    /** The rubbish category the record belongs to. */
    public String category;

    public String name;

    public String packageName;

    /** The paths or rules of the record. */
    public String content;

    /** e.g. the apk path. */
    public String extra;
}
