package ru.alrobex.categorycoupons;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import ru.alrobex.categorycoupons.fragments.BaseFragment;
import ru.alrobex.categorycoupons.fragments.FragmentItemsFactory;
import ru.alrobex.common.db.Company;
import ru.alrobex.common.db.DB;
import ru.alrobex.common.network.CouponsXMLParser;
import ru.alrobex.common.network.Downloader;
import ru.alrobex.common.utils.AssetsUtils;
import ru.alrobex.common.utils.Internet;


/**
 * Lists one store's coupons from a DB cursor, along with the store's logo, description and a
 * favorite toggle, and when online downloads that store's newer coupons. The download runs in
 * LoadXmlTask. Its onPostExecute stores the XML through CouponsXMLParser, queries a fresh cursor
 * and swaps it into the adapter, so new coupons appear without rebuilding the view. Tapping a row
 * pushes the coupon detail fragment with the row id and the row's color.
 */
public class CouponsListFragment extends BaseFragment {

  private final String GET_COUPONS_URL = "http://api.coupons.example/allCoupons/getCoupons.php?store_id=";
  
  private final String MAX_COUPON_PARAM = "&max_coupon_id=";

  CouponsAdapter adapter;
  
  private long storeId;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    if (container == null) {
      return null;
    }

    // storeId is kept in a field because the download task and the toggle listener read it after
    // this method returns.
    storeId = getArguments().getLong("id");

    Company store = DB.getInstance().getCompany(storeId);
    title = store.getName();

    
    LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.coupons_list, container, false);

    ListView lv = (ListView)ll.findViewById(R.id.coupons_list);
    lv.setOnItemClickListener(onCouponClick);

    Cursor allCoupons =  DB.getInstance().getAllCouponsCursor(storeId);

    adapter = new CouponsAdapter(getActivity(), allCoupons, this);

    lv.setAdapter(adapter);

    ImageView storeLogo = (ImageView) ll.findViewById(R.id.store_logo);

    int logoId = AssetsUtils.getDrawableResourceId (getActivity(), store.getLogoPath());
    storeLogo.setImageResource( logoId );

    TextView descr = (TextView) ll.findViewById(R.id.text_store_description);
    descr.setText(store.getDescription());

    ToggleButton toggleButton = (ToggleButton) ll.findViewById (R.id.toggle_favorite);


    // The initial state is set before the listener is attached, so showing the current value does
    // not write to the database.
    toggleButton.setChecked(store.getIsFavorite());
        	
    toggleButton.setOnCheckedChangeListener (new CompoundButton.OnCheckedChangeListener() {
        
          	@Override
          	public void onCheckedChanged(CompoundButton toggle, boolean isChecked) {

      			// Each change is saved at once, so the favorites grid reflects it the next time it
      			// is created.
      			DB.getInstance().setFavorite(storeId, isChecked);

      		}
        }
      );


    // When offline, only coupons already stored are shown.
    if (Internet.hasInternetConnection (getActivity())==false) {
    	return ll;
    }
    
    // Asks for the store's coupons above its highest stored coupon id.
    long maxCoupon = DB.getInstance().getLastCoupon(storeId);
    // For example, store 12 with no stored coupons gives "...store_id=12&max_coupon_id=0".
    String url = GET_COUPONS_URL+storeId+MAX_COUPON_PARAM + maxCoupon;
    new LoadXmlTask().execute(url);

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
  	return title;
  }

  private class LoadXmlTask extends AsyncTask<String, Void, String> {

    @Override
    protected void onPreExecute() {
    	
    }

    @Override
    protected String doInBackground(String... url) {

    	String xml = Downloader.getFileFromUrl(url[0]);

        return xml;
    }

    @Override
    protected void onPostExecute(String xml) {
    	
		Log.d ("rh", "data recieved: " + xml);
		// The store id is passed in so the parsed coupons are attached to this store.
		CouponsXMLParser.addOneCompanyDataToDB (xml, storeId);

        Cursor allCoupons = DB.getInstance().getAllCouponsCursor(storeId);
        // A fresh query replaces the current cursor so the list includes the coupons just saved.
        adapter.changeCursor(allCoupons);
  	  adapter.notifyDataSetChanged();
    
    }
  }


  private AdapterView.OnItemClickListener onCouponClick = new AdapterView.OnItemClickListener() {

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long couponId) {

      Bundle arguments = new Bundle();
      
      arguments.putLong("id", couponId);

      // The row's color comes from its view tag and is passed on, so the detail screen keeps the
      // same background.
      int color = (Integer) view.getTag();
      arguments.putInt("color", color);

      push(FragmentItemsFactory.FragmentItem.COUPON_ITEM, arguments );

    }
  };
}
