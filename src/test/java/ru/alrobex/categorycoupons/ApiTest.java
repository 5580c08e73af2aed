/*
 * Robolectric tests of the splash, store and voting flows against a local CouponsApiServer. Each
 * test copies the coupons XML to a temporary file that the server serves, so a test can rewrite
 * it. The http.proxyHost and http.proxyPort properties route the app's plain HTTP requests to that
 * server. @After stops the server and clears both properties. The loads run off the main thread
 * and post their results back, so waitFor and splash poll and idle the main looper.
 */
package ru.alrobex.categorycoupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import couponsapi.CouponsApiServer;
import ru.alrobex.common.db.DB;
import ru.alrobex.common.network.Downloader;
import ru.alrobex.common.utils.DateUtils;
import ru.alrobex.homeandgardencoupons.MainActivity;
import ru.alrobex.homeandgardencoupons.SplashActivity;

/**
 * The splash refresh, a store screen's refresh and voting against the coupons API stand-in, reached through
 * the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	File data;
	CouponsApiServer api;
	MainActivity activity;

	@Before
	public void startApi() throws Exception {
		AppSettings.showRateDialog = false;
		AppSettings.storesXmlFilename = "home_and_garden.xml";
		// Each test gets a fresh copy, because storeScreenPicksUpCouponsTheApiGainedAfterTheSplash
		// rewrites the file.
		data = folder.newFile("coupons.xml");
		Files.copy(new File("stubs/server/couponsapi/coupons.xml").toPath(), data.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// Port 0 lets the server pick a free port, and getPort then reports that port for the
		// proxy setting.
		api = new CouponsApiServer(0, data);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(api.getPort()));
	}

	@After
	public void stopApi() {
		api.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about 10 s). After each miss it idles the main looper so
	 * posted results run, then asserts that the condition held.
	 */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		boolean done = false;
		for (int i = 0; i < 200 && !(done = condition.getAsBoolean()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done);
	}

	/** Launches the splash and waits for the Intent it opens once the loads have finished. */
	Intent splash() throws InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// An array, because a lambda can capture only effectively final locals; it keeps the first
		// Intent the splash starts.
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertTrue(splash.isFinishing());
		return next[0];
	}

	/** Clicks the row with the id in a list of the current screen, or in the drawer. */
	void click(int listId, long id) {
		// The drawer list sits in the activity's layout; every other list sits in the fragment
		// shown in content_frame.
		View root = listId == R.id.left_drawer ? activity.findViewById(listId)
				: activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
		AdapterView<?> list = (AdapterView<?>) root.findViewById(listId);
		// Matches rows by adapter item id, not by position, so the test names coupons and stores
		// by their database ids.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItemId(i) == id) {
				AppTest.click(list, i);
			}
		}
	}

	void openStore(Intent main, long storeId) {
		activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		// Drawer row 1 opens the stores grid, whose item ids are store ids.
		click(R.id.left_drawer, 1);
		click(R.id.storesGrid, storeId);
	}

	@Test
	public void splashSeedsStoresLoadsCouponsAndOpensMain() throws Exception {
		Intent main = splash();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
		// With six stores seeded, the dialog counts one step per store and ends closed at 6 of 6.
		assertEquals(6, dialog.getMax());
		assertEquals(6, dialog.getProgress());
		assertFalse(dialog.isShowing());

		DB db = DB.getInstance();
		assertEquals(6, db.getAllStores().size());
		// The highest stored coupon id, first over all stores and then for one store; store 6 has
		// no coupons, so it gives 0.
		assertEquals(502, db.getLastCoupon());
		assertEquals(103, db.getLastCoupon(1));
		assertEquals(0, db.getLastCoupon(6));
		// Takes the first exp_date_unix value in store 3's API reply, in seconds, so the expected
		// date comes from the same value the app received.
		long expiry = Long.parseLong(Downloader.getFileFromUrl(
				"http://api.coupons.example/allCoupons/getCoupons.php?store_id=3&max_coupon_id=0")
				.replaceAll("(?s).*?<exp_date_unix>(\\d+)<.*", "$1"));
		assertEquals(DateUtils.getAmericanDate(expiry * 1000), db.getCoupon(301).getDate());
		Cursor popular = db.getPopularStoresCursor();
		assertEquals(3, popular.getCount());
		// The splash counts its shows in preferences, and one launch leaves the count at 1.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences(BaseSplashActivity.PREFS_NAME, 0)
				.getInt(BaseSplashActivity.PREF_KEY_SHOWS_COUNTER, 0));
	}

	@Test
	public void splashAsksOnlyForCouponsAboveTheLastStored() throws Exception {
		DB.getInstance().init(RuntimeEnvironment.getApplication());
		// Storing coupon 102 first means store 1 counts as loaded up to 102, so only higher ids
		// are fetched. Coupon 101 never arrives, 102 keeps its local title, and 103 arrives.
		DB.getInstance().insertCoupon(102, "Stored", 1, "", "", "", "", "0", 0, 0, 0);
		splash();
		assertNull(DB.getInstance().getCoupon(101));
		assertEquals("Stored", DB.getInstance().getCoupon(102).getTitle());
		assertEquals(103, DB.getInstance().getLastCoupon(1));
	}

	@Test
	public void failedDownloadsStillCountAndTheSplashMovesOn() throws Exception {
		// With the server down, every download fails, yet the progress still reaches 6 and no
		// coupon is stored.
		api.stop();
		assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
		assertEquals(6, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());
		assertEquals(0, DB.getInstance().getLastCoupon());
	}

	@Test
	public void offlineSplashOpensMainWithTheSeededStores() throws Exception {
		// Removes the active network; the splash must still open main with the six stores seeded
		// from the asset.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
		assertEquals(6, DB.getInstance().getAllStores().size());
	}

	@Test
	public void onlyTheFourthLaunchSetsTheRatePrompt() {
		// Starting the counter at 2 means the next launch brings it to 3 and leaves the flag
		// false, and the launch after that brings it to 4 and sets the flag.
		RuntimeEnvironment.getApplication().getSharedPreferences(BaseSplashActivity.PREFS_NAME, 0).edit()
				.putInt(BaseSplashActivity.PREF_KEY_SHOWS_COUNTER, 2).commit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertFalse(AppSettings.showRateDialog);
		Robolectric.buildActivity(SplashActivity.class).setup();
		assertTrue(AppSettings.showRateDialog);
	}

	@Test
	public void storeScreenPicksUpCouponsTheApiGainedAfterTheSplash() throws Exception {
		Intent main = splash();
		String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
		// Adds coupon 104, lasting one day, to store 1 only after the splash has run, so only the
		// store screen's own refresh can bring it in.
		Files.write(data.toPath(), text.replace("<store id=\"1\" category=\"9\" popular=\"1\">",
				"<store id=\"1\" category=\"9\" popular=\"1\"><coupon id=\"104\" type=\"0\" days=\"1\" good=\"0\" bad=\"0\""
						+ " code=\"NEW\" link=\"\" printable_url=\"\" title=\"New\" description=\"\"/>")
				.getBytes(StandardCharsets.UTF_8));

		openStore(main, 1);
		AdapterView<?> coupons = (AdapterView<?>) activity.findViewById(R.id.coupons_list);
		// The refreshed list has three rows, and 104 sorts first.
		waitFor(() -> coupons.getAdapter().getCount() == 3);
		assertEquals(104, coupons.getAdapter().getItemId(0));
	}

	@Test
	public void votesReachTheApiAndComeBackOnTheNextSplash() throws Exception {
		openStore(splash(), 1);
		// Opens coupon 101's details; its two buttons then send one good and one bad vote.
		click(R.id.coupons_list, 101);
		((Button) activity.findViewById(R.id.btn_good_count)).performClick();
		((Button) activity.findViewById(R.id.btn_bad_count)).performClick();
		// Polls the API's voting reply until both votes have landed (good 13, bad 3), because each
		// vote runs on its own background task.
		waitFor(() -> Downloader.getFileFromUrl("http://api.coupons.example/allCoupons/getVoting.php?category_id=9&max_coupon_id=101")
				.contains("<good>13</good><bad>3</bad>"));
		assertEquals(13, DB.getInstance().getCoupon(101).getGood());
		assertEquals(3, DB.getInstance().getCoupon(101).getBad());

		// Another user's vote reaches the API only.
		Downloader.getFileFromUrl("http://api.coupons.example/allCoupons/vote.php?coupon_id=101&vote=bad");
		// A new splash fetches the voting data again, so the local bad count follows the server
		// from 3 to 4.
		splash();
		waitFor(() -> DB.getInstance().getCoupon(101).getBad() == 4);
	}
}
