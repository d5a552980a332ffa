/*
 * Adds nothing to UnityPlayerActivity; only gives it this package and name.
 */
package com.jalvazo.UnLuckBear;

public class UnityPlayerNativeActivity extends com.unity3d.player.UnityPlayerActivity {
}
