/*
 * Builds the home screen from two database cursors: a list of random coupons and a horizontal
 * strip of popular stores, each wrapped in its own cursor adapter. Tapping a coupon pushes the
 * coupon detail screen with its row id and color. Tapping a store logo pushes that store's coupon
 * list through the adapter's parent fragment. The adapters are kept as fields so onDestroyView can
 * release their cursors once the view is gone.
 */
package ru.alrobex.categorycoupons;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;

import ru.alrobex.categorycoupons.fragments.BaseFragment;
import ru.alrobex.categorycoupons.fragments.FragmentItemsFactory;
import ru.alrobex.common.db.DB;

public class MainTabFragment extends BaseFragment {
	private static final String SUB_HEADER_TITLE = "POPULAR STORES";
	private LastCouponsAdapter lastCouponsAdapter;
	private PopularStoresAdapter popularStoresAdapter;
	
	public MainTabFragment() {
		super();
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (container == null) {
			// Without a container there is nothing to attach to, so no view is inflated and no
			// cursors are queried.
			return null;
		}
		ViewGroup layout = (ViewGroup)inflater.inflate(R.layout.main_tab, container, false);
		
		// Set last coupons list
		ListView lastCouponsList = (ListView)layout.findViewById(R.id.last_coupons_list);
		// The cursor is owned by the adapter and closed in onDestroyView; a new query runs each time
		// the view is recreated.
		Cursor c = DB.getInstance().getRandomCouponsCursor();
		lastCouponsAdapter = new LastCouponsAdapter(getActivity(), c);
		lastCouponsList.setAdapter(lastCouponsAdapter);
		lastCouponsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Log.d("allCoupons", "onclick " + id);
				Bundle arguments = new Bundle();
				// The id is the row id that CursorAdapter reads from the cursor's _id column.
				arguments.putLong("id", id);
				// The row view's tag must hold an Integer here, or the cast throws.
				arguments.putInt("color", (Integer)view.getTag());
				push(FragmentItemsFactory.FragmentItem.COUPON_ITEM, arguments);
			}
		});
		
		// Set Popular stores
		TextView simpleListTitle = (TextView)layout.findViewById(R.id.simple_header_title);
		simpleListTitle.setText(SUB_HEADER_TITLE);
		
		Cursor popularStoresCursor = DB.getInstance().getPopularStoresCursor();
		// Passing this fragment lets the adapter push the tapped store's coupon list onto the back
		// stack.
		popularStoresAdapter = new PopularStoresAdapter(getActivity(), popularStoresCursor, this);
		HorizontalListView popStores = (HorizontalListView)layout.findViewById(R.id.popular_stores);
		popStores.setAdapter(popularStoresAdapter);
		return layout;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// changeCursor(null) closes each adapter's current cursor, which balances the fresh
		// queries made in every onCreateView.
		lastCouponsAdapter.changeCursor(null);
		popularStoresAdapter.changeCursor(null);
	}

	public String getTitle(Context c) {
		return c.getResources().getString(R.string.app_name);
	}
}
