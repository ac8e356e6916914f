/*
 * Application subclass exposing the build's channel code as a static constant.
 */
package com.meldaren.dailymath;

import android.app.Application;

public class MyApplication extends Application {

    public static final String ch = BuildConfig.CH;
}
