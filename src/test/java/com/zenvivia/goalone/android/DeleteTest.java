/*
 * Runs a subscribed wrapper through delete: afterwards there must be no channels, no key file and
 * a subscribe that answers false, and a new setupWithNewDataIfRequired must write the key file
 * again.
 */
package com.zenvivia.goalone.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Delete clears the channels and the saved keys, and lets setup run again. */
@RunWith(RobolectricTestRunner.class)
public class DeleteTest extends AppTest {

    @Test
    public void clearsChannelsAndKeysThenSetupRunsAgain() throws Exception {
        ParseServiceWrapper parse = startParse();
        parse.subscribe("news");
        // Waiting for the channel first means the null check after delete tests the clearing
        // itself.
        await(() -> channels() != null);

        parse.delete();
        assertNull(channels());
        assertFalse(keyFile().exists());
        assertFalse(parse.subscribe("news"));

        parse.setupWithNewDataIfRequired("clientKey", "appId");
        assertTrue(keyFile().exists());
    }
}
