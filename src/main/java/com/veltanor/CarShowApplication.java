package com.veltanor;

import android.app.Application;

/**
 * The application object, kept where code without a Context (ConnectivityReceiver) can reach it.
 */
public class CarShowApplication extends Application {

    private static CarShowApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static CarShowApplication getInstance() {
        return instance;
    }
}
