/*
 * Robolectric tests of the database and XML parsers, with no screens or network. @Before points
 * seeding at the home and garden asset and initialises the shared DB, which seeds the six stores.
 * coupon builds one coupon element in the form the coupons parser reads, with its expiry in Unix
 * seconds.
 */
package ru.alrobex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.alrobex.categorycoupons.AppSettings;
import ru.alrobex.common.db.DB;
import ru.alrobex.common.network.CouponsXMLParser;
import ru.alrobex.common.network.PopularStoresXMLParser;
import ru.alrobex.common.network.VotingXmlParser;
import ru.alrobex.common.network.XMLParser;

/**
 * The rules the screens rest on: seeding, the parsers, the expiry filter, favourites and popular stores.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	static final long NOW = System.currentTimeMillis() / 1000;

	DB db;

	@Before
	public void init() {
		AppSettings.storesXmlFilename = "home_and_garden.xml";
		db = DB.getInstance();
		db.init(RuntimeEnvironment.getApplication());
	}

	static String coupon(long id, String store, long exp) {
		return "<coupon><id>" + id + "</id><type>0</type><store>" + store + "</store><title>T" + id
				+ "</title><code>C</code><printable_url></printable_url><good_count>2</good_count>"
				+ "<bad_count>1</bad_count><exp_date_unix>" + exp + "</exp_date_unix><link></link>"
				+ "<description>D</description></coupon>";
	}

	@Test
	public void storesAreSeededFromTheAssetOnce() {
		// A second init keeps six stores instead of adding them again.
		db.init(RuntimeEnvironment.getApplication());
		assertEquals(6, db.getAllStores().size());
		assertEquals("logo_green_thumb.png", db.getCompany(1).getLogoPath());
	}

	@Test
	public void xmlParserGivesNullForNoOrMalformedXmlAndEmptyForMissingValue() {
		assertNull(XMLParser.getDomElement(null));
		assertNull(XMLParser.getDomElement("<coupons><coupon>"));
		// A missing element gives an empty string, and the voting parser accepts null without
		// throwing.
		assertEquals("", XMLParser.getValue(XMLParser.getDomElement("<a><b>1</b></a>").getDocumentElement(), "c"));
		VotingXmlParser.updateCoupons(null);
	}

	@Test
	public void storeCouponsTakeTheRootIdAndCouponsTheCallersId() {
		// Without a caller id, the store comes from the root's id attribute (3). With one, the
		// passed id (4) wins over the coupon's own store element.
		CouponsXMLParser.addOneCompanyDataToDB("<coupons id=\"3\">" + coupon(7, "1", NOW + 60) + "</coupons>");
		CouponsXMLParser.addOneCompanyDataToDB("<coupons>" + coupon(8, "1", NOW + 60) + "</coupons>", 4);
		assertEquals(3, db.getCoupon(7).getCompanyId());
		assertEquals(4, db.getCoupon(8).getCompanyId());
		// The last coupon of a store is its highest stored id, or 0 if it has none. Without a
		// store it is the highest id overall, 8.
		assertEquals(7, db.getLastCoupon(3));
		assertEquals(0, db.getLastCoupon(5));
		assertEquals(8, db.getLastCoupon());
	}

	@Test
	public void votingUpdatesTheCounts() {
		CouponsXMLParser.addOneCompanyDataToDB("<coupons>" + coupon(7, "1", NOW + 60) + "</coupons>", 1);
		// Voting XML replaces the stored counts with the server's good and bad values, 2/1
		// becoming 9/4.
		VotingXmlParser.updateCoupons("<coupons><coupon><id>7</id><good>9</good><bad>4</bad></coupon></coupons>");
		assertEquals(9, db.getCoupon(7).getGood());
		assertEquals(4, db.getCoupon(7).getBad());
	}

	@Test
	public void expiredCouponsAreLeftOutAndTheRestSortedByExpiry() {
		// All four coupons are stored under store 1 because of the caller's id; coupon 2 expired 5
		// s ago.
		CouponsXMLParser.addOneCompanyDataToDB("<coupons>" + coupon(1, "1", NOW + 500) + coupon(2, "1", NOW - 5)
				+ coupon(3, "1", NOW + 100) + coupon(4, "2", NOW + 50) + "</coupons>", 1);
		Cursor store = db.getAllCouponsCursor(1);
		assertEquals(3, store.getCount());
		// Column 0 is the id, and the cursor already stands on its first row. The order by expiry
		// is 4 (+50 s), 3 (+100 s), 1 (+500 s).
		assertEquals(4, store.getLong(0));
		store.moveToLast();
		assertEquals(1, store.getLong(0));
		// The random coupons also leave out the expired one, which gives 3.
		assertEquals(3, db.getRandomCouponsCursor().getCount());
	}

	@Test
	public void favouritesAndPopularStoresAreOnlyTheFlaggedOnes() {
		db.setFavorite(2L, true);
		db.setFavorite(3L, true);
		// Clearing store 2 leaves store 3 as the only favourite.
		db.setFavorite(2L, false);
		Cursor favorites = db.getFavoriteStoresCursor();
		favorites.moveToFirst();
		assertEquals(1, favorites.getCount());
		assertEquals(3, favorites.getLong(0));

		PopularStoresXMLParser.updatePopularStoresData("<popular_stores><store_id>1</store_id><store_id>5</store_id></popular_stores>");
		// Each popular list replaces the previous one, so store 6 ends up as the only popular
		// store.
		PopularStoresXMLParser.updatePopularStoresData("<popular_stores><store_id>6</store_id></popular_stores>");
		Cursor popular = db.getPopularStoresCursor();
		popular.moveToFirst();
		assertEquals(1, popular.getCount());
		assertEquals(6, popular.getLong(0));
	}
}
