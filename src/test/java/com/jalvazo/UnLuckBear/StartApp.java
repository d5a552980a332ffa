package com.jalvazo.UnLuckBear;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The start: launches the app under Robolectric, then makes the game's calls on MainActivity once.
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	/**
	 * This asserts nothing: a run fails only if launching or a call throws.
	 */
	@Test
	public void start() throws Exception {
		// This sends Log output, including the Unity stub's messages, to stdout so a run shows
		// them.
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.getUID("onUID");
		activity.getCS("onCS");
		activity.doBilling_Pulbic(0, "onPay");
		// waits a few seconds at most for getCS's answer, the fifth message to the game
		for (int i = 0; i < 50 && ShadowLog.getLogsForTag("Unity").size() < 5; i++) {
			Thread.sleep(100);
		}
	}
}
