/*
 * Empty class in the debug package, with no members.
 */
package com.zaldetec.kaifaban.guagua.script.debug;

public class selPointRun {
}
