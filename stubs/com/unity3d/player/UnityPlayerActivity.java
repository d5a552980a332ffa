// Stand-in for the Unity engine's activity: the engine is not rebuilt; this adds nothing to Activity.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
