// Stand-in for the Unity engine's game activity (the engine is not rebuilt): a plain Activity that
// stands for the game screen and, as the engine does, sets UnityPlayer.currentActivity in onCreate.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }
}
