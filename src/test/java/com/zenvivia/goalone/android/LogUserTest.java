/*
 * Checks how logUser writes user ids onto the current Parse installation. A call made before
 * startParse must leave no userid field, and later calls overwrite each id except one passed as
 * null.
 */
package com.zenvivia.goalone.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.parse.ParseInstallation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The user's ids go on the installation once Parse has started; a null id keeps its field. */
@RunWith(RobolectricTestRunner.class)
public class LogUserTest extends AppTest {

    @Test
    public void putsTheIdsOnTheInstallationAndKeepsAFieldForANullId() throws Exception {
        // This call comes before Parse starts, and the has("userid") check below expects it to
        // leave nothing behind.
        app().parseServiceWrapper.logUser("early", "early", "early");
        ParseServiceWrapper parse = startParse();
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        assertFalse(installation.has("userid"));

        parse.logUser("user1", "fb1", "google1");
        // With fbid null here, "fb1" from the first call must survive, while userid and googleid
        // take this call's values.
        parse.logUser("user2", null, "google2");
        assertEquals("user2", installation.getString("userid"));
        assertEquals("fb1", installation.getString("fbid"));
        assertEquals("google2", installation.getString("googleid"));
    }
}
