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

/**
 * Shows favorite stores in a four-column grid backed by a DB cursor and pushes a store's coupon
 * list when one is tapped. The cursor is queried in onCreateView and released in onDestroyView, so
 * each recreated view reflects favorites that were toggled in the meantime.
 */
public class FavoriteStoresListFragment extends BaseFragment {

  private StoresAdapter adapter;

	
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    if (container == null) {
      return null;
    }


    LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.stores_list, container, false);

    GridView gv = (GridView) ll.findViewById(R.id.storesGrid);
    // The column count is fixed here in code rather than taken from the layout.
    gv.setNumColumns(4);
    gv.setOnItemClickListener(onCompanyClick);

    Cursor favoriteStores = DB.getInstance().getFavoriteStoresCursor();
    adapter = new StoresAdapter(getActivity(), favoriteStores);

    gv.setAdapter(adapter);

    return ll;
  }
  
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Closes the cursor of the destroyed view; the next onCreateView queries anew.
    adapter.changeCursor(null);
  }

  @Override
	public String getTitle (Context context) {
		// The title is a fixed string, unlike the store-named titles of the coupon screens.
		return "FAVORITE STORES";
	}

  private AdapterView.OnItemClickListener onCompanyClick = new AdapterView.OnItemClickListener() {


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

      Bundle args = new Bundle();
      // The grid's row id is passed as the store id, which CouponsListFragment reads from the "id"
      // argument.
      args.putLong("id", id);

      push(FragmentItemsFactory.FragmentItem.COUPONS_LIST, args);

    }
  };
}
