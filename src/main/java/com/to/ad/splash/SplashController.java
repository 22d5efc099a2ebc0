/*
 * Splash unit contract: show it, and read its priority and timeout.
 */
package com.to.ad.splash;

public interface SplashController {
    void show();

    int getPriority();

    int getTimeout();

}
