/*
 * Holds a game's URL, icon, name and explanation together with a LinearLayout item. The
 * constructor takes the URL first, then the icon, name and explanation.
 */
package com.zaldetec.kaifaban.guagua.apk;

import android.widget.LinearLayout;

public class pushGame {

    public String gameName;
    public String gameIcon;
    public String gameExplain;
    public LinearLayout item;
    public String gameUrl;

    public pushGame(String gameUrl, String gameIcon, String gameName, String gameExplain, LinearLayout item) {
        super();
        this.gameUrl = gameUrl;
        this.gameIcon=gameIcon;
        this.gameName = gameName;
        this.gameExplain=gameExplain;
        this.item = item;
    }
}
