/*
 * Binds popular-store rows to logo images that, when tapped, open that store's coupon list through
 * the parent fragment's push.
 */
package ru.alrobex.categorycoupons;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ru.alrobex.categorycoupons.fragments.BaseFragment;
import ru.alrobex.categorycoupons.fragments.FragmentItemsFactory;
import ru.alrobex.common.utils.AssetsUtils;

public class PopularStoresAdapter extends CursorAdapter {
	private BaseFragment mParent; 
	
	public PopularStoresAdapter(Context context, Cursor c, BaseFragment parent) {
		// Flag 0 sets neither auto-requery nor a content observer, so the data changes only
		// through changeCursor.
		super(context, c, 0);
		this.mParent = parent;
	}

	@Override
	public void bindView(View v, Context c, Cursor cursor) {
		String logoName = cursor.getString(cursor.getColumnIndex("logo"));
		Long storeId = cursor.getLong(cursor.getColumnIndex("_id"));
		// The logo column holds a name that is mapped to a drawable resource id.
		int imgId = AssetsUtils.getDrawableResourceId(c, logoName);
		
		ImageView img = (ImageView)v.findViewById(R.id.store_logo);
		img.setImageResource(imgId);
		// The id goes on the view's tag so that, when the view is reused for another row, the
		// click handler reads the id of the row bound last.
		img.setTag(storeId);
		img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Long storeId = (Long)v.getTag();
				
				Bundle bundle = new Bundle();
				bundle.putLong("id", storeId);
				mParent.push(FragmentItemsFactory.FragmentItem.COUPONS_LIST, bundle);
			}						
		});		
	}

	@Override
	public View newView(Context c, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(c);
        View v = inflater.inflate(R.layout.popular_stores_item, parent, false);
        bindView(v, c, cursor);
        return v;
	}

}
