/*
 * Reports whether the active network is connected by way of the Application singleton, so it must
 * not run before CarShowApplication.onCreate has set the instance.
 */
package com.veltanor.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veltanor.CarShowApplication;

public class ConnectivityReceiver {

    public static boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) CarShowApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // With no active network the info is null, which gives false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
