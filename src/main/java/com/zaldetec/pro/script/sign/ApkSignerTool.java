package com.zaldetec.pro.script.sign;

import com.android.apksig.ApkVerifier;

import java.io.File;
import java.security.MessageDigest;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * apksigner 命令行的校验部分(用 apksig 库): main({"verify", [选项...], apk路径})。
 * 校验结果放在静态字段里: 签名者证书的 MD5/SHA-1/SHA-256 指纹(校验未通过时为 null),
 * 各签名方案是否通过, 以及文字说明。
 */
public class ApkSignerTool {
	public static String mMd5;
	public static String mSha1;
	public static String mSha256;
	public static boolean mV1;
	public static boolean mV2;
	public static boolean mV3;
	public static boolean mV4;
	public static String mSignMsg;

	public static void main(String[] params) throws Exception {
		mMd5 = null;
		mSha1 = null;
		mSha256 = null;
		mV1 = mV2 = mV3 = mV4 = false;
		mSignMsg = null;
		if (params == null || params.length < 2 || !"verify".equals(params[0])) {
			throw new ParameterException("只支持: verify [--print-certs] [--verbose] <apk>");
		}
		String apk = params[params.length - 1];
		ApkVerifier.Result result = new ApkVerifier.Builder(new File(apk))
				.setMinCheckedPlatformVersion(ApkSignRetry.MIN_SDK)
				.build()
				.verify();
		mV1 = result.isVerifiedUsingV1Scheme();
		mV2 = result.isVerifiedUsingV2Scheme();
		mV3 = result.isVerifiedUsingV3Scheme();
		mV4 = result.isVerifiedUsingV4Scheme();
		List<X509Certificate> certs = result.getSignerCertificates();
		if (!result.isVerified() || certs.isEmpty()) {
			mSignMsg = "DOES NOT VERIFY " + result.getAllErrors();
			return;
		}
		X509Certificate cert = certs.get(0);
		byte[] encoded = cert.getEncoded();
		mMd5 = digest("MD5", encoded);
		mSha1 = digest("SHA-1", encoded);
		mSha256 = digest("SHA-256", encoded);
		mSignMsg = "Verifies, Signer #1 certificate DN: " + cert.getSubjectX500Principal().getName();
	}

	static String digest(String alg, byte[] data) throws Exception {
		byte[] d = MessageDigest.getInstance(alg).digest(data);
		StringBuilder sb = new StringBuilder();
		for (byte b : d) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
