/*
 * Checked exception carrying only a message, constructible only from this package.
 */
package com.zaldetec.pro.script.sign;

public class ParameterException extends Exception {

    private static final long serialVersionUID = 1L;

    ParameterException(String message) {
        super(message);
    }
}
