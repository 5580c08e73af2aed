/*
 * Reports whether the device has an active network that is both connected and available. On any
 * failure it shows the user a long toast with the fixed message before returning false.
 */
package ru.alrobex.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class Internet {
	
	public static final String NO_INTERNET_MESSAGE = "Pleast, check internet connection";
	
	/**
	 * Checks whether connection to internet exists
	 * 
	 * @param context - context
	 * @return true if connection exists else - false
	 */
	public static boolean hasInternetConnection(Context context){
		// Starts as true, and each failed check clears it: no active network, not connected, or
		// not available. All three checks must pass.
		boolean result = true;
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			result = false;
		} else {
			if (!info.isConnected()) {
				result = false;
			} else {
				if (!info.isAvailable()) {
					result = false;
				}
			}
		}
		if (!result) {
			Toast.makeText(context, NO_INTERNET_MESSAGE, Toast.LENGTH_LONG).show();
		}
		return result; 
	}
}
