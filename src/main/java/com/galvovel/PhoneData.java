/*
 * Collects app and device identifiers into static fields that the rest of the program reads
 * directly. initData reads the game id, channel id and version from the manifest and package info.
 * ReadPhoneInfo then gathers SIM and device data, turns missing values into empty strings, and
 * derives carrier and uid from them. Every field starts as "localhost" and keeps that value until
 * a read succeeds. initData and getSharedPreferences both need FHUnit.FHActivity to be set first,
 * and the public IP is refreshed later on a background thread.
 */
package com.galvovel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.json.JSONObject;

public class PhoneData {
	public static String gameUid = "localhost";
	public static String channelUid = "localhost";
	public static String gameVer = "localhost";
	protected static String iccid = "localhost";
	public static String imei = "localhost";
	public static String imsi = "localhost";

	/**
	 * Carrier code from getCarrier: 1, 2 or 3 for the three recognized IMSI prefix groups, 0 for
	 * none; it holds 1 only until ReadPhoneInfo runs.
	 */
	public static int carrier = 1;

	protected static String osVersion = "localhost";
	protected static String model = "localhost";
	protected static String mac = "localhost";
	public static String ip = "localhost";
	public static String androidid = "localhost";
	protected static String brand = "localhost";
	public static String uid = "localhost";

	protected static void initData() {
		Log.v("galvovel", "initData fhdatat...");

		// Without the activity there is no package manager or system service to read, so every
		// field keeps its default.
		if (FHUnit.FHActivity == null) {
			return;
		}
		// A missing metadata bundle or a failed package lookup is caught here, leaving the ids and
		// version as they were; the device reads below still run.
		try {
			ApplicationInfo appInfo = FHUnit.FHActivity.getPackageManager().getApplicationInfo(FHUnit.FHActivity.getPackageName(), PackageManager.GET_META_DATA);
			// These two manifest meta-data values also prefix the SharedPreferences file names
			// built in getSharedPreferences.
			gameUid = appInfo.metaData.getString("gid");
			channelUid = appInfo.metaData.getString("cid");
			PackageInfo info = FHUnit.FHActivity.getPackageManager().getPackageInfo(FHUnit.FHActivity.getPackageName(), 0);
			gameVer = info.versionName;
			Log.v("galvovel", "initData:"+gameUid+","+channelUid+","+gameVer);
		} catch (Exception e) {
			e.printStackTrace();
		}

		ReadPhoneInfo();
		Log.v("galvovel", "iccid = "+iccid);
		Log.v("galvovel", "imei = "+imei);
		Log.v("galvovel", "imsi = "+imsi);
		Log.v("galvovel", "carrier = "+carrier);
		Log.v("galvovel", "osVersion = "+osVersion);
		Log.v("galvovel", "model = "+model);
		Log.v("galvovel", "mac = "+mac);
		Log.v("galvovel", "androidid = "+androidid);
		Log.v("galvovel", "brand = "+brand);
		Log.v("galvovel", "uid = "+uid);
		Log.v("galvovel", "initData over...");
	}

	// 读取手机参数
	private static void ReadPhoneInfo()
	{
		Log.v("galvovel", "读取手机参数");
		// SIM data must be read first, because carrier is derived from the chosen imsi and getUid
		// at the end prefers iccid and imei.
		get_IMEI_IMSI_ICCID();
		carrier = getCarrier(imsi);
		osVersion = "" + android.os.Build.VERSION.SDK_INT;
		model = android.os.Build.MODEL;
		if(model == null) model = "";
		WifiManager wifi = (WifiManager) FHUnit.FHActivity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi.getConnectionInfo();
		mac = wifiInfo.getMacAddress();
		// The address arrives as an int with the first octet in the lowest byte, so the shifts
		// read bytes from low to high: 0x0101A8C0 gives 192.168.1.1.
		int ipAddress = wifiInfo.getIpAddress();
		try {
			InetAddress ipA = InetAddress.getByName(String.format("%d.%d.%d.%d",
					(ipAddress & 0xff), (ipAddress >>8 & 0xff),
					(ipAddress >>16 & 0xff), (ipAddress >>24 & 0xff)));
			// InetAddress.toString yields "hostname/address" with an empty hostname here, so
			// removing the slash leaves the dotted address.
			ip = ipA.toString().replace("/","");
			// The lookup does network I/O, so it runs off the calling thread; until it finishes,
			// or if it returns "", ip holds the Wi-Fi address.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String netIp = GetNetIp();
					if (!netIp.equals("")) { ip = netIp; }
				}
			}).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		if(mac == null) mac = "";
		androidid = Settings.Secure.getString(FHUnit.FHActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(androidid == null) androidid = "";
		brand = android.os.Build.BRAND;
		if(brand == null) brand = "";
		// Runs last because it picks from iccid, imei, mac and androidid, all set above.
		uid = getUid();
	}
	/**
	 * Asks a public web service for the device's external address and returns it. It returns ""
	 * when the status is not 200, the JSON "code" is not "0", or any exception occurs. It blocks
	 * on the network, so call it off the main thread.
	 */
	public static String GetNetIp() {
		String IP="";
		HttpURLConnection connection = null;
		try {
			String address = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
			URL url = new URL(address);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setUseCaches(false);
			if (connection.getResponseCode() == 200) {
				InputStream in = connection.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				StringBuilder retJSON = new StringBuilder();

				String tmpString = "";
				while ((tmpString = reader.readLine()) != null) {
					retJSON.append(tmpString + "\n");
				}
				reader.close();
				JSONObject jsonObject = new JSONObject(retJSON.toString());
				String code = jsonObject.getString("code");
				if (code.equals("0")) {
					JSONObject data = jsonObject.getJSONObject("data");
					IP = data.getString("ip");
					return IP;
				} else {
					return "";
				}
			} else {
				return "";
			}

		} catch (Exception e) {
			return "";
		} finally {
			// Runs on every return path, including the returns inside the try.
			if (connection != null) { connection.disconnect(); }
		}

	}

	// 获取本地存储
	protected static SharedPreferences getSharedPreferences(String pzname) {
		// Returns null when no activity is set, so callers must check before use.
		if (FHUnit.FHActivity == null) {
			return null;
		}
		// Mode 0 is private, and the file name joins gameUid, channelUid and pzname: gid "g1", cid
		// "c2" and pzname "by" give "g1c2by".
		SharedPreferences preferences = FHUnit.FHActivity.getSharedPreferences(gameUid
				+ channelUid + pzname, 0);
		return preferences;
	}

	/**
	 * Maps an IMSI to 1, 2 or 3 by its first five digits, so "46001..." gives 2; null, empty or
	 * any other prefix gives 0.
	 */
	private static int getCarrier(String IMSI) {
		if (IMSI == null) {
			return 0;
		} else if ((IMSI.startsWith("46000") || IMSI.startsWith("46002")
				|| IMSI.startsWith("46007") || IMSI.startsWith("46020"))){
			return 1;//移动
		} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
			return 2;//联通
		} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")
				|| IMSI.startsWith("46009") || IMSI.startsWith("46011")) {
			return 3;//电信
		} else {
			return 0;
		}
	}

	/**
	 * Picks the first usable identifier in a fixed order: an iccid of at least 20 characters, then
	 * an imei of at least 15, then a non-empty mac, then an androidid other than one fixed value,
	 * and otherwise a random UUID.
	 */
	private static String getUid() {
		String uid = null;
		if (iccid != null && iccid.length() >= 20) {
			Log.v("galvovel", "uid = iccid");
			uid = iccid;
		} else if (imei != null && imei.length() >= 15) {
			Log.v("galvovel", "uid = imei");
			uid = imei;
		} else if (mac != null && !mac.equals("")) {
			Log.v("galvovel", "uid = mac");
			uid = mac;
		} else if (androidid != null && !androidid.equals("9774d56d682e549c")) {
			Log.v("galvovel", "uid = androidId");
			uid = androidid;
		} else {
			// A UUID with its dashes removed is 32 hex characters, uppercased here; it differs on
			// every call because nothing here stores it.
			uid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
			Log.v("galvovel", "uid = uuid");
		}
		return uid;
	}


	/**
	 * Returns today's date as eight digits (year, month, day) by formatting with dashes and then
	 * removing them.
	 */
	private static String getDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String tempDate = formatter.format(new Date());
		tempDate = tempDate.replace("-", "");
		return tempDate;
	}

	/**
	 * Tries dual-SIM accessors first, finding getFirst and getSecondary by reflection. If they are
	 * missing, throw, or neither slot is ready, it falls back to the single TelephonyManager.
	 */
	private static void get_IMEI_IMSI_ICCID() {
		boolean isReturn = false;
		TelephonyManager tm = (TelephonyManager) FHUnit.FHActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		Class<?> c = tm.getClass();
		Log.v("galvovel", "MTK读取...");
		try {
			Method getFirst = c.getMethod("getFirst");
			Method getSecondary = c.getMethod("getSecondary");
			TelephonyManager telephonyManager0 = (TelephonyManager) getFirst
					.invoke(tm);
			TelephonyManager telephonyManager1 = (TelephonyManager) getSecondary
					.invoke(tm);
			int sim0= telephonyManager0.getSimState();//第一卡状态
			int sim1= telephonyManager1.getSimState();//第二卡状态
			String imei0ret = null;
			String imsi0ret = null;
			String iccid0ret = null;
			String imei1ret = null;
			String imsi1ret = null;
			String iccid1ret = null;
			// Only one slot is read: slot 1 when it is ready, otherwise slot 2, so the other
			// slot's values stay null.
			if (sim0== TelephonyManager.SIM_STATE_READY) {  //位置1
				isReturn = true;
				imei0ret = telephonyManager0.getDeviceId();
				imsi0ret = telephonyManager0.getSubscriberId();
				iccid0ret = telephonyManager0.getSimSerialNumber();
			}else if (sim1== TelephonyManager.SIM_STATE_READY) { //位置2
				isReturn = true;
				imei1ret = telephonyManager1.getDeviceId();
				imsi1ret = telephonyManager1.getSubscriberId();
				iccid1ret = telephonyManager1.getSimSerialNumber();
			}
			// Chooses which slot's values become the fields. It defaults to slot 1 when that slot
			// is ready, then checks carriers 1, 2 and 3 in that order, looking at slot 1 before
			// slot 2 for each. If only slot 2 is ready with an IMSI starting "46000", sms is false
			// and slot 2's values are copied. If slot 1 is ready with "46001", carrier is 2 and
			// sms is true.
			boolean sms = sim0 == TelephonyManager.SIM_STATE_READY;
			if(getCarrier(imsi0ret)==1){//第一卡是移动
				sms = true;
			} else if(getCarrier(imsi1ret)==1){
				sms = false;
			} else if(getCarrier(imsi0ret)==2){//第一卡是联通
				sms = true;
			} else if(getCarrier(imsi1ret)==2){
				sms = false;
			} else if(getCarrier(imsi0ret)==3){//第一卡是电信
				sms = true;
			} else if(getCarrier(imsi1ret)==3){
				sms = false;
			}
			if(sms){
				Log.v("galvovel", "sms-1");
				imsi = imsi0ret;
				imei = imei0ret;
				iccid = iccid0ret;
			} else {
				Log.v("galvovel", "sms-2");
				imsi = imsi1ret;
				imei = imei1ret;
				iccid = iccid1ret;
			}
			if (imsi == null) { imsi = ""; }
			if (imei == null) { imei = ""; }
			if (iccid == null) { iccid = ""; }
			// When neither slot was ready, the fields were just set to "" from null slot values,
			// and the fallback below may overwrite them.
			if (isReturn) { return; }
		} catch (Exception e) {
			Log.v("galvovel", "I879读取错误...");
		}
		Log.v("galvovel", "默认读取...");
		try {
			int sim0= tm.getSimState();//第一卡状态
			// When the SIM is not ready nothing is read, so the fields keep their earlier values,
			// which may still be "localhost" if the dual-SIM path threw before assigning.
			if (sim0== TelephonyManager.SIM_STATE_READY) {
				imei = tm.getDeviceId();
				imsi = tm.getSubscriberId();
				iccid = tm.getSimSerialNumber();
			}
		} catch (Exception e) {
			Log.v("galvovel", "默认读取错误...");
		}
		// The device id calls can themselves return null, so the values are normalized again.
		if (imsi == null) { imsi = ""; }
		if (imei == null) { imei = ""; }
		if (iccid == null) { iccid = ""; }
	}

}
