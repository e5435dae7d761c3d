package com.zaldetec.kaifaban.guagua.apk;

import com.zaldetec.kaifaban.guagua.file.Log;
import com.zaldetec.pro.script.sign.ApkSignRetry;

/**
 * apk 签名(v1+v2 签名方案)。
 */
public class SignApk {

	/**
	 * @param args {证书(x509.pem), 私钥(pk8), 输入apk, 输出apk}
	 * @return 签名并校验成功
	 */
	public static boolean main(String[] args) {
		String err = ApkSignRetry.signLevel("v1+v2", args[1], args[0], args[2], args[3]);
		if (err != null) {
			Log.writeError("SignApk签名失败:" + err);
		}
		return err == null;
	}
}
