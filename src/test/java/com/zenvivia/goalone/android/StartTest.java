/*
 * Checks the state after Robolectric creates the app from its manifest. The app is its own shared
 * instance and holds a wrapper, yet with no saved keys, or with only the app id saved, Parse stays
 * off and channel requests answer false.
 */
package com.zenvivia.goalone.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Android creates the app from the manifest; with no saved keys Parse stays off. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void startsWithParseOffWhenNoKeysAreSaved() {
        assertSame(app(), Application.sharedInstance());
        assertNotNull(app().parseServiceWrapper);
        assertFalse(app().parseServiceWrapper.subscribe("news"));
    }

    @Test
    public void savedKeysMissingOneLeaveParseOff() throws Exception {
        saveKeys(Map.of("parseAppID", "appId"));
        app().onCreate();
        assertFalse(app().parseServiceWrapper.requestPushNoteDevice("news"));
    }
}
