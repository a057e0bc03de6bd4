package com.zenvivia.goalone.android;

import android.app.Activity;

/**
 * Stand-in for the game's own activity, which belongs to its engine and is not rebuilt here. It is
 * only the launcher activity that Parse opens when a push is tapped, and shows nothing.
 */
public class GameActivity extends Activity {

}
