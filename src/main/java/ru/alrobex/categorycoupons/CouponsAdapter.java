package ru.alrobex.categorycoupons;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ru.alrobex.categorycoupons.fragments.BaseFragment;
import ru.alrobex.common.db.AllCouponsContract;
import ru.alrobex.common.utils.DateUtils;

/**
 * Coupon rows with title, description and expiry date, coloured from the palette. Each row view is
 * tagged with its Integer colour, which the click listeners hand on to the details screen.
 */
public class CouponsAdapter extends CursorAdapter {

	/**
	 * Subclasses replace this before any row is inflated. newView reads it for every new row.
	 */
	protected int rowLayout = R.layout.coupons_list_item;

	public CouponsAdapter(Context context, Cursor c, BaseFragment parent) {
		super(context, c, 0);
	}

	@Override
	public void bindView(View v, Context c, Cursor cursor) {
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText(cursor.getString(cursor.getColumnIndex(AllCouponsContract.CouponContract.COLUMN_NAME_TITLE)));

		// The row layout of LastCouponsAdapter has no description.
		TextView descr = (TextView) v.findViewById(R.id.descr);
		if (descr != null) {
			descr.setText(cursor.getString(cursor.getColumnIndex(AllCouponsContract.CouponContract.COLUMN_NAME_DESCRIPTION)));
		}

		// exp_date is kept in seconds.
		long expDate = cursor.getLong(cursor.getColumnIndex(AllCouponsContract.CouponContract.COLUMN_NAME_EXP_DATE));
		TextView expiredDate = (TextView) v.findViewById(R.id.expired_date);
		// exp_date is in seconds and the date helper takes milliseconds, so 1700000000 becomes
		// 1700000000000.
		expiredDate.setText(DateUtils.getAmericanDate(expDate * 1000));

		// The colour follows the row's cursor position, not the coupon id, so a row's colour
		// changes when the query order changes.
		int color = ColorsHelper.getColorById(c, cursor.getPosition());
		v.setBackgroundColor(color);
		v.setTag(color);
	}

	@Override
	public View newView(Context c, Cursor cursor, ViewGroup parent) {
		// The row is not attached here because the list adds it. The parent only supplies layout
		// params.
		return LayoutInflater.from(c).inflate(rowLayout, parent, false);
	}
}
