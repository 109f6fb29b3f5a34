// Stand-in for the Unity engine's UnityPlayer (the engine is not rebuilt): it only holds the game
// activity that the engine's scripts and plug-ins reach through currentActivity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {

    public static Activity currentActivity;
}
