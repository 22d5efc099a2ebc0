/*
 * Loads the bundled rubbish rules from the assets JSON into the Room rubbish table at most once.
 * load starts a background thread that calls ensureRulesLoaded, which the scan may also call
 * directly. Being static synchronized, two callers racing cannot both see an empty table and
 * insert the rules twice. readRules turns the asset into entities and keeps the stored fields
 * exactly as the file holds them.
 */
package com.lanlevio.cleaner.function.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.lanlevio.cleaner.db.AppRubbishDataBase;
import com.lanlevio.cleaner.db.RubbishDao;
import com.lanlevio.cleaner.db.RubbishDbHelper;
import com.lanlevio.cleaner.model.entity.RubbishEntity;
import com.lib.common.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Data of the home screen: the rubbish rules shipped in assets, stored once into Room in their
 * encoded form (RubbishDbHelper decodes them when the scan reads them).
 */
public class MainViewModel extends AndroidViewModel {

    private static final String RULES_ASSET = "rubbish_rules.json";

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public void load() {
        final Context context = getApplication();
        // Runs off the main thread because both the asset read and the Room query and insert
        // block. The application context is captured so the thread does not hold an activity.
        new Thread(() -> ensureRulesLoaded(context), "rubbish-rules").start();
    }

    /**
     * Stores the shipped rules unless they are there already. Residue records come only from this
     * file, so their absence means it was never loaded. The scan calls this too, in case it runs first.
     */
    static synchronized void ensureRulesLoaded(Context context) {
        // Any failure, whether a missing asset, bad JSON or a database error, is only logged.
        // Nothing is inserted in that case, so the residue check still finds the table empty and
        // the next call tries again.
        try {
            RubbishDao dao = AppRubbishDataBase.getInstance().rubbishDao();
            if (dao.queryByType(RubbishDbHelper.TYPE_RESIDUE).isEmpty()) {
                dao.insertAll(readRules(context));
            }
        } catch (Exception e) {
            LogUtils.log("MainViewModel", "load rubbish rules failed", e);
        }
    }

    /**
     * Reads the whole asset into memory in 4096-byte chunks, then parses it as one JSON array.
     * Each element becomes one entity, and category stays unset.
     */
    private static List<RubbishEntity> readRules(Context context) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(RULES_ASSET)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        JSONArray array = new JSONArray(out.toString("UTF-8"));
        List<RubbishEntity> records = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            RubbishEntity entity = new RubbishEntity();
            entity.type = o.getString("type");
            entity.packageName = o.getString("packageName");
            entity.name = o.getString("name");
            // getString throws when a key is missing, which aborts the whole list, so one bad
            // element means nothing is stored. Only extra is optional and becomes null when
            // absent.
            entity.content = o.getString("content");
            entity.extra = o.optString("extra", null);
            records.add(entity);
        }
        return records;
    }
}
