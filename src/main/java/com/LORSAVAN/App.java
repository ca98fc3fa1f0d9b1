package com.LORSAVAN;

import android.app.Application;
import android.content.Context;

import com.LORSAVAN.webApi.WebOpen;

public class App extends Application {

    // 网络接口要求的应用key
    private static final String APP_KEY = "LORSAVAN-2.2";
    private static Context context;
    private static WebOpen.Info info;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }

    public static String getApp_key() {
        return APP_KEY;
    }

    public static WebOpen.Info getInfo() {
        return info;
    }

    public static void setInfo(WebOpen.Info info) {
        App.info = info;
    }
}
