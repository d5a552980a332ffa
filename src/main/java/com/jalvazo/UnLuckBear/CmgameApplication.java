/*
 * Application subclass that adds nothing to the default startup.
 */
package com.jalvazo.UnLuckBear;

import android.app.Application;

public class CmgameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
