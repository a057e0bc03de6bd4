package com.zenvivia.goalone.android;

import com.parse.ParseInstallation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * What the tests share. Parse starts once per class loader, and Robolectric keeps one sandbox for
 * the tests of a class, so each class starts Parse in one test at most (surefire forks per class).
 */
abstract class AppTest {

    static Application app() {
        return (Application) RuntimeEnvironment.getApplication();
    }

    static File keyFile() {
        return new File(app().getFilesDir(), "parsedata.ser");
    }

    static void saveKeys(Map<String, String> keys) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(keyFile()))) {
            out.writeObject(new HashMap<String, String>(keys));
        }
    }

    /** Starts Parse as a later launch does, from keys saved before. */
    static ParseServiceWrapper startParse() throws Exception {
        saveKeys(Map.of("parseAppID", "appId", "parseClientKey", "clientKey"));
        app().parseServiceWrapper.trySetupFromExistingData();
        return app().parseServiceWrapper;
    }

    static List<Object> channels() {
        return ParseInstallation.getCurrentInstallation().getList("channels");
    }

    /** Waits up to ten seconds for work that Parse does on its own threads. */
    static void await(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(50)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
