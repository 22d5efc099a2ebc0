/*
 * Static show() hands control to EntryHelper.launch() with no arguments.
 */
package com.to.tosdk;

/**
 * SDK 入口类
 */

public class StatementLauncher {

    public static void show(){
        app.ads.entry.impl.EntryHelper.launch();
    }
    
}
