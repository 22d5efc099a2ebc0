/*
 * Cache category whose scan goes to the QqScanner singleton. Its type 2 is one of the two values
 * that CacheCategory.notifyChanged maps to an event key, so scans and deletions post a CacheEvent.
 */
package com.lanlevio.cleaner.model.cache;

import android.content.Context;

import com.lanlevio.cleaner.function.scan.CleanListener;
import com.lanlevio.cleaner.function.scan.QqScanner;
import com.dm.supercleaner.R;

public class QqCategory extends CacheCategory {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_qq_title);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void scan(CleanListener listener) {
        QqScanner.getInstance().scan(listener);
    }

    @Override
    public String getName() {
        return "QQ";
    }
}
