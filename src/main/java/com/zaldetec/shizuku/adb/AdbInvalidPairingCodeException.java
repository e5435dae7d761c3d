/*
 * Failure to pair because the pairing code was not accepted.
 */
package com.zaldetec.shizuku.adb;

public class AdbInvalidPairingCodeException extends AdbException {

    public AdbInvalidPairingCodeException() {
        super("Invalid pairing code");
    }
}
