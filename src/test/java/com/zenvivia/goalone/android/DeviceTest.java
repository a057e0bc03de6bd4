/*
 * Drives a device registration under Robolectric by installing a fake Google services package,
 * starting Parse and sending a GCM registration broadcast to the app. It then runs the push
 * service with the intent that broadcast started, and expects getDevice to change from null to the
 * reply's registration id.
 */
package com.zenvivia.goalone.android;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.parse.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The registration id of the device's GCM reply is the device token. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest extends AppTest {

    @Test
    public void givesTheRegistrationIdOfTheGcmReply() throws Exception {
        PackageInfo gsf = new PackageInfo();
        gsf.packageName = "com.google.android.gsf";
        shadowOf(app().getPackageManager()).installPackage(gsf);
        ParseServiceWrapper parse = startParse();
        assertNull(parse.getDevice());
        // Clearing the started services here makes getNextStartedService below return the one the
        // broadcast starts, not one started during startParse.
        shadowOf(app()).clearStartedServices();

        app().sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .setPackage(app().getPackageName()).putExtra("registration_id", "device-42"));
        ShadowLooper.idleMainLooper();
        Intent toService = shadowOf(app()).getNextStartedService();
        Robolectric.buildService(PushService.class, toService).create().startCommand(0, 1);
        await(() -> "device-42".equals(parse.getDevice()));
    }
}
