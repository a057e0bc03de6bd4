/*
 * Saves keys whose names differ from the spelling setup uses only in case, reruns onCreate, and
 * expects subscribe to succeed, so the restore must match key names regardless of case.
 */
package com.zenvivia.goalone.android;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The next start restores the saved keys, whatever their case. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest extends AppTest {

    @Test
    public void startsParseFromKeysSavedInAnotherCase() throws Exception {
        saveKeys(Map.of("PARSEAPPID", "appId", "parseclientkey", "clientKey"));
        app().onCreate();
        assertTrue(app().parseServiceWrapper.subscribe("news"));
    }
}
