/*
 * Subclass of the shared push receiver that adds no code of its own.
 */
package com.zenvivia.goalone.manager.howard.android;

import com.zenvivia.goalone.ManagerPushBroadcastReceiver;

public class ManagerPushBroadcastReceiverHoward extends ManagerPushBroadcastReceiver {

}
