/*
 * Broadcast receiver that shows a short toast whenever it is woken and Constant.isNetworkConnected
 * reports no connection; a connected state passes silently.
 */
package belsatra.photomixereditorpro.blendphoto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import belsatra.photomixereditorpro.R;

/**
 * Registered by BaseActivity for connectivity changes: tells the user when the network is lost.
 */
public class InternetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Constant.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }
}
