/*
 * Unsubscribes before Parse starts, which must answer false, then subscribes two channels, waits
 * until both are on the installation, and removes one. The remaining list must hold just the
 * other.
 */
package com.zenvivia.goalone.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Unsubscribing takes the channel off the installation, and answers false before Parse starts. */
@RunWith(RobolectricTestRunner.class)
public class UnsubscribeTest extends AppTest {

    @Test
    public void removesTheChannelOnceParseHasStarted() throws Exception {
        assertFalse(app().parseServiceWrapper.unsubscribe("news"));

        ParseServiceWrapper parse = startParse();
        parse.subscribe("news");
        parse.subscribe("scores");
        // Waiting for both channels keeps the unsubscribe from racing the subscriptions.
        await(() -> channels() != null && channels().size() == 2);

        assertTrue(parse.unsubscribe("news"));
        assertEquals(List.of("scores"), channels());
    }
}
