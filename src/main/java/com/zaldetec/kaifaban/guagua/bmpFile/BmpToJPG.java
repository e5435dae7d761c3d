/*
 * Declares an empty public class with no fields or methods.
 */
package com.zaldetec.kaifaban.guagua.bmpFile;

public class BmpToJPG {
}
