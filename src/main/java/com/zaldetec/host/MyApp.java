package com.zaldetec.host;

import android.app.Application;

/**
 * Runs once per process before any activity starts: gives the application's context (the overlay windows'
 * views are made with it) the text line spacing the screens are sized for (styles.xml AppTextLines),
 * and logs a marker line.
 */
public class MyApp extends Application {
    public void onCreate() {
        super.onCreate();
        getTheme().applyStyle(com.zaldetec.kaifaban.R.style.AppTextLines, true);
        System.out.println("-----------zaldetec_MyApp");
    }
}
