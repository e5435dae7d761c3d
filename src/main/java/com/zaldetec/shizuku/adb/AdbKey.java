package com.zaldetec.shizuku.adb;

import android.util.Base64;
import android.util.Log;

import java.math.BigInteger;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509ExtendedKeyManager;
import javax.net.ssl.X509ExtendedTrustManager;

public class AdbKey {

    private static final String TAG = "YjwAdbKey";

    private static final int ANDROID_PUBKEY_MODULUS_SIZE = 2048 / 8;
    private static final int ANDROID_PUBKEY_MODULUS_SIZE_WORDS = ANDROID_PUBKEY_MODULUS_SIZE / 4;
    private static final int RSA_PUBLIC_KEY_SIZE = 524;

    private static final byte[] DIGEST_INFO_SHA1 = {
            0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e,
            0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14
    };

    private final String name;
    private final RSAPrivateKey privateKey;
    private final RSAPublicKey publicKey;
    private final X509Certificate certificate;
    private byte[] adbPublicKey;

    private SSLContext sslContext;

    public AdbKey(AdbKeyStore keyStore, String name) throws Exception {
        this.name = name;

        byte[] storedKey = keyStore == null ? null : keyStore.get();
        RSAPrivateKey storedPrivateKey = null;
        if (storedKey != null) {
            // 解码失败则重新生成
            try {
                PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(storedKey);
                KeyFactory keyFactory = KeyFactory.getInstance("RSA");
                storedPrivateKey = (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
            } catch (Throwable e) {
                Log.w(TAG, "stored adb key is broken, regenerate", e);
            }
        }
        RSAPrivateKey privateKeyTmp;
        if (storedPrivateKey != null) {
            privateKeyTmp = storedPrivateKey;
        } else {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(new RSAKeyGenParameterSpec(2048, RSAKeyGenParameterSpec.F4));
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            privateKeyTmp = (RSAPrivateKey) keyPair.getPrivate();
            if (keyStore != null) {
                keyStore.put(privateKeyTmp.getEncoded());
            }
        }
        privateKey = privateKeyTmp;

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        publicKey = (RSAPublicKey) keyFactory.generatePublic(new RSAPublicKeySpec(
                privateKey.getModulus(), RSAKeyGenParameterSpec.F4));

        certificate = SelfSignedCert.create(publicKey.getEncoded(), privateKey, "00",
                0L, 2461449600000L);
    }

    public byte[] getAdbPublicKey() {
        if (adbPublicKey == null) {
            adbPublicKey = adbEncode(publicKey, name);
        }
        return adbPublicKey;
    }

    public byte[] sign(byte[] token) throws Exception {
        int paddingLength = ANDROID_PUBKEY_MODULUS_SIZE - 3 - DIGEST_INFO_SHA1.length - token.length;
        if (paddingLength < 8) {
            throw new AdbException("token too long to sign");
        }

        // 0x00, 0x01, 0xff, 0xff, ..., 0x00, digestinfo, token
        byte[] padding = new byte[2 + paddingLength + 1 + DIGEST_INFO_SHA1.length];
        padding[0] = 0;
        padding[1] = 1;
        for (int i = 0; i < paddingLength; ++i) {
            padding[i + 2] = (byte) 0xff;
        }
        padding[paddingLength + 2] = 0;
        System.arraycopy(DIGEST_INFO_SHA1, 0, padding, paddingLength + 3, DIGEST_INFO_SHA1.length);

        Cipher cipher = Cipher.getInstance("RSA/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        cipher.update(padding);
        return cipher.doFinal(token);
    }

    public synchronized SSLContext getSslContext() throws Exception {
        if (sslContext != null) {
            return sslContext;
        }
        SSLContext context;
        try {
            context = SSLContext.getInstance("TLSv1.3");
        } catch (Throwable e) {
            Log.w(TAG, "TLSv1.3 not available, fallback to TLS", e);
            context = SSLContext.getInstance("TLS");
        }
        context.init(
                new KeyManager[]{new KeyManagerImpl()},
                new TrustManager[]{new TrustManagerImpl()},
                new SecureRandom());
        sslContext = context;
        return context;
    }

    private static int[] toAdbEncoded(BigInteger value) {
        int[] result = new int[ANDROID_PUBKEY_MODULUS_SIZE_WORDS];
        BigInteger TWO_POW_32 = BigInteger.ZERO.setBit(32);
        BigInteger r;
        for (int i = 0; i < result.length; ++i) {
            r = value.divideAndRemainder(TWO_POW_32)[1];
            result[i] = r.intValue();
            value = value.divide(TWO_POW_32);
        }
        return result;
    }

    private static byte[] adbEncode(RSAPublicKey key, String name) {
        BigInteger n0inv = key.getModulus().remainder(BigInteger.ZERO.setBit(Integer.SIZE)).modInverse(BigInteger.ZERO.setBit(Integer.SIZE)).negate();
        BigInteger rr = BigInteger.ZERO.setBit(ANDROID_PUBKEY_MODULUS_SIZE * 8).modPow(BigInteger.valueOf(2), key.getModulus());

        ByteBuffer adbBuf = ByteBuffer.allocate(RSA_PUBLIC_KEY_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        adbBuf.putInt(ANDROID_PUBKEY_MODULUS_SIZE_WORDS);
        adbBuf.putInt(n0inv.intValue());

        for (int element : toAdbEncoded(key.getModulus())) {
            adbBuf.putInt(element);
        }
        for (int element : toAdbEncoded(rr)) {
            adbBuf.putInt(element);
        }

        adbBuf.putInt(key.getPublicExponent().intValue());

        byte[] publicKeyBuffer = Base64.encode(adbBuf.array(), Base64.NO_WRAP);
        byte[] suffix = (" " + name + "\u0000").getBytes();
        byte[] buffer = new byte[publicKeyBuffer.length + suffix.length];
        System.arraycopy(publicKeyBuffer, 0, buffer, 0, publicKeyBuffer.length);
        System.arraycopy(suffix, 0, buffer, publicKeyBuffer.length, suffix.length);
        return buffer;
    }

    private static final class TrustManagerImpl extends X509ExtendedTrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, Socket socket) {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, Socket socket) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType, SSLEngine engine) {
        }

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    private final class KeyManagerImpl extends X509ExtendedKeyManager {
        private final String alias = "key";

        @Override
        public String[] getClientAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String chooseClientAlias(String[] keyType, Principal[] issuers,
                                        Socket socket) {
            if (keyType == null) {
                return null;
            }
            for (String s : keyType) {
                if ("RSA".equals(s)) {
                    return alias;
                }
            }
            return null;
        }

        @Override
        public X509Certificate[] getCertificateChain(String alias) {
            return this.alias.equals(alias) ? new X509Certificate[]{certificate} : null;
        }

        @Override
        public String[] getServerAliases(String keyType, Principal[] issuers) {
            return null;
        }

        @Override
        public String chooseServerAlias(String keyType, Principal[] issuers,
                                        Socket socket) {
            return null;
        }

        @Override
        public PrivateKey getPrivateKey(String alias) {
            return this.alias.equals(alias) ? privateKey : null;
        }
    }
}
