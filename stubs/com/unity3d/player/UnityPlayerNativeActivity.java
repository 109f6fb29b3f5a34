// Stand-in for the Unity engine's native game activity (the engine is not rebuilt): the same plain
// game screen as UnityPlayerActivity, which it extends.
package com.unity3d.player;

public class UnityPlayerNativeActivity extends UnityPlayerActivity {
}
