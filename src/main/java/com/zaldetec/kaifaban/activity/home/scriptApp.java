/*
 * Plain data holder with a Drawable icon and five string fields, each defaulting to an empty
 * string rather than null.
 */
package com.zaldetec.kaifaban.activity.home;

import android.graphics.drawable.Drawable;

public class scriptApp
{
  public Drawable appIcon = null;
  public String appName = "";
  public String gameAliasName = "";
  public String gameName = "";
  public String gid = "";
  public String packageName = "";
}
