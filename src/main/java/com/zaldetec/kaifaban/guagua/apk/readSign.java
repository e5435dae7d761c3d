/*
 * Checks whether an APK file carries a signing certificate in two independent ways and reports
 * success if either one finds one. The first way reflects into the platform's package parser,
 * which is picked by SDK level, then collects certificates and turns the first signature into an
 * X.509 public-key string. The second way opens the APK as a jar, reads AndroidManifest.xml to the
 * end, and hex-encodes each certificate. Each way reports failure as null or an empty list rather
 * than throwing.
 */
package com.zaldetec.kaifaban.guagua.apk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zaldetec.kaifaban.guagua.file.Log;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class readSign{
	 public static boolean  CheckSignature(String apkPath){
		// Both ways always run, even when this first one succeeds, so both results get logged.
		String flag=getPublicKey(getPackageArchiveInfo(apkPath,PackageManager.GET_SIGNATURES|PackageManager.GET_ACTIVITIES));
		Log.writePrompt("---------通过反射获取到的签名:"+flag);
		List signList=getSignaturesFromApk(apkPath);
		Log.writePrompt("--------通过java获取到的签名:"+signList);
		// && binds tighter than ||, so this is true when the reflected key string is non-empty or
		// the jar read found at least one certificate.
		return flag!=null&&flag.length()>0||signList!=null&&signList.size()>0;
	}
	/**
	 * Scans every installed package for an exact package-name match and returns its encoded first
	 * signature, or null when that package is not installed.
	 */
	private static byte[] getSign(Context context) {  //取包名为com.zaldetec.kaifaban的已安装应用的签名
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (PackageInfo info : packages) {
            if (info.packageName.equals("com.zaldetec.kaifaban")) {
                return info.signatures[0].toByteArray();
            }
        }
        return null;
    }
	
	// 解析时始终使用GET_SIGNATURES, flags参数不参与解析
	private static byte[] getPackageArchiveInfo(String apkPath, int flags){
		DisplayMetrics metrics = new DisplayMetrics();
		metrics.setToDefaults();
		byte[] a=null;
		try {
			// 反射得到PackageParser类并实例化
			Class<?> pkgParserCls = Class.forName("android.content.pm.PackageParser");
			Object pkgParser;
			// API levels above 20 use the no-argument constructor and the two-argument
			// parsePackage; older levels need the path-taking constructor and the four-argument
			// overload, which is why metrics is built above.
			if(Build.VERSION.SDK_INT > 20){
				Constructor<?> pkgParserCt = pkgParserCls.getDeclaredConstructor();
				pkgParser = pkgParserCt.newInstance();
				pkgParserCt.setAccessible(true);
				
				// 两个参数的parsePackage
				Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", new Class[] { File.class, int.class });
				pkgParser_parsePackageMtd.setAccessible(true);
				Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, new File(apkPath), PackageManager.GET_SIGNATURES);
				
				// The lookup uses the runtime class of the parsed package, so it matches only a
				// collectCertificates declared with exactly that parameter type.
				Method pkgParser_collectCertificatesMtd = pkgParserCls.getDeclaredMethod("collectCertificates", new Class[] { pkgParserPkg.getClass(), int.class });
				pkgParser_collectCertificatesMtd.invoke(pkgParser, pkgParserPkg, PackageManager.GET_SIGNATURES);
				
				//---------------------------------------------------获取签名
				Class<?> packageCls = pkgParserPkg.getClass();
				Field mSignatures = packageCls.getDeclaredField("mSignatures");
				// Only the first signature is kept; any reflective failure on the way lands in the
				// catches below and leaves a null.
				a=((Signature[])mSignatures.get(pkgParserPkg))[0].toByteArray();
				
				
			}else{
				Constructor<?> pkgParserCt = pkgParserCls.getDeclaredConstructor(String.class);
				pkgParser = pkgParserCt.newInstance(apkPath);
				pkgParserCt.setAccessible(true);
				
				// 四个参数的parsePackage
				Method pkgParser_parsePackageMtd = pkgParserCls.getDeclaredMethod("parsePackage", new Class[] { File.class, String.class, DisplayMetrics.class, int.class });
				pkgParser_parsePackageMtd.setAccessible(true);
				Object pkgParserPkg = pkgParser_parsePackageMtd.invoke(pkgParser, new File(apkPath), apkPath, metrics, PackageManager.GET_SIGNATURES);
				
				
				Method pkgParser_collectCertificatesMtd = pkgParserCls.getDeclaredMethod("collectCertificates", new Class[] { pkgParserPkg.getClass(), int.class });
				pkgParser_collectCertificatesMtd.invoke(pkgParser, pkgParserPkg, PackageManager.GET_SIGNATURES);
				
				//---------------------------------------获取签名
				Class<?> packageCls = pkgParserPkg.getClass();
				Field mSignatures = packageCls.getDeclaredField("mSignatures");
				a=((Signature[])mSignatures.get(pkgParserPkg))[0].toByteArray();
				
			}
			
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return a;
	}

	/**
	 * Parses the bytes as one DER-encoded X.509 certificate and returns its public key's toString
	 * text; null input or unparseable bytes give null.
	 */
	private static String getPublicKey(byte[] sign) {
		if (sign != null) {
			try {
				CertificateFactory certificateFactory = CertificateFactory
						.getInstance("X.509");
				try {
					X509Certificate cert = (X509Certificate) certificateFactory
							.generateCertificate(new ByteArrayInputStream(sign));
					return cert.getPublicKey().toString();
				} catch (CertificateException e) {
					e.printStackTrace();
				}
			} catch (CertificateException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获取apk包的签名信息
	 * 
	 * */
	private static List<String> getSignaturesFromApk(String apkPath) {
		List<String> mSignaturesList = new ArrayList<>();
		try {
			File file = new File(apkPath);
			JarFile jarFile = new JarFile(file);
			try {
				JarEntry jarEntry = jarFile.getJarEntry("AndroidManifest.xml");
				byte[] readBuffer = new byte[8192];
				Certificate[] certs = loadCertificates(jarFile, jarEntry, readBuffer);
				if (certs != null) {
					// Each certificate adds one hex string of its full encoding; any exception
					// while reading the entry is swallowed, so the result is empty but never null.
					for (Certificate c : certs) {
						String key = toCharsString(c.getEncoded());
						mSignaturesList.add(key);
					}
				}
			} catch (Exception e) {
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mSignaturesList;
	}

	/**
	 * Drains the entry through the caller's buffer only so that verification completes, discarding
	 * the bytes; an I/O error gives null.
	 */
	private static Certificate[] loadCertificates(JarFile jarFile, JarEntry je, byte[] readBuffer) {
		try {
			InputStream is = jarFile.getInputStream(je);
			// 证书只有在条目被完整读取后才可用
			while (is.read(readBuffer, 0, readBuffer.length) != -1) {
			}
			is.close();
			return je != null ? je.getCertificates() : null;
		} catch (IOException e) {
		}
		return null;
	}
	private static String toCharsString(byte[] sigBytes){
		final char[] hexArray = "0123456789abcdef".toCharArray();
        char[] chars = new char[2 * sigBytes.length];
        for (int j = 0; j < sigBytes.length; j++) {
            // Masking turns the signed byte into 0..255 so both nibbles index the table; for
            // example the byte -1 becomes 255, giving 15 and 15, i.e. "ff", and 0x0A gives 0 and
            // 10, i.e. "0a".
            int v = sigBytes[j] & 0xFF;
            chars[j * 2] = hexArray[v >>> 4];
            chars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(chars);
	}

}
