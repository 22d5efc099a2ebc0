/*
 * Stores cleanup records through the AppRubbishDataBase DAO and reads them back, transforming text
 * fields on the way in and reversing them on the way out. encryptRecords tags each record with
 * TYPE_VIDEO, transforms its content, name, packageName and non-empty extra, then inserts the
 * whole batch. Every read method queries the DAO and passes each row through decryptRecord, which
 * changes the returned entity objects in place. The filter methods then keep or drop rows
 * according to whether the decoded packageName is in a list of installed packages that the caller
 * supplies.
 */
package com.lanlevio.cleaner.db;

import android.text.TextUtils;

import com.lanlevio.cleaner.db.test.ContentEncryptor;
import com.lanlevio.cleaner.model.entity.RubbishEntity;
import com.lib.common.utils.CipherUtils;
import com.lib.common.utils.EncodeUtils;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

public class RubbishDbHelper {

    /**
     * Changes the passed entities themselves, so result holds the same objects. name and
     * packageName must be non-null or getBytes throws. An empty or null extra is left unencoded.
     */
    public static void encryptRecords(List<RubbishEntity> records) {
        List<RubbishEntity> result = new ArrayList<>();
        for (RubbishEntity record : records) {
            // Overwriting type means getVideoRecords finds every record inserted here, whatever
            // type it had before.
            record.type = TYPE_VIDEO;
            record.content = ContentEncryptor.encrypt(record.content);
            record.name = EncodeUtils.encode(record.name.getBytes());
            record.packageName = EncodeUtils.encode(record.packageName.getBytes());
            if (!TextUtils.isEmpty(record.extra)) {
                record.extra = EncodeUtils.encode(record.extra.getBytes());
            }
            result.add(record);
        }
        // The insert runs once, after the loop, so an exception while transforming any one record
        // stops the batch and nothing is inserted.
        AppRubbishDataBase.getInstance().rubbishDao().insertAll(result);
    }

    public static List<RubbishEntity> getVideoRecords() {
        List<RubbishEntity> result = new ArrayList<>();
        List<RubbishEntity> rubbishEntities = AppRubbishDataBase.getInstance().rubbishDao().queryByType(RubbishDbHelper.TYPE_VIDEO);

        for (RubbishEntity rubbishEntity : rubbishEntities) {
            decryptRecord(rubbishEntity);
            result.add(rubbishEntity);
        }
        return result;
    }

    public static void clearAll() {
        AppRubbishDataBase.getInstance().rubbishDao().clearAll();
    }

    public static List<RubbishEntity> getRecordsByCategory(String category) {
        List<RubbishEntity> result = new ArrayList<>();
        List<RubbishEntity> rubbishEntities = AppRubbishDataBase.getInstance().rubbishDao().queryByCategory(category);

        for (RubbishEntity rubbishEntity : rubbishEntities) {
            decryptRecord(rubbishEntity);
            result.add(rubbishEntity);
        }
        return result;
    }

    /**
     * Fields go through EncodeUtils.decode where encryptRecords used EncodeUtils.encode. As on the
     * write side, extra is touched only when it is non-empty.
     */
    private static void decryptRecord(RubbishEntity rubbishEntity) {
        //package
        String packageName = EncodeUtils.decode(rubbishEntity.packageName);
        rubbishEntity.packageName = packageName;
        if (!TextUtils.isEmpty(rubbishEntity.extra)){
            String apkPath = EncodeUtils.decode(rubbishEntity.extra);
            rubbishEntity.extra = apkPath;
        }
        String name = EncodeUtils.decode(rubbishEntity.name);
        rubbishEntity.name = name;
        //content
        try {
            String key = EncodeUtils.encode("com.lanlevio.cleaner".getBytes());
            String content = CipherUtils.decrypt(key, rubbishEntity.content);
            rubbishEntity.content = content;
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    public static List<RubbishEntity> filterAllRecords(List<String> installed) {
        List<RubbishEntity> rubbishEntities = AppRubbishDataBase.getInstance().rubbishDao().queryAll();
        List<RubbishEntity> rst = new ArrayList<>();
        for (RubbishEntity item : rubbishEntities) {
            decryptRecord(item);

            // The filter runs after decoding, because the stored packageName is encoded and would
            // not match the plain names in installed.
            if (installed.contains(item.packageName)) {
                rst.add(item);
            }
        }

        return rst;
    }

    /**
     * 过滤存在的广告数据
     */
    public static List<RubbishEntity> filterAdRecords(List<String> installed) {
        List<RubbishEntity> rubbishEntities = AppRubbishDataBase.getInstance().rubbishDao().queryByType(TYPE_AD);
        List<RubbishEntity> rst = new ArrayList<>();

        for (RubbishEntity item : rubbishEntities) {
            decryptRecord(item);
            if (installed.contains(item.packageName)) {
                rst.add(item);
            }
        }
        return rst;
    }

    /**
     * 过滤存在的残留数据
     */
    public static List<RubbishEntity> filterResidueRecords(List<String> installed) {
        List<RubbishEntity> rubbishEntities = AppRubbishDataBase.getInstance().rubbishDao().queryByType(TYPE_RESIDUE);
        List<RubbishEntity> rst = new ArrayList<>();

        for (RubbishEntity item : rubbishEntities) {
            decryptRecord(item);
            // This is the reverse of filterAdRecords: a residue row is kept only when its package
            // is not in installed, for example a row whose package is no longer present.
            if (!installed.contains(item.packageName)) {
                rst.add(item);
            }
        }
        return rst;
    }

    /**
     * These strings are the values of the type column that queryByType matches on.
     */
    public static final String TYPE_VIDEO = "TYPE_VIDEO";
    public static final String TYPE_RESIDUE = "TYPE_RESIDUE";
    public static final String TYPE_AD = "TYPE_AD";
}
