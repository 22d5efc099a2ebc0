/*
 * Cache category whose scan goes to the WeChatScanner singleton. Its type 1 is one of the two
 * values that CacheCategory.notifyChanged maps to an event key, so its scans and deletions post a
 * CacheEvent.
 */
package com.lanlevio.cleaner.model.cache;

import android.content.Context;

import com.lanlevio.cleaner.function.scan.CleanListener;
import com.lanlevio.cleaner.function.scan.WeChatScanner;
import com.dm.supercleaner.R;

public class WeChatCategory extends CacheCategory {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.cleaner_wx_title);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void scan(CleanListener listener) {
        WeChatScanner.getInstance().scan(listener);
    }

    @Override
    public String getName() {
        return "微信";
    }
}
