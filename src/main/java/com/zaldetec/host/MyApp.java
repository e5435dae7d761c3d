package com.zaldetec.host;

import android.app.Application;

/**
 * Runs once per process before any activity starts, and only logs a marker line.
 */
public class MyApp extends Application {
    public void onCreate() {
        super.onCreate();
        System.out.println("-----------zaldetec_MyApp");
    }
}
