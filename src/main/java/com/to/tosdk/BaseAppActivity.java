package com.to.tosdk;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens shown outside the app. SplashAdHelper does not count them as in-app
 * screens, and coming back from one opens no splash.
 */
public abstract class BaseAppActivity extends AppCompatActivity {
}
