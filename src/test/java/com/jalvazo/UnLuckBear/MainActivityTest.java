/*
 * Robolectric tests of MainActivity and of the PhoneData values that FHUnit.init computes, read
 * back from the messages UnityPlayer logs under the tag "Unity". One GameServer on a free local
 * port serves the whole class. Before each test the JVM's HTTP proxy is pointed at it, so
 * HttpURLConnection requests to other hosts, such as SERVER, reach that server. Billing results
 * are driven by the static SingleOperateCenter.paid flag.
 */
package com.jalvazo.UnLuckBear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import com.alibaba.fastjson.JSON;
import com.galvovel.FHUnit;
import com.galvovel.PhoneData;
import com.sun.net.httpserver.HttpServer;

import cn.m4399.operate.SingleOperateCenter;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Not contacted directly: through the proxy, a request for SERVER + "/getCS" arrives with path
	 * "/game/getCS", which GameServer matches by its ending.
	 */
	private static final String SERVER = "http://203.0.113.10:8080/game";
	private static HttpServer server;
	private MainActivity activity;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the system choose a free port; launch reads it back.
		server = GameServer.start(0);
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		// Cleared so the proxy settings don't outlive this class in the same JVM.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	@Before
	public void launch() {
		// Set again before every test because getCSWithoutServerTellsTheGameNothing points the
		// proxy at a closed port.
		proxyTo(server.getAddress().getPort());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
	}

	// the last message the game was sent through method, or null
	private static String game(String method) {
		// Later matches overwrite earlier ones, so the last message wins. The substring drops the
		// prefix and the closing ")": "UnLuckyBearController.onUID(abc)" gives "abc".
		String found = null;
		String prefix = "UnLuckyBearController." + method + "(";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.startsWith(prefix)) {
				found = item.msg.substring(prefix.length(), item.msg.length() - 1);
			}
		}
		return found;
	}

	@Test
	public void launchTellsTheGameChannelVersionAndCarrier() {
		assertTrue(activity.getApplication() instanceof CmgameApplication);
		// Compared as one literal, so any change to these values in MainActivity must update it.
		assertEquals("c2001~1.0.0~倒霉熊奇幻大冒险:0~0", game("getCid"));
		assertEquals("false", game("setSbGuangdian"));
		// Compared with whatever PhoneData computed, since the device's subscriber id isn't fixed
		// here.
		assertEquals("" + PhoneData.carrier, game("setCarrier"));
	}

	@Test
	public void carrierFollowsTheImsiPrefix() {
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		// Each prefix pairs with the carrier at the same index. "31026" and the empty prefix, a
		// bare 10-digit id, both expect 0.
		String[] prefixes = { "46000", "46002", "46007", "46020", "46001", "46006", "46003", "46005", "46009",
				"46011", "31026", "" };
		int[] carriers = { 1, 1, 1, 1, 2, 2, 3, 3, 3, 3, 0, 0 };
		for (int i = 0; i < prefixes.length; i++) {
			tm.setSubscriberId(prefixes[i] + "1234567890");
			// Rerun so PhoneData recomputes carrier from the new subscriber id.
			FHUnit.init(activity, SERVER);
			assertEquals(prefixes[i], carriers[i], PhoneData.carrier);
		}
	}

	@Test
	public void uidTakesIccidThenImeiThenMacThenAndroidIdThenRandom() {
		ShadowTelephonyManager tm = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		shadowOf(wifi).setMacAddress("aa:bb:cc:dd:ee:ff");
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		// Rows are ICCID, IMEI and expected uid. A 20-character ICCID wins. A 19-character ICCID
		// is passed over for the 15-digit IMEI. With a 14-digit IMEI as well, the MAC is used.
		String[][] steps = { { "89860012345678901234", "861234567890123", "89860012345678901234" },
				{ "8986001234567890123", "861234567890123", "861234567890123" },
				{ "8986001234567890123", "86123456789012", "aa:bb:cc:dd:ee:ff" } };
		for (String[] step : steps) {
			tm.setSimSerialNumber(step[0]);
			tm.setDeviceId(step[1]);
			FHUnit.init(activity, SERVER);
			assertEquals(step[2], PhoneData.uid);
		}
		// With an empty MAC, the uid falls to ANDROID_ID.
		shadowOf(wifi).setMacAddress("");
		FHUnit.init(activity, SERVER);
		assertEquals("a1b2c3d4e5f60718", PhoneData.uid);
		// This ANDROID_ID is expected to be refused, leaving a random uid of 32 uppercase hex
		// characters.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		FHUnit.init(activity, SERVER);
		assertTrue(PhoneData.uid, PhoneData.uid.matches("[0-9A-F]{32}"));
	}

	@Test
	public void getUIDSendsTheUidUnderTheScriptName() {
		activity.getUID("onUID");
		assertEquals(PhoneData.uid, game("onUID"));
	}

	@Test
	public void backKeyIsSwallowed() {
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
	}

	@Test
	public void otherKeyIsNot() {
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void getCSKeepsSwitches44To46AndSendsTheAnswer() throws Exception {
		activity.getCS("onCS");
		// The answer comes from a background thread, so this polls up to 50 × 100 ms = 5 s.
		for (int i = 0; i < 50 && game("onCS") == null; i++) {
			Thread.sleep(100);
		}
		// The file GameServer serves is read and trimmed the same way. Indexes are 0-based, so 44
		// to 46 are the 45th to 47th entries.
		String list = new String(Files.readAllBytes(Paths.get(GameServer.SWITCHES)), "UTF-8").trim();
		String[] items = list.split(",");
		// The game gets the whole JSON answer, and its "object" field is the full list.
		assertEquals(list, JSON.parseObject(game("onCS")).getString("object"));
		assertEquals(items[44], activity.kg_by);
		assertEquals(items[45], activity.kg_ac);
		assertEquals(items[46], activity.kg_acby);
	}

	@Test
	public void getCSWithoutServerTellsTheGameNothing() throws Exception {
		// Binding port 0 and closing it leaves a port with most likely no listener, so the proxied
		// connection is refused.
		ServerSocket free = new ServerSocket(0);
		proxyTo(free.getLocalPort());
		free.close();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// A failure shows only as printed text containing "错误=", so System.out is captured.
		// Autoflush lets the polling loop see each print as it happens.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			activity.getCS("onCS");
			for (int i = 0; i < 50 && !printed.toString("UTF-8").contains("错误="); i++) {
				Thread.sleep(100);
			}
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString("UTF-8").contains("错误="));
		// After a failure, no message is sent to the game.
		assertNull(game("onCS"));
	}

	@Test
	public void getNetIpReturnsTheAddressTheServerSees() {
		assertEquals("127.0.0.1", PhoneData.GetNetIp());
	}

	@Test
	public void unpaidPurchaseTellsTheGameNothing() {
		activity.doBilling_Pulbic(3, "onPay");
		// paid starts false, so the purchase reports unpaid.
		assertNull(game("onPay"));
	}

	@Test
	public void paidPurchaseTellsTheGameTheIndex() {
		// Reset in finally so later tests see unpaid even if the call throws.
		SingleOperateCenter.paid = true;
		try {
			activity.doBilling_Pulbic(3, "onPay");
		} finally {
			SingleOperateCenter.paid = false;
		}
		assertEquals("3", game("onPay"));
	}
}
