/*
 * Checked exception for adb failures, with constructors for a message, a cause, both, or neither.
 */
package com.zaldetec.shizuku.adb;

public class AdbException extends Exception {

    public AdbException(String detailMessage) {
        super(detailMessage);
    }

    public AdbException(String message, Throwable cause) {
        super(message, cause);
    }

    public AdbException(Throwable cause) {
        super(cause);
    }

    public AdbException() {
        super();
    }
}
