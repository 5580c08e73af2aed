/*
 * Splash screen that, on each resume, opens the database, starts background downloads of popular
 * stores, of new coupons for every stored store and of voting data, and counts launches for a rate
 * prompt. Only the per-store coupon tasks control navigation. Each one lowers storesToUpdate in
 * onPostExecute and advances the shared ProgressDialog, and the last one dismisses it and opens
 * nextActivity, which this class never assigns itself. When offline, or when no stores are stored,
 * nextActivity opens at once. The popular-stores and voting downloads run on their own and never
 * hold back navigation.
 */
package ru.alrobex.categorycoupons;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;

import java.util.List;

import ru.alrobex.common.db.Company;
import ru.alrobex.common.db.DB;
import ru.alrobex.common.network.CouponsXMLParser;
import ru.alrobex.common.network.Downloader;
import ru.alrobex.common.network.PopularStoresXMLParser;
import ru.alrobex.common.network.VotingXmlParser;
import ru.alrobex.common.utils.Internet;

public class BaseSplashActivity extends Activity {

	protected Class nextActivity;

	protected int SPLASH_DISPLAY_LENGTH = 3000;
	   
  /**
   * Number of coupon tasks started in loadLastCoupons; progress is computed against it.
   */
  int storesCount = 0;
  
  /**
   * Countdown of coupon tasks still running; the task that brings it to zero opens nextActivity.
   * It is only touched in onPostExecute, which runs on the UI thread, so the decrements do not
   * race.
   */
  int storesToUpdate = 0;

  private final String POPULAR_STORES_URL = "http://api.coupons.example/allCoupons/getPopularStores.php?category_id=";
	
  private final String STORE_COUPONS_URL = "http://api.coupons.example/allCoupons/getStoreCoupons.php?store_id=";
  
  private final String STORE_COUPONS_PARAM_MAX_COUPON = "&max_coupon_id=";
  
  private final String GET_VOTING_URL = "http://api.coupons.example/allCoupons/getVoting.php?category_id=";
  
  private final String GET_VOTING_PARAM = "&max_coupon_id=";
	
  ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    
    setContentView(R.layout.splash_screen);
	}

  public static final String PREFS_NAME = "RATE_ALERT_PREFS";
  public static final String PREF_KEY_SHOWS_COUNTER = "LAUNCH_COUNTER";
 
  /**
   * Only the launch that finds exactly this stored count sets showRateDialog. The counter starts
   * at 0, so the fourth resume sees 3 and sets it, and later resumes see 4, 5 and so on and do
   * not.
   */
  public static final int LAUNCH_COUNT_TO_SHOW_RATE = 3;
	

	@Override
	protected void onResume() {
		super.onResume();
		
		// The database must be initialised before the load methods below query it.
		DB.getInstance().init(this);
		
		loadPopularStores();

    		loadLastCoupons();
    		loadVotingForExistingCoupons();
		    
		// Counts splash launches in private preferences.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		int showsCount = settings.getInt(PREF_KEY_SHOWS_COUNTER, 0);
		
		SharedPreferences.Editor editor = settings.edit();
		
		// Equality rather than >= means the flag is raised on one launch only.
		if (showsCount == LAUNCH_COUNT_TO_SHOW_RATE) {
			AppSettings.showRateDialog = true;
		}
		
		showsCount++;
		
		editor.putInt(PREF_KEY_SHOWS_COUNTER, showsCount);
		
		// commit writes the incremented count synchronously before onResume returns.
		editor.commit();
	}
	
	private void loadLastCoupons() {

		// Offline means no dialog and no tasks, so nextActivity is opened at once.
		if (Internet.hasInternetConnection(this)==false) {
			openNextActivity();
			return;
		}
	
		List<Company> stores = DB.getInstance().getAllStores();

		// storesToUpdate starts equal to storesCount and counts down as tasks finish.
		storesCount = stores.size();
		storesToUpdate = storesCount;
		
		dialog = new ProgressDialog (this);
		// The maximum is the store count, and progress is set to the number of finished tasks, so
		// the bar fills exactly when the last task completes.
		dialog.setMax(stores.size());
		dialog.setProgressStyle (ProgressDialog.STYLE_HORIZONTAL);
		dialog.setProgress (0);
		dialog.setMessage("Loading...");
		// Not cancelable, so the user cannot dismiss the dialog before the last task dismisses it
		// and navigates.
		dialog.setCancelable(false);

		// The dialog is shown only when there is at least one store to update; with none, no task
		// will open nextActivity, so it is opened here.
		if (stores.size() > 0) {
			dialog.show();
		} else {
			openNextActivity();
		}
    	    	
		for (Company s : stores) {
						
			long maxCoupon = DB.getInstance().getLastCoupon (   s.getId() );
			// For example, store 5 whose highest stored coupon id is 120 gives
			// "...store_id=5&max_coupon_id=120".
			String url = STORE_COUPONS_URL + s.getId()+STORE_COUPONS_PARAM_MAX_COUPON+maxCoupon;
    		
			new LoadStoreCouponsTask ().execute ( url );
						
		}				
	}

	private void openNextActivity() {
		// Finishing first removes the splash from the back stack, so Back from nextActivity does
		// not return here.
		finish();
		startActivity(new Intent(this, nextActivity));
	}

	private void loadPopularStores() {

		if (Internet.hasInternetConnection(this)==false) {
			return;
		}

		String url = POPULAR_STORES_URL+AppSettings.categoryId;
		
		new LoadPopularStoresTask ().execute ( url );
	}
	
	private void loadVotingForExistingCoupons() {

		if (Internet.hasInternetConnection(this)==false) {
			return;
		}
		
		long lastCouponId = DB.getInstance().getLastCoupon();
		
		// Voting is fetched only once at least one coupon is stored.
		if (lastCouponId > 0) 
		{
			String url = GET_VOTING_URL+AppSettings.categoryId+GET_VOTING_PARAM+lastCouponId;
    		
			new LoadVotingDataTask ().execute ( url );			
		}
	}
	
  private class LoadPopularStoresTask extends AsyncTask<String, Void, String> {
      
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
      	
      	if (xml != null) {
      		PopularStoresXMLParser.updatePopularStoresData (xml);   		
      	}
      }
  }	
  
private class LoadStoreCouponsTask extends AsyncTask<String, Void, String> {
    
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
    	
    	// The counter is lowered even when the download returned null, so a failed store still
    	// counts toward completion and navigation still happens.
    	storesToUpdate--;

    	if (xml != null) {
    		CouponsXMLParser.addOneCompanyDataToDB(xml);
    	}
    
    	// For example, with 4 stores and 3 finished, storesToUpdate is 1 and progress is 3.
    	dialog.setProgress( storesCount - storesToUpdate );

    	if (storesToUpdate == 0) {
    		
    		dialog.dismiss();
    		
    		openNextActivity();
    	}
    }
}	

private class LoadVotingDataTask extends AsyncTask<String, Void, String> {
    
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
    	
    	VotingXmlParser.updateCoupons (xml);
    }
}	


}
