/*
 * Callback through which maths hands back the confirmed expression text.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

public interface mathsClick
{
	void okClick(String n);
}
