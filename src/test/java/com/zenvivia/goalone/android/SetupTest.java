/*
 * Calls setupWithNewDataIfRequired twice and reads the key file back each time. The first call
 * must store the app id and client key as a map, and a second call with other values must leave
 * that map unchanged.
 */
package com.zenvivia.goalone.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Map;

/** New keys are saved, Parse starts in the background, and a second setup changes nothing. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest extends AppTest {

    /**
     * Reads back the first object in the key file with Java serialization so that it can be
     * compared with the expected map.
     */
    static Object savedKeys() throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(keyFile()))) {
            return in.readObject();
        }
    }

    @Test
    public void savesTheKeysThenStartsParseOnce() throws Exception {
        ParseServiceWrapper parse = app().parseServiceWrapper;
        parse.setupWithNewDataIfRequired("clientKey", "appId");
        assertEquals(Map.of("parseAppID", "appId", "parseClientKey", "clientKey"), savedKeys());

        // Waiting until requestPushNoteDevice answers true shows that Parse has started before the
        // second setup is tried.
        await(() -> parse.requestPushNoteDevice("news"));
        parse.setupWithNewDataIfRequired("otherClientKey", "otherAppId");
        assertEquals(Map.of("parseAppID", "appId", "parseClientKey", "clientKey"), savedKeys());
    }
}
