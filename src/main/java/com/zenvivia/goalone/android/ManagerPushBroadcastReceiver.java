package com.zenvivia.goalone.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.parse.ParsePushBroadcastReceiver;

import org.json.JSONObject;

/**
 * Parse's push receiver. Opening a push tells the Application that the app opens through it and
 * which theme the push names (null when it names none), then opens the app as Parse does.
 */
public class ManagerPushBroadcastReceiver extends ParsePushBroadcastReceiver {
    private static final String TAG = "ManagerPushBroadcastReceiver";

    @Override
    protected void onPushOpen(Context context, Intent intent) {
        Log.v(TAG, "onPushOpen");

        Application app = Application.sharedInstance();
        app.willOpenViaPush = true;
        app.gotoThemeAfterStart = null;

        try {
            JSONObject pushData = new JSONObject(intent.getStringExtra(KEY_PUSH_DATA));
            app.gotoThemeAfterStart = pushData.optString("theme", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onPushOpen(context, intent);
    }
}
