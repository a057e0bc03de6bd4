/*
 * Makes the push receiver from the android package available here, adding nothing.
 */
package com.zenvivia.goalone;

public class ManagerPushBroadcastReceiver extends com.zenvivia.goalone.android.ManagerPushBroadcastReceiver {

}
