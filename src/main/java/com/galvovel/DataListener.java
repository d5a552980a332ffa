/*
 * Callback pair: one method for a parsed JSON answer, one for an error message.
 */
package com.galvovel;

import com.alibaba.fastjson.JSONObject;

public interface DataListener {
	void onSuccess(JSONObject jsonObject);

	void onFail(String err);
}
