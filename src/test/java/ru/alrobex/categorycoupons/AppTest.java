/*
 * Robolectric tests of the main screen with no server. @Before seeds the stores from the asset,
 * adds coupons 11 to 13 to store 1 and 21 to store 2 with expiries relative to now, and marks
 * stores 2 and 3 popular. Each test then builds MainActivity and drives it through the drawer,
 * lists and buttons. It checks the fragment in content_frame, the action bar title and the
 * database. ApiTest reuses the static click.
 */
package ru.alrobex.categorycoupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ru.alrobex.common.RateDialogBuilder;
import ru.alrobex.common.db.DB;
import ru.alrobex.common.utils.DateUtils;
import ru.alrobex.homeandgardencoupons.MainActivity;

/**
 * The main screen, its drawer, fragments, rate prompt and back stack on stores seeded from the asset.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * In seconds, the unit used for exp_date; DAY is one day in seconds.
	 */
	static final long NOW = System.currentTimeMillis() / 1000;
	static final long DAY = 24 * 3600;

	MainActivity activity;

	/** Sets what SplashActivity sets, seeds the stores from the asset and two stores' coupons. */
	@Before
	public void seed() {
		AppSettings.categoryId = 9;
		AppSettings.storesXmlFilename = "home_and_garden.xml";
		AppSettings.showRateDialog = false;
		DB.getInstance().init(RuntimeEnvironment.getApplication());
		// Coupon 13 expired a day ago and is left out of the lists below. Coupon 12 has type 1,
		// the link kind that linkCouponOpensOnlyHttpPagesInBrowser opens.
		coupon(11, 1, 0, "Seeds 10% off", NOW + 5 * DAY);
		coupon(12, 1, 1, "Free delivery", NOW + 2 * DAY);
		coupon(13, 1, 0, "Expired sale", NOW - DAY);
		coupon(21, 2, 0, "Paint deal", NOW + 9 * DAY);
		// Two popular stores, so the home strip shows two logos.
		DB.getInstance().setPopular(Arrays.asList(2L, 3L));
	}

	/**
	 * Every seeded coupon gets the description title plus " details", a link per id, the code CODE
	 * plus its id, the expiry as text in seconds, 3 good votes and 1 bad vote.
	 */
	static void coupon(long id, long store, int type, String title, long expSeconds) {
		DB.getInstance().insertCoupon(id, title, store, title + " details", "http://example.org/" + id,
				"", "CODE" + id, String.valueOf(expSeconds), 3, 1, type);
	}

	void start() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	/**
	 * Runs work posted to the main looper, such as committed fragment transactions, so assertions
	 * see the new screen.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	Fragment content() {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	String title() {
		return activity.getSupportActionBar().getTitle().toString();
	}

	<T extends View> T find(int id) {
		return (T) content().getView().findViewById(id);
	}

	/**
	 * Measures and lays out the list at 320 by 2000 px before the shadow's item click, so the rows
	 * have views. It idles afterwards so the opened screen is in place.
	 */
	static void click(AdapterView<?> list, int position) {
		list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 320, 2000);
		shadowOf(list).performItemClick(position);
		idle();
	}

	void drawer(int position) {
		click((ListView) activity.findViewById(R.id.left_drawer), position);
	}

	@Test
	public void drawerRowsOpenTheirScreensWithoutBackStack() {
		start();
		ListView rows = (ListView) activity.findViewById(R.id.left_drawer);
		// Four drawer rows at positions 0 to 3: home, stores, favourite stores and info.
		assertEquals(4, rows.getAdapter().getCount());
		assertTrue(content() instanceof MainTabFragment);
		assertEquals("HOME & GARDEN COUPONS", title());

		drawer(1);
		assertTrue(content() instanceof StoresListFragment);
		assertEquals("STORES", title());
		drawer(2);
		assertTrue(content() instanceof FavoriteStoresListFragment);
		assertEquals("FAVORITE STORES", title());
		drawer(3);
		assertTrue(content() instanceof InfoTabFragment);
		assertEquals("INFO", title());
		TextView name = (TextView) ((ViewGroup) content().getView()).getChildAt(0);
		assertEquals("Home & Garden Coupons", name.getText().toString());
		// Screens opened from the drawer replace one another without adding back stack entries.
		assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
	}

	@Test
	public void homeShowsUnexpiredCouponsAndPopularStores() {
		start();
		ListView coupons = find(R.id.last_coupons_list);
		// Three unexpired coupons across both stores: 11, 12 and 21; 13 is left out.
		assertEquals(3, coupons.getAdapter().getCount());
		// The strip's first child holds one view per popular store.
		ViewGroup strip = (ViewGroup) ((ViewGroup) find(R.id.popular_stores)).getChildAt(0);
		assertEquals(2, strip.getChildCount());

		long id = coupons.getAdapter().getItemId(0);
		click(coupons, 0);
		assertTrue(content() instanceof CouponItemFragment);
		// A row click passes the coupon id and the row's colour tag as arguments, and the details
		// view takes that colour as its background.
		assertEquals(id, content().getArguments().getLong("id"));
		int color = content().getArguments().getInt("color");
		assertEquals(color, ((ColorDrawable) content().getView().getBackground()).getColor());

		activity.onBackPressed();
		idle();
		// Back recreates the home views, so the strip must be looked up again.
		strip = (ViewGroup) ((ViewGroup) find(R.id.popular_stores)).getChildAt(0);
		strip.getChildAt(0).performClick();
		idle();
		assertTrue(content() instanceof CouponsListFragment);
		// The first popular logo belongs to store 2, and the list is titled with the store's name
		// in upper case.
		assertEquals(2, content().getArguments().getLong("id"));
		assertEquals("HOMECRAFT SUPPLY", title());
	}

	@Test
	public void storesGridOpensStoreCouponsAndBackReturns() {
		start();
		drawer(1);
		GridView grid = find(R.id.storesGrid);
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals(4, grid.getNumColumns());
		// Building a cell runs StoresAdapter.bindView, so a drawable means the logo name resolved
		// to a resource.
		assertNotNull(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable());

		click(grid, 0);
		assertTrue(content() instanceof CouponsListFragment);
		assertEquals(1, content().getArguments().getLong("id"));
		// A store opened from the grid is added to the back stack, so pop returns to the grid.
		assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

		((CouponsListFragment) content()).pop();
		idle();
		assertTrue(content() instanceof StoresListFragment);
	}

	@Test
	public void storeCouponsListUnexpiredByExpiryAndSavesFavourite() {
		start();
		drawer(2);
		// No favourites are set yet, so the favourites grid is empty.
		assertEquals(0, ((GridView) find(R.id.storesGrid)).getAdapter().getCount());
		drawer(1);
		click((GridView) find(R.id.storesGrid), 0);

		assertEquals("GREEN THUMB NURSERY", title());
		assertNotNull(((ImageView) find(R.id.store_logo)).getDrawable());
		assertEquals("Plants, seeds, soil and everything a garden needs.",
				((TextView) find(R.id.text_store_description)).getText().toString());
		ListView coupons = find(R.id.coupons_list);
		// Store 1 lists 12 before 11: 13 has expired, and the rest are ordered by expiry, 2 days
		// before 5.
		assertEquals(2, coupons.getAdapter().getCount());
		assertEquals(12, coupons.getAdapter().getItemId(0));
		assertEquals(11, coupons.getAdapter().getItemId(1));

		ToggleButton favorite = find(R.id.toggle_favorite);
		assertFalse(favorite.isChecked());
		favorite.performClick();
		// The toggle writes the favourite flag at once, so the favourites grid then holds store 1.
		assertTrue(DB.getInstance().getCompany(1).getIsFavorite());
		drawer(2);
		GridView favorites = find(R.id.storesGrid);
		assertEquals(1, favorites.getAdapter().getCount());
		click(favorites, 0);
		assertEquals(1, content().getArguments().getLong("id"));

		// By the expiry order above, row 1 is coupon 11.
		click((ListView) find(R.id.coupons_list), 1);
		assertTrue(content() instanceof CouponItemFragment);
		assertEquals(11, content().getArguments().getLong("id"));
	}

	/**
	 * Reaches a coupon of store 1 through the drawer, the grid and the list. It starts the
	 * activity only on first use, so one test can open two coupons.
	 */
	void openCoupon(long id) {
		if (activity == null) {
			start();
		}
		drawer(1);
		click((GridView) find(R.id.storesGrid), 0);
		ListView coupons = find(R.id.coupons_list);
		for (int i = 0; i < coupons.getAdapter().getCount(); i++) {
			if (coupons.getAdapter().getItemId(i) == id) {
				click(coupons, i);
			}
		}
	}

	@Test
	public void couponDetailsShowCodeDateAndAd() {
		openCoupon(11);
		assertEquals("GREEN THUMB NURSERY COUPON", title());
		assertEquals("Seeds 10% off", ((TextView) find(R.id.title)).getText().toString());
		// The expiry in seconds, times 1000, shown as an American date.
		assertEquals(DateUtils.getAmericanDate((NOW + 5 * DAY) * 1000),
				((TextView) find(R.id.expired_date)).getText().toString());
		assertEquals("CODE11", ((TextView) find(R.id.code)).getText().toString());
		assertNotNull(find(R.id.ad_view));

		((Button) find(R.id.button_show_all_coupons)).performClick();
		idle();
		assertTrue(content() instanceof CouponsListFragment);
		assertEquals(1, content().getArguments().getLong("id"));
	}

	@Test
	public void linkCouponOpensOnlyHttpPagesInBrowser() {
		// Coupon 14 has type 1 and a tel: link. The code field shows the URL prompt, and clicking
		// it starts no activity.
		DB.getInstance().insertCoupon(14, "Phone offer", 1, "", "tel:123", "", "", String.valueOf(NOW + DAY), 0, 0, 1);
		openCoupon(14);
		TextView prompt = find(R.id.code);
		assertEquals(activity.getString(R.string.show_url_prompt), prompt.getText().toString());
		prompt.performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Coupon 12 has type 1 with an http link, so clicking the field opens that link in a view
		// Intent.
		openCoupon(12);
		((TextView) find(R.id.code)).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.org/12", browser.getDataString());
	}

	@Test
	public void bothVotesAreStoredOncePerView() {
		openCoupon(11);
		Button good = find(R.id.btn_good_count);
		Button bad = find(R.id.btn_bad_count);
		// Counts are shown after a leading space, starting from the seeded 3 good and 1 bad.
		assertEquals(" 3", good.getText().toString());
		good.performClick();
		bad.performClick();
		// Each click changes its own count, good from 3 to 4 and bad from 1 to 2; after both
		// clicks neither button takes another click, and the database holds the new counts.
		assertEquals(" 4", good.getText().toString());
		assertEquals(" 2", bad.getText().toString());
		assertFalse(good.isClickable());
		assertFalse(bad.isClickable());
		assertEquals(4, DB.getInstance().getCoupon(11).getGood());
		assertEquals(2, DB.getInstance().getCoupon(11).getBad());
	}

	@Test
	public void ratePromptYesRemembersAndOpensMarket() {
		AppSettings.showRateDialog = true;
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// Yes stores the already-rated flag and opens this package's page on the market.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.getSharedPreferences(RateDialogBuilder.PREFS_NAME, 0)
				.getBoolean(RateDialogBuilder.PREF_KEY_ALREADY_RATED, false));
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=ru.alrobex.homeandgardencoupons", market.getDataString());
	}

	@Test
	public void ratePromptNoCloses() {
		AppSettings.showRateDialog = true;
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// No closes the dialog without storing the already-rated flag.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.getSharedPreferences(RateDialogBuilder.PREFS_NAME, 0)
				.getBoolean(RateDialogBuilder.PREF_KEY_ALREADY_RATED, false));
	}
}
