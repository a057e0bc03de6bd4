/*
 * Wraps the Parse push SDK for an Android app. It stores the Parse app ID and client key as a
 * serialized map in parsedata.ser under the app's files directory. Parse is started either from
 * freshly supplied keys on a background thread (setupWithNewDataIfRequired) or from previously
 * saved keys on the calling thread (trySetupFromExistingData). Callers can then tag the current
 * installation with user IDs and subscribe to or unsubscribe from push channels. The volatile
 * didInitParse flag gates logUser, delete, requestPushNoteDevice, subscribe and unsubscribe;
 * delete clears channels and the saved file and resets the flag so setup can run again.
 */
package com.zenvivia.goalone.android;

import android.util.Log;

import com.parse.Parse;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.SaveCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParseServiceWrapper {
    private static final String TAG = "ParseServiceWrapper";

    private static ParseServiceWrapper _instance = null;

    /**
     * Set true only at the end of initParse, after Parse.initialize returns without throwing, and
     * reset by delete; volatile so the background start thread's write is seen by callers on other
     * threads.
     */
    private volatile boolean didInitParse;
    /**
     * True while a background start thread is running; it keeps a second setup call from launching
     * another thread.
     */
    private volatile boolean startingParse;
    /**
     * Supplies the context for Parse.initialize and the files directory; every method that touches
     * the key file returns early when this is null.
     */
    private Application app;

    public ParseServiceWrapper(Application app) {
        Log.v(TAG, "ParseServiceWrapper");

        startingParse = false;
        didInitParse = false;
        this.app = app;
    }


    /**
     * Does nothing until Parse has started; a null argument leaves that field on the installation
     * as it was, so passing only fbid keeps a previously stored userid. The save is asynchronous
     * and its result is not reported.
     */
    public void logUser(final String userid, final String fbid, final String googleid) {

        if (didInitParse) {
            ParseInstallation myInstallation = ParseInstallation.getCurrentInstallation();
            if (myInstallation != null) {
                if (userid != null) {
                    myInstallation.put("userid", userid);
                }

                if (fbid != null) {
                    myInstallation.put("fbid", fbid);
                }

                if (googleid != null) {
                    myInstallation.put("googleid", googleid);
                }

                myInstallation.saveInBackground();
            }
        }
    }


    /**
     * Reads the map written by setupWithNewDataIfRequired and starts Parse synchronously on the
     * calling thread; a missing file only logs, and a corrupt file or wrong type is printed and
     * swallowed.
     */
    public void trySetupFromExistingData() {
        Log.v(TAG, "trySetupFromExistingData");

        if (didInitParse) {
            Log.v(TAG, "trySetupFromExistingData wont work, because parse already started");
            return;
        }

        try {
            if (null == app) {
                Log.v(TAG, "trySetupFromExistingData wont work, Application.sharedInstance not defined");
                return;
            }

            // Parse keys stored by a previous setupWithNewDataIfRequired call
            File dir = app.getFilesDir();
            File objFile = new File(dir + "/parsedata.ser");
            if (objFile.exists()) {
                FileInputStream fis = new FileInputStream(objFile);
                Map<String, String> parseData;
                try {
                    ObjectInputStream ois = new ObjectInputStream(fis);

                    parseData = (Map<String, String>) ois.readObject();
                    ois.close();
                } finally {
                    fis.close();
                }

                String parseAppID = null;
                String parseClientKey = null;

                // Keys are matched case-insensitively and a later match overwrites an earlier one;
                // if either key is absent its variable stays null and initParse returns without
                // starting Parse.
                for (Iterator<String> i = parseData.keySet().iterator(); i.hasNext(); ) {
                    String key = i.next();
                    String value = parseData.get(key);

                    if (key.equalsIgnoreCase("parseAppID")) {
                        parseAppID = value;
                    }

                    if (key.equalsIgnoreCase("parseClientKey")) {
                        parseClientKey = value;
                    }
                }

                initParse(parseAppID, parseClientKey);

            } else {
                Log.v(TAG, "no parse file defined");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Synchronized so the background thread and trySetupFromExistingData cannot initialize at the
     * same time; if Parse.initialize throws, didInitParse stays false.
     */
    private synchronized void initParse(String parseAppID, String parseClientKey) {
        if (parseAppID == null || parseClientKey == null) {
            Log.v(TAG, "no parse key defined");
            return;
        }

        Log.v(TAG, "initParse");

        logCurrentParseAppID(parseAppID);

        Parse.initialize(app, parseAppID, parseClientKey);
        Parse.setLogLevel(Parse.LOG_LEVEL_VERBOSE);
        // Saves the current installation right after initialize, so the SDK has it saved before
        // any later user-field or channel updates.
        ParseInstallation.getCurrentInstallation().saveInBackground();

        didInitParse = true;

    }


    /**
     * Takes the client key first and the app ID second, the reverse of initParse. The keys are
     * written to disk before starting, so a later launch can reuse them via
     * trySetupFromExistingData. Parse comes up on a separate thread, so didInitParse can still be
     * false when this returns.
     */
    public synchronized void setupWithNewDataIfRequired(String parseClientKey, String parseAppID) {
        Log.v(TAG, "setupWithNewDataIfRequired" + " parseAppID=" + parseAppID);

        logCurrentParseAppID(parseAppID);

        if (didInitParse) {
            Log.v(TAG, "setupWithNewDataIfRequired wont work, parse already started");
            return;
        }

        if (null == app) {
            Log.v(TAG, "setupWithNewDataIfRequired wont work, Application not defined");
            return;
        }

        try {
            Map<String, String> parseData = new HashMap<String, String>();

            parseData.put("parseAppID", parseAppID);
            parseData.put("parseClientKey", parseClientKey);

            File dir = app.getFilesDir();
            File objFile = new File(dir + "/parsedata.ser");

            // Replaces any key file left from an earlier setup.
            FileOutputStream fos = new FileOutputStream(objFile);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);

                oos.writeObject(parseData);
                oos.close();
            } finally {
                fos.close();
            }

            initParseInBackground(parseAppID, parseClientKey);

        } catch (Exception e) {
            e.printStackTrace();
            Log.v(TAG, "setupWithNewDataIfRequired error " + e);
        }
    }

    /**
     * Only logs: the ID is compared case-insensitively against fixed labels, a null ID logs "not
     * set", and any other value logs UNKNOWN.
     */
    private void logCurrentParseAppID(String parseAppID) {
        if (parseAppID == null) {
            Log.v(TAG, "logCurrentParseID not set");
        } else if (parseAppID.equalsIgnoreCase("PARSE_APP_ID_EU_PLACEHOLDER")) {
            Log.v(TAG, "logCurrentParseID EU");
        } else if (parseAppID.equalsIgnoreCase("PARSE_APP_ID_ASIA_PLACEHOLDER")) {
            Log.v(TAG, "logCurrentParseID ASIA");
        } else if (parseAppID.equalsIgnoreCase("PARSE_APP_ID_DEV_PLACEHOLDER")) {
            Log.v(TAG, "logCurrentParseID DEV");
        } else if (parseAppID.equalsIgnoreCase("PARSE_APP_ID_QA_PLACEHOLDER")) {
            Log.v(TAG, "logCurrentParseID QA");
        } else if (parseAppID.equalsIgnoreCase("PARSE_APP_ID_US_PLACEHOLDER")) {
            Log.v(TAG, "logCurrentParseID US");
        } else {
            Log.v(TAG, "logCurrentParseID UNKNOWN");
        }
    }

    /**
     * The startingParse check and set run under the object lock, so two quick setup calls start
     * only one thread. The thread's initParse also needs this lock, so it waits until the calling
     * setupWithNewDataIfRequired returns.
     */
    private synchronized void initParseInBackground(final String parseAppID, final String parseClientKey) {
        Log.v(TAG, "startParseInBackground (parse start thread active=" + startingParse + ")");

        if (startingParse) {
            return;
        }

        logCurrentParseAppID(parseAppID);

        startingParse = true;

        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    initParse(parseAppID, parseClientKey);
                    Log.v(TAG, "startParseInBackground parse started");

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.v(TAG, "startParseInBackground Thread error " + e);
                }

                // Cleared after the catch, so a failed start still lets a later setup call try
                // again.
                startingParse = false;
            }
        });

        thread.start();
    }

    /**
     * Works only after Parse has started. It removes all channels, saves asynchronously, deletes
     * the key file and resets didInitParse. If app is null it returns after removing the channels
     * but leaves the flag true; an exception also leaves the flag set.
     */
    public void delete() {
        Log.v(TAG, "delete started");

        if (didInitParse) {
            final ParseInstallation installation = ParseInstallation.getCurrentInstallation();

            if (installation != null) {
                try {
                    installation.remove("channels");
                    installation.saveInBackground();

                    if (null == app) {
                        Log.v(TAG, "delete wont work, Application.sharedInstance not defined");
                        return;
                    }

                    File dir = app.getFilesDir();
                    File objFile = new File(dir + "/parsedata.ser");
                    boolean deleted = objFile.delete();

                    Log.v(TAG, "deleted " + deleted);

                    // With the flag false, setupWithNewDataIfRequired will store new keys and
                    // start again instead of returning early.
                    didInitParse = false;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.v(TAG, "requestPushNoteDevice wont work, installation does not exist");
            }
        }
    }

    /**
     * Not gated by didInitParse; returns null when there is no installation or it has no
     * deviceToken field.
     */
    public String getDevice() {
        String myDevice = null;

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();

        if (installation != null) {
            if (installation.has("deviceToken")) {
                myDevice = installation.getString("deviceToken");
            }
        }

        return myDevice;
    }


    /**
     * Adds only a logged started-check in front of subscribe, which checks the same flag again.
     */
    public boolean requestPushNoteDevice(String PARSE_CHANNEL) {
        Log.v(TAG, "requestPushNoteDevice " + PARSE_CHANNEL);

        if (!didInitParse) {
            Log.v(TAG, "requestPushNoteDevice wont work, parse did not start");
            return false;
        }

        return subscribe(PARSE_CHANNEL);
    }

    /**
     * Returns true whenever app is set and nothing throws, even when no installation was found.
     * True means the removal was queued, not that the server confirmed it.
     */
    public boolean unsubscribe(String PARSE_CHANNEL) {
        boolean didUnsubscribe = false;

        Log.v(TAG, "unsubscribe " + PARSE_CHANNEL);

        if (!didInitParse) {
            Log.v(TAG, "unsubscribe wont work, parse did not start");
            return didUnsubscribe;
        }

        try {
            if (app != null) {
                final ParseInstallation installation = ParseInstallation.getCurrentInstallation();

                if (installation != null) {
                    ArrayList<String> channels2Remove = new ArrayList<String>();
                    channels2Remove.add(PARSE_CHANNEL);

                    installation.removeAll("channels", channels2Remove);
                    installation.saveInBackground();
                } else {
                    Log.v(TAG, "unsubscribe may wont work, no parse installation found");
                }

                didUnsubscribe = true;
            } else {
                Log.v(TAG, "unsubscribe wont work, Application does not exist");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.v(TAG, "unsubscribe " + e);
        }

        return didUnsubscribe;
    }

    /**
     * Returns true once the background subscription has been started; the real outcome is only
     * logged in the callback. The installation is fetched for the null check and to log its object
     * ID.
     */
    public boolean subscribe(String PARSE_CHANNEL) {
        boolean didSubscribe = false;

        Log.v(TAG, "subscribe start " + PARSE_CHANNEL);

        if (!didInitParse) {
            Log.v(TAG, "subscribe wont work, parse did not start");
            return didSubscribe;
        }

        final ParseInstallation installation = ParseInstallation.getCurrentInstallation();

        if (installation == null) {
            Log.v(TAG, "subscribe wont work, no installation found.");
            return didSubscribe;
        }

        try {

            ParsePush.subscribeInBackground(PARSE_CHANNEL, new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        Log.d(TAG, "successfully subscribed to channel.");
                    } else {
                        Log.e(TAG, "failed to subscribe for push", e);
                    }
                }
            });

            String objID = installation.getObjectId();

            Log.v(TAG, "subscribe objID " + objID);

            didSubscribe = true;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return didSubscribe;
    }
}
