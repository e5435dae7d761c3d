package com.zaldetec.shizuku.adb;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 最小化 X.509 自签证书生成器(零第三方依赖,纯手写 DER 编码)。
 *
 * 身份:CN={commonName}, SUBJECT==ISSUER, ver=2, serial=1,
 * 算法=SHA256withRSA。
 */
public final class SelfSignedCert {

    private SelfSignedCert() {
    }

    /**
     * 生成自签 X.509 证书。
     *
     * @param adbPublicKey 公钥块字节,原样写入 TBSCertificate 的 SubjectPublicKeyInfo 位置;null 视为空。
     * @param privateKey   用于自签的 RSA 私钥。
     * @param commonName   CN(SUBJECT==ISSUER);null 视为空串。
     * @param notBeforeMs  有效期起始(UTC 毫秒)。
     * @param notAfterMs   有效期终止(UTC 毫秒)。
     */
    public static X509Certificate create(byte[] adbPublicKey, PrivateKey privateKey, String commonName,
                                         long notBeforeMs, long notAfterMs) throws Exception {
        // A null key becomes an empty array, so the SubjectPublicKeyInfo slot is left empty
        // instead of throwing. Any bytes given are copied in unchanged, so they must already be a
        // complete DER SubjectPublicKeyInfo.
        if (adbPublicKey == null) adbPublicKey = new byte[0];
        if (commonName == null) commonName = "";

        // AlgorithmIdentifier = SEQUENCE { OID(sha256WithRSAEncryption), NULL }
        byte[] algId = der(0x30, concat(
                der(0x06, OID_SHA256_RSA),
                der(0x05, new byte[0])));

        // Name = SEQUENCE { SET { SEQUENCE { OID(commonName), UTF8String(cn) } } }
        byte[] name = rdnCn(commonName);

        // TBSCertificate
        ByteArrayOutputStream tbs = new ByteArrayOutputStream();
        // X.509 fixes the order of these TBSCertificate fields. Issuer and subject reuse the same
        // name bytes, which is what makes the certificate self-issued.
        write(tbs,
                der(0xA0, integer(BigInteger.valueOf(2))), // version [0] EXPLICIT -> v3
                integer(BigInteger.ONE),                    // serialNumber = 1
                algId,                                      // signature
                name,                                       // issuer = CN
                der(0x30, concat(utcTime(notBeforeMs), utcTime(notAfterMs))), // validity
                name,                                       // subject = CN
                adbPublicKey);                              // SubjectPublicKeyInfo
        // These exact bytes are both signed and embedded in the certificate. Encoding them a
        // second time would make the signature check fail.
        byte[] tbsBytes = der(0x30, tbs.toByteArray());

        // 签名 TBSCertificate
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(privateKey);
        sig.update(tbsBytes);
        byte[] signature = sig.sign();

        // Certificate = SEQUENCE { tbsCertificate, signatureAlgorithm, BIT STRING(signature) }
        byte[] cert = der(0x30, concat(tbsBytes, algId, der(0x03, concat(new byte[]{0}, signature))));

        // Parsing the bytes back checks the hand-written DER. A malformed encoding throws here
        // instead of returning a broken certificate.
        return (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(cert));
    }

    // --- DER 编码 ---

    /** SEQUENCE { SET { SEQUENCE { OID(2.5.4.3 commonName), UTF8String(cn) } } } */
    private static byte[] rdnCn(String cn) {
        return der(0x30, der(0x31, der(0x30, concat(
                der(0x06, OID_COMMON_NAME),
                der(0x0C, cn.getBytes()))))); // UTF8String
    }

    /** 2050 年前为 UTCTime(yyMMddHHmmss'Z'),之后为 GeneralizedTime(yyyyMMddHHmmss'Z')(秒精度,UTC) */
    private static byte[] utcTime(long millis) {
        // Before 2050 the year has two digits, so times from 0 ms format as "700101000000Z".
        // Later years use a four-digit GeneralizedTime. Milliseconds are dropped. Locale.ROOT
        // keeps the digits ASCII.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss'Z'", Locale.ROOT);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String time = dateFormat.format(new Date(millis));
        if (Integer.parseInt(time.substring(0, time.length() - 11)) >= 2050) {
            return der(0x18, time.getBytes());
        }
        return der(0x17, time.substring(2).getBytes());
    }

    /** ASN.1 INTEGER:BigInteger.toByteArray 为正整数补前导 0 避免被解析成负数 */
    private static byte[] integer(BigInteger value) {
        // toByteArray gives minimal two's complement, so 1 becomes 02 01 01, and a value with the
        // high bit set gets a leading 0x00.
        return der(0x02, value.toByteArray());
    }

    /** TLV 编码,长度支持短格式、1 字节及 2 字节长格式 */
    private static byte[] der(int tag, byte[] value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        // Lengths under 128 use one byte. 200 encodes as 81 C8 and 300 as 82 01 2C. The two-byte
        // form covers lengths up to 65535.
        if (value.length < 0x80) {
            out.write(value.length);
        } else if (value.length <= 0xFF) {
            out.write(0x81);
            out.write(value.length);
        } else {
            out.write(0x82);
            out.write((value.length >> 8) & 0xFF);
            out.write(value.length & 0xFF);
        }
        out.write(value, 0, value.length);
        return out.toByteArray();
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, parts);
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, byte[]... parts) {
        for (int i = 0; i < parts.length; i++) {
            out.write(parts[i], 0, parts[i].length);
        }
    }

    // 1.2.840.113549.1.1.11  sha256WithRSAEncryption
    private static final byte[] OID_SHA256_RSA = new byte[]{
            0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D, 0x01, 0x01, 0x0B};
    // 2.5.4.3  commonName
    private static final byte[] OID_COMMON_NAME = new byte[]{0x55, 0x04, 0x03};
}
