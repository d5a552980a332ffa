/*
 * Hosts the Unity player and bridges it to the Java services. onCreate sets the static instance
 * references, initializes FHUnit with a server address, and sends channel, version and carrier to
 * the Unity object "UnLuckyBearController". It then creates the payment wrapper and loads the
 * saved subscription flag. Methods called from Unity take a runtimeScript, the name of the Unity
 * method that gets the reply. A payment stores its index and callback name in static fields, which
 * success and fail read when the SDK reports back.
 */
package com.jalvazo.UnLuckBear;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.galvovel.DataListener;
import com.galvovel.FHUnit;
import com.galvovel.PhoneData;
import com.unity3d.player.UnityPlayer;

public class MainActivity extends com.unity3d.player.UnityPlayerActivity {

	public SharedPreferences mSharedPreferences;
	/**
	 * Loaded in onCreate from the "by" preferences under the key "isBaoYue", with false as the
	 * default.
	 */
	public static boolean isby = false;// 是否包月

	public static Activity instance;
	public String kg_by = "0";
	public String kg_ac = "0";
	public String kg_acby = "0";

	public static SDK_OPPO sdk_oppo;
	public static MainActivity mainActivity;

	public static int NativeType = 0;
	public static int VideoType = 0;
	public static Context context;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		instance = this;

		mainActivity = this;
		FHUnit.init(this, "http://203.0.113.10:8080/game");

		// Sent after FHUnit.init, so it carries whatever PhoneData holds by then; the fields are
		// joined by "~" as channel~version~name:0~0.
		UnityPlayer.UnitySendMessage("UnLuckyBearController", "getCid",
				"" + PhoneData.channelUid + "~" + PhoneData.gameVer + "~"
						+ "倒霉熊奇幻大冒险:" + 0 + "~"
						+ 0);
		UnityPlayer.UnitySendMessage("UnLuckyBearController", "setSbGuangdian",
				"false");
		UnityPlayer.UnitySendMessage("UnLuckyBearController", "setCarrier",
				"" + PhoneData.carrier);

		// The constructor configures and initializes the recharge SDK, so doBilling_Pulbic must
		// not run before onCreate reaches this line.
		sdk_oppo = new SDK_OPPO(MainActivity.this);


		mSharedPreferences = getSharedPreferences("by", Context.MODE_PRIVATE);
		isby = mSharedPreferences.getBoolean("isBaoYue", false);
	}

	public void onSynFee(String feetype, int feeid) {
	}

	/**
	 * On success, the reply's "object" field is a comma-separated list of switches; positions 44,
	 * 45 and 46 are kept and the whole JSON goes to runtimeScript. A list with fewer than 47
	 * entries throws before the Unity message is sent.
	 */
	public void getCS(final String runtimeScript) {
		FHUnit.getCS(PhoneData.gameVer, new DataListener() {
			public void onSuccess(JSONObject jsonObject) {
				System.out.println("成功=" + jsonObject.toString());
				String data = jsonObject.getString("object");
				System.out.println("开关--------" + data);
				String[] switches = data.split(",");
				kg_by = switches[44];
				kg_ac = switches[45];
				kg_acby = switches[46];
				UnityPlayer.UnitySendMessage("UnLuckyBearController",
						runtimeScript, jsonObject.toString());
			}

			public void onFail(String err) {
				System.out.println("错误=" + err);
			}
		});
	}

	public void getUID(String runtimeScript) {
		UnityPlayer.UnitySendMessage("UnLuckyBearController", runtimeScript,
				PhoneData.uid);
	}

	public void exit() {
		System.exit(0);
	}

	public static int payIndex = 0;
	public static String payRuntimeScript;

	/**
	 * Only one pending payment is held: a second call before the SDK answers replaces payIndex and
	 * payRuntimeScript.
	 */
	public void doBilling_Pulbic(int index, String runtimeScript) {
		System.out.println("sdkec");
		payIndex = index;
		payRuntimeScript = runtimeScript;
		System.out.println("p index=" + index);
		sdk_oppo.doPay(index);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public static void fail() {
		System.out.println("支付成功  payIndex=" + payIndex + "   payRuntimeScript="
				+ payRuntimeScript);
		UnityPlayer.UnitySendMessage("UnLuckyBearController",
				payRuntimeScript, "" + payIndex);
	}

	/**
	 * Called from the SDK listener after a paid delivery; it sends payIndex as text to the stored
	 * Unity callback.
	 */
	public static void success() {
		System.out.println("支付成功  payIndex=" + payIndex + "   payRuntimeScript="
				+ payRuntimeScript);
		UnityPlayer.UnitySendMessage("UnLuckyBearController",
				payRuntimeScript, "" + payIndex);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the event, so the back key never reaches the default handler
		// that would finish the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
