/*
 * Keeps the activity and server base address given to init, which also runs PhoneData's setup, and
 * fetches the switch list from that server. getCS reads that static url and PhoneData's gameUid
 * and channelUid, so it needs init first; without it the URL starts with "null" and the request
 * fails. It requests <url>/getCS on a new thread, parses the body as JSON and calls the listener
 * once on that same worker thread, with onSuccess or onFail.
 */
package com.galvovel;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class FHUnit {
	public static Activity FHActivity;
	protected static String url;

	public static void init(Activity activity, String serverUrl) {
		FHActivity = activity;
		url = serverUrl;
		PhoneData.initData();
	}

	// 获取开关
	public static void getCS(final String gameVer, final DataListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result = null;
				// Only reaches onFail if nothing replaced it, which happens when a 200 body parsed
				// to null.
				String err = "empty answer";
				HttpURLConnection connection = null;
				try {
					// "/getCS" is appended straight after the base, so a base ending in "/" yields
					// a double slash; every query value is URL-encoded as UTF-8.
					connection = (HttpURLConnection) new URL(url + "/getCS?gid="
							+ URLEncoder.encode(PhoneData.gameUid, "UTF-8") + "&cid="
							+ URLEncoder.encode(PhoneData.channelUid, "UTF-8") + "&ver="
							+ URLEncoder.encode(gameVer, "UTF-8")).openConnection();
					connection.setUseCaches(false);
					// Any other status, including other 2xx codes, ends in onFail as "HTTP
					// <code>".
					if (connection.getResponseCode() == 200) {
						BufferedReader reader = new BufferedReader(new InputStreamReader(
								connection.getInputStream(), "UTF-8"));
						StringBuilder body = new StringBuilder();
						String line;
						while ((line = reader.readLine()) != null) {
							body.append(line);
						}
						reader.close();
						result = JSON.parseObject(body.toString());
					} else {
						err = "HTTP " + connection.getResponseCode();
					}
				} catch (Exception e) {
					// Bad URLs, network errors and JSON parse errors all end here, reported
					// through the exception's toString.
					err = e.toString();
				} finally {
					if (connection != null) { connection.disconnect(); }
				}
				// The listener runs on the worker thread, not the UI thread.
				if (result != null) {
					listener.onSuccess(result);
				} else {
					listener.onFail(err);
				}
			}
		}).start();
	}
}
