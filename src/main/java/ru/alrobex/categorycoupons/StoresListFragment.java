/*
 * Shows the companies from the database in a four-column grid, and a tap pushes the coupon list
 * for that company onto the back stack. The cursor lives only as long as the view: it is queried
 * in onCreateView and closed in onDestroyView.
 */
package ru.alrobex.categorycoupons;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import ru.alrobex.categorycoupons.fragments.BaseFragment;
import ru.alrobex.categorycoupons.fragments.FragmentItemsFactory;
import ru.alrobex.common.db.DB;

public class StoresListFragment extends BaseFragment {
	private AdapterView.OnItemClickListener onCompanyClick = new AdapterView.OnItemClickListener() {
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			Bundle args = new Bundle();
			// The id is the tapped row's _id value, which the coupon list receives under the key
			// "id".
			args.putLong("id", id);
			push(FragmentItemsFactory.FragmentItem.COUPONS_LIST, args);
		}
	};
	private StoresAdapter adapter;

	public StoresListFragment() {
		super();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (container == null) {
			// No container means no view is built, so the query is skipped.
			return null;
		}
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.stores_list, container, false);
		GridView companiesListView = (GridView)layout.findViewById(R.id.storesGrid);
		companiesListView.setNumColumns(4);
		companiesListView.setOnItemClickListener(onCompanyClick);
		
		Cursor allCompaniesCursor = DB.getInstance().getAllCompaniesCursor();		
		adapter = new StoresAdapter(getActivity(), allCompaniesCursor);
		companiesListView.setAdapter(adapter);
		return layout;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the cursor of the destroyed view; the next onCreateView queries anew.
		adapter.changeCursor(null);
	}

	@Override
	public String getTitle(Context c) {
		// Fixed title; BaseFragment hands it to the activity, which stores it and shows it
		// upper-cased.
		return "STORES";
	}

}
