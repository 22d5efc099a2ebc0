/** Stand-in for the KeepLive library's wallpaper callback (obfuscated name kept, not served by a
 *  registry here): 눼() is told when the wallpaper guide is shown, 궤() when the step is done. */
package com.fanjun.keeplive;

public interface uada4_2 {
    void 궤();

    void 눼();
}
