/*
 * Stores and returns the encoded private key for adb.
 */
package com.zaldetec.shizuku.adb;

public interface AdbKeyStore {

    byte[] get();

    void put(byte[] privateKey);
}
