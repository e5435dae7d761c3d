/*
 * Verifies an APK's signatures by running ApkSignerTool's verify command on a file path, then
 * prints the digest, scheme and message values that the tool holds in static fields. The check
 * passes only when the MD5, SHA-1 and SHA-256 values are all non-null after the run. A separate
 * private helper loads com.android.apksigner.ApkSignerTool by reflection and reports on its static
 * md5 MessageDigest field.
 */
package com.zaldetec.pro.script.sign;

import java.lang.reflect.Field;
import java.security.MessageDigest;

public class readSign {


    public static boolean CheckSignature(String severPath /*app.apk 文件路径 */) {

        try {
            // Runs the tool in-process with the arguments of a command-line verify that prints
            // certificates; results come back only through ApkSignerTool's static fields, not
            // through a return value.
            ApkSignerTool.main(new String[]{"verify", "--print-certs", "--verbose", severPath});

            //从 ApkSignerTool 的 mMd5 字段获取 md5
            System.out.println("===md5:" + ApkSignerTool.mMd5);

            //从 ApkSignerTool 的 mSha1 字段获取 SHA1 证书指纹
            System.out.println("===mSha1:" + ApkSignerTool.mSha1);

            //从 ApkSignerTool 的 mSha256 字段获取 SHA256 证书指纹
            System.out.println("===mSha256:" + ApkSignerTool.mSha256);

            System.out.println("===V1(" + ApkSignerTool.mV1 + "),V2(" + ApkSignerTool.mV2 + "),V3(" + ApkSignerTool.mV3 + "),V4(" + ApkSignerTool.mV4 + ")");

            System.out.println("===mSignMsg:" + ApkSignerTool.mSignMsg);

            // A single null digest gives false; the V1 to V4 flags and the message are printed but
            // do not affect the result.
            if (ApkSignerTool.mMd5 != null && ApkSignerTool.mSha1 != null && ApkSignerTool.mSha256 != null) {
                return true;
            }

        } catch (Exception e) {
            // Any exception from the run or from printing is logged, and the method then falls
            // through to false.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 反射读取 ApkSignerTool 的静态字段 md5（MessageDigest）
     *
     * @return 是否获取成功
     */
    private static boolean getSignMd5() {
        try {
            // 1. 加载目标类（com.android.apksigner.ApkSignerTool）
            Class<?> apkSignerClass = Class.forName("com.android.apksigner.ApkSignerTool");

            // 2. 获取 md5 字段
            Field md5Field = apkSignerClass.getDeclaredField("md5");
            // 3. 允许私有访问
            md5Field.setAccessible(true);

            // Passing null to get reads a static field; if the field were not static, the call
            // would throw and end in the Throwable catch below.
            MessageDigest md5 = (MessageDigest) md5Field.get(null);
            if (md5 != null) {
                System.out.println("成功获取 md5 变量：");
                System.out.println("算法名称：" + md5.getAlgorithm());
                System.out.println("提供者：" + md5.getProvider().getName());
                return true;
            } else {
                System.out.println("md5 变量值为 null（可能未初始化）");
                return false;
            }

        } catch (ClassNotFoundException e) {
            System.err.println("错误：未找到 ApkSignerTool 类");
            System.err.println("原因：可能是 apksigner.jar 未添加依赖，或类路径错误");
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            System.err.println("错误：未找到 md5 字段");
            System.err.println("原因：字段名错误，或 apksigner.jar 版本不兼容（字段可能被移除/重命名）");
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            System.err.println("错误：无法访问 md5 字段");
            System.err.println("原因：未调用 setAccessible(true)，或安全管理器限制");
            e.printStackTrace();
        } catch (Throwable e) {
            System.err.println("反射过程中发生未知异常");
            e.printStackTrace();
        }
        return false;
    }

}
