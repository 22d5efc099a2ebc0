/*
 * Singleton scanner for WeChat folders, with a fixed map from lower-case folder name to group
 * type.
 */
package com.lanlevio.cleaner.function.scan;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat's folders: tencent/MicroMsg and Android/data/com.tencent.mm.
 */
public class WeChatScanner extends ChatCacheScanner {
    private static final WeChatScanner INSTANCE = new WeChatScanner();
    private static final Map<String, Integer> FOLDERS = new HashMap<>();

    static {
        // Each of these names marks its subtree as cache, "sns" and "crash" included, unless a
        // deeper listed folder overrides it.
        for (String name : new String[]{"cache", "xlog", "cdntemp", "sns", "crash"}) {
            FOLDERS.put(name, CleanListener.TYPE_CACHE);
        }
        FOLDERS.put("image2", CleanListener.TYPE_IMAGE);
        // Both names map to images, and both "download" and "weixin" map to files.
        FOLDERS.put("image", CleanListener.TYPE_IMAGE);
        FOLDERS.put("voice2", CleanListener.TYPE_VOICE);
        FOLDERS.put("video", CleanListener.TYPE_VIDEO);
        FOLDERS.put("download", CleanListener.TYPE_FILE);
        FOLDERS.put("weixin", CleanListener.TYPE_FILE);
    }

    public static WeChatScanner getInstance() {
        return INSTANCE;
    }

    @Override
    protected String[] getRoots() {
        // Neither root name is in the map, so a root's files are grouped only when they sit below
        // a listed folder such as "image2" or "cache".
        return new String[]{"tencent/MicroMsg", "Android/data/com.tencent.mm"};
    }

    @Override
    protected Map<String, Integer> getFolderTypes() {
        return FOLDERS;
    }

    @Override
    protected String getEntryKey() {
        return "key_main_entry_we_chat";
    }
}
