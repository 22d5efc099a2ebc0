/*
 * Singleton scanner for QQ folders, with a fixed map from lower-case folder name to group type.
 */
package com.lanlevio.cleaner.function.scan;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ's folders: tencent/MobileQQ, tencent/QQfile_recv and Android/data/com.tencent.mobileqq.
 */
public class QqScanner extends ChatCacheScanner {
    private static final QqScanner INSTANCE = new QqScanner();
    private static final Map<String, Integer> FOLDERS = new HashMap<>();

    static {
        // Each of these names marks its whole subtree as cache, unless a deeper folder carries
        // another listed name.
        for (String name : new String[]{"cache", "diskcache", "thumb", "log", "tbslog"}) {
            FOLDERS.put(name, CleanListener.TYPE_CACHE);
        }
        FOLDERS.put("chatpic", CleanListener.TYPE_IMAGE);
        FOLDERS.put("photo", CleanListener.TYPE_IMAGE);
        FOLDERS.put("ptt", CleanListener.TYPE_VOICE);
        FOLDERS.put("shortvideo", CleanListener.TYPE_VIDEO);
        // This key also matches the root "tencent/QQfile_recv" itself, so everything under that
        // root is grouped as files.
        FOLDERS.put("qqfile_recv", CleanListener.TYPE_FILE);
    }

    public static QqScanner getInstance() {
        return INSTANCE;
    }

    @Override
    protected String[] getRoots() {
        // The name "com.tencent.mobileqq" is not in the map, so files under that root count only
        // inside a listed subfolder such as "cache".
        return new String[]{"tencent/MobileQQ", "tencent/QQfile_recv", "Android/data/com.tencent.mobileqq"};
    }

    @Override
    protected Map<String, Integer> getFolderTypes() {
        return FOLDERS;
    }

    @Override
    protected String getEntryKey() {
        return "key_main_entry_qq";
    }
}
