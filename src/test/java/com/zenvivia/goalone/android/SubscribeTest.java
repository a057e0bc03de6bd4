/*
 * Asks for a channel before and after startParse, and only the second request answers true. The
 * test then waits for the installation's channels to contain that channel.
 */
package com.zenvivia.goalone.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Subscribing adds the channel to the installation, and answers false before Parse starts. */
@RunWith(RobolectricTestRunner.class)
public class SubscribeTest extends AppTest {

    @Test
    public void addsTheChannelOnceParseHasStarted() throws Exception {
        assertFalse(app().parseServiceWrapper.requestPushNoteDevice("news"));

        ParseServiceWrapper parse = startParse();
        assertTrue(parse.requestPushNoteDevice("news"));
        // The null check keeps contains from running on a missing list.
        await(() -> channels() != null && channels().contains("news"));
    }
}
