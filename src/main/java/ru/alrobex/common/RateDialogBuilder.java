/*
 * Builds a non-cancelable dialog asking the user to rate the app. Pressing "Yes" records in
 * private SharedPreferences that the user has rated, then opens the app's store page through a
 * market URI built from the package name. If no activity can handle that URI, a toast appears
 * instead. "No, thanks" only cancels the dialog. The counter key and threshold constants are
 * public so code that decides when to show the dialog can share the same preference file and keys.
 */
package ru.alrobex.common;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

public class RateDialogBuilder extends AlertDialog.Builder {
	public static final String PREFS_NAME = "RATE_ALERT_PREFS";
	public static final String PREF_KEY_ALREADY_RATED = "ALREADY_RATED";
	public static final String PREF_KEY_SHOWS_COUNTER = "SHOWS_COUNTER";
    public static final int LIKES_COUNT_TO_SHOW_RATE = 5;
    /**
     * Kept so the button listeners can reach SharedPreferences and start activities after the
     * constructor has returned.
     */
    private Context context = null;

	public RateDialogBuilder(Context context) {
		super(context);
        this.context = context;
		// With setCancelable(false), Back or an outside tap cannot dismiss the dialog; only one of
		// the two buttons closes it.
		setTitle("Rate this app")
		       .setMessage("If your like this app, please, rate it!")
		       .setCancelable(false)
		       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// remember the fact that the rate dialog is clicked
					SharedPreferences settings = RateDialogBuilder.this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putBoolean(PREF_KEY_ALREADY_RATED, true);
					// commit() writes synchronously, so the rated flag is on disk before the app
					// hands control to the store activity.
					editor.commit();
					// go to GooglePlay
					Uri uri = Uri.parse("market://details?id=" + RateDialogBuilder.this.context.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					// startActivity throws ActivityNotFoundException when nothing on the device
					// handles the market scheme. The rated flag has already been saved, so it
					// stays set even when the store page never opens.
					try {
						RateDialogBuilder.this.context.startActivity(goToMarket);
					} catch (ActivityNotFoundException e) { // GooglePlay is not installed!
						Toast.makeText(RateDialogBuilder.this.context, "Couldn't launch the market", Toast.LENGTH_LONG).show();
					}
			   }})
               .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
			   }});
	}
}
