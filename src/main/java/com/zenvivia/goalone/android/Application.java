/*
 * Keeps one process-wide instance reachable through sharedInstance and builds its
 * ParseServiceWrapper in the constructor, so both exist before onCreate. onCreate then restores
 * Parse from any saved keys before calling super.onCreate.
 */
package com.zenvivia.goalone.android;

import android.util.Log;

public class Application extends android.app.Application {
    private static final String TAG = "ManagerGameJava";

    private static Application _instance = null;

    public ParseServiceWrapper parseServiceWrapper;

    public boolean willOpenViaPush = false;
    public String gotoThemeAfterStart = null;
    
    public Application() {
        Log.v(TAG, "Application");

        _instance = this;
        parseServiceWrapper = new ParseServiceWrapper(this);
    }

    public static Application sharedInstance() {
        return _instance;
    }

    public void onCreate() {
        Log.v(TAG, "onCreate");

        parseServiceWrapper.trySetupFromExistingData();
        
        super.onCreate();
    }

}
