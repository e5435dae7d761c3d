// Stand-in for the Alipay SDK PayTask (com.alipay.sdk.app): billing is not available here, so every
// payment ends unpaid, reported the way the SDK reports a payment the user cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

	public PayTask(Activity activity) {
	}

	public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
		Map<String, String> result = new HashMap<>();
		result.put("resultStatus", "6001");
		result.put("result", "");
		result.put("memo", "用户取消");
		return result;
	}
}
