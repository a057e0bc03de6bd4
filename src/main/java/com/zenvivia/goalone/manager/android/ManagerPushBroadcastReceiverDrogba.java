/*
 * Subclass of the shared push receiver that adds no code of its own.
 */
package com.zenvivia.goalone.manager.android;

import com.zenvivia.goalone.ManagerPushBroadcastReceiver;

public class ManagerPushBroadcastReceiverDrogba extends ManagerPushBroadcastReceiver {

}
