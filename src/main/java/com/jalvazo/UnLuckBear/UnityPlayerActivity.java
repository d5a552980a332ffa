/*
 * Empty deprecated subclass that only inherits UnityPlayerNativeActivity's behavior.
 */
package com.jalvazo.UnLuckBear;

@Deprecated
public class UnityPlayerActivity extends UnityPlayerNativeActivity {
}
