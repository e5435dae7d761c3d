package com.zaldetec.pro.script.sign;

import com.android.apksig.ApkSigner;
import com.android.apksig.ApkVerifier;
import com.android.apksig.KeyConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collections;

/**
 * 用 apksig(apksigner 的签名库)签名 apk, 签名后校验; 失败时逐级降低签名方案重试:
 * v1+v2+v3 → v1+v2 → v1。
 */
public class ApkSignRetry {

	/** 签名所支持设备的最低版本(Android 4.0), 不从 apk 的清单里读取 */
	static final int MIN_SDK = 14;

	static final String[] LEVELS = {"v1+v2+v3", "v1+v2", "v1"};

	public static class Result {
		/** 签名并校验成功 */
		public boolean ok;
		/** 成功时使用的签名方案 */
		public String level;
		/** 失败原因(最后一级的) */
		public String reason;
	}

	/**
	 * @param pk8Path  私钥(PKCS#8 DER)
	 * @param x509Path 证书(PEM 或 DER)
	 */
	public static Result sign(String pk8Path, String x509Path, String inPath, String outPath) {
		Result result = new Result();
		for (String level : LEVELS) {
			String err = signLevel(level, pk8Path, x509Path, inPath, outPath);
			if (err == null) {
				result.ok = true;
				result.level = level;
				result.reason = null;
				return result;
			}
			result.reason = level + ":" + err;
		}
		return result;
	}

	/**
	 * 按一种签名方案签名并校验输出文件
	 * @param level "v1", "v1+v2" 或 "v1+v2+v3"
	 * @return 成功返回 null, 否则返回失败原因
	 */
	public static String signLevel(String level, String pk8Path, String x509Path, String inPath, String outPath) {
		try {
			PrivateKey key = readKey(pk8Path);
			X509Certificate cert;
			InputStream in = new FileInputStream(x509Path);
			try {
				cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
			} finally {
				in.close();
			}
			ApkSigner.SignerConfig signer = new ApkSigner.SignerConfig.Builder("CERT", new KeyConfig.Jca(key),
					Collections.singletonList(cert)).build();
			new ApkSigner.Builder(Collections.singletonList(signer))
					.setInputApk(new File(inPath))
					.setOutputApk(new File(outPath))
					.setMinSdkVersion(MIN_SDK)
					.setV1SigningEnabled(true)
					.setV2SigningEnabled(level.indexOf("v2") != -1)
					.setV3SigningEnabled(level.indexOf("v3") != -1)
					.setV4SigningEnabled(false)
					.build()
					.sign();
			ApkVerifier.Result verify = new ApkVerifier.Builder(new File(outPath))
					.setMinCheckedPlatformVersion(MIN_SDK)
					.build()
					.verify();
			if (!verify.isVerified()) {
				return "校验失败:" + verify.getAllErrors();
			}
			return null;
		} catch (Throwable e) {
			return e.toString();
		}
	}

	//PKCS#8 私钥, 依次按 RSA, EC, DSA 解析
	static PrivateKey readKey(String pk8Path) throws Exception {
		PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(Files.readAllBytes(new File(pk8Path).toPath()));
		Exception last = null;
		for (String alg : new String[]{"RSA", "EC", "DSA"}) {
			try {
				return KeyFactory.getInstance(alg).generatePrivate(spec);
			} catch (Exception e) {
				last = e;
			}
		}
		throw last;
	}
}
