package ru.alrobex.categorycoupons;

import android.content.Context;
import android.database.Cursor;

/**
 * Rows of the home screen's random coupons: title and expiry date.
 */
public class LastCouponsAdapter extends CouponsAdapter {

	public LastCouponsAdapter(Context context, Cursor c) {
		super(context, c, null);
		// Set after super() but before any newView call, so every row uses this layout.
		rowLayout = R.layout.last_coupons_item;
	}
}
