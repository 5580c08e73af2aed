/*
 * Binds a store cursor to grid cells. newView inflates one stores_grid_item cell, and bindView
 * reads that row's logo column and sets the matching drawable on the cell's image.
 */
package ru.alrobex.categorycoupons;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.alrobex.common.db.AllCouponsContract;
import ru.alrobex.common.utils.AssetsUtils;

/**
 * Grid cells with the store's logo; the grid's click listener reads the store id from the row id.
 */
public class StoresAdapter extends CursorAdapter {

	public StoresAdapter(Context context, Cursor c) {
		super(context, c, 0);
	}

	@Override
	public void bindView(View v, Context c, Cursor cursor) {
		// The logo column holds a name, not an image; AssetsUtils turns it into a drawable
		// resource id for the given context.
		String logoName = cursor.getString(cursor.getColumnIndex(AllCouponsContract.CompanyContract.COLUMN_NAME_LOGO));
		ImageView img = (ImageView) v.findViewById(R.id.store_logo);
		img.setImageResource(AssetsUtils.getDrawableResourceId(c, logoName));
	}

	@Override
	public View newView(Context c, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(c).inflate(R.layout.stores_grid_item, parent, false);
	}
}
