package ru.alrobex.common.network;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.alrobex.common.db.DB;

public class CouponsXMLParser {
	
	/*
	 * format:
	 * <coupons id="...">
	 *  	<coupon>
			    <id>...</id>
			    <type>...</type>
			    <store></store>
			    <title>...</title>
			    <code></code>
			    <printable_url></printable_url>
			    <good_count>...</good_count>
			    <bad_count>...</bad_count>
			    <exp_date_unix>...</exp_date_unix>
			    <link>...</link>
			    <description>...</description>
			</coupon>
	 *
	 * </coupons>
	 */
	static final String KEY_ROOT = "coupons";
	static final String KEY_ROOT_ATTR_ID = "id";
	
	static final String KEY_COUPON = "coupon";
	public static String KEY_ID = "id";
	public static String KEY_TYPE = "type";
	public static String KEY_STORE = "store";
	public static String KEY_TITLE = "title";
	public static String KEY_CODE = "code";
	public static String KEY_PRINTABLE_URL = "printable_url";
	public static String KEY_BAD_COUNT = "bad_count";
	public static String KEY_GOOD_COUNT = "good_count";
	public static String KEY_LINK = "link";
	public static String KEY_DESCRIPTION = "description";
	public static String KEY_EXP_DATE = "exp_date_unix";
	
	
	/**
	 * parses xml data and saves coupons in database
	 * 
	 * @param data - xml data of coupons 
	 * @param companyId - the company id
	 * 
	 * xml data format:
	 * <coupons>
	 * 	<coupon>
	 * 		<id>..</id>
	 * 		<type>..</type>
	 * 		<store></store>
	 * 		<title></title>
	 * 		<code></code>
	 * 		<printable_url></printable_url>
	 * 		<good_count>...</good_count>
	 * 		<bad_count>...</bad_count>
	 * 		<exp_date_unix></exp_date_unix> - expiration date in unix format
	 * 		<link>.../link>
	 * 		<description>...</description>		 
	 * 	</coupon>
	 * </coupons>
	 */
	public static void addOneCompanyDataToDB(String data, long companyId){		
		Document doc = XMLParser.getDomElement(data);
		if (doc == null) return;
		
		// Coupon elements at any depth are taken, all tied to the caller's companyId whatever
		// their store element says.
		NodeList coupons = doc.getElementsByTagName(KEY_COUPON);
		Element element;
		
		for (int i = 0; i < coupons.getLength(); i++) {
			element = (Element)coupons.item(i);
			saveCoupon(element, companyId);
		}
	}
	
	/**
	 * parses xml data and saves coupons in database,
	 * the company id is taken from the root element
	 * 
	 * @param data - xml data of coupons 
	 * 
	 * xml data format:
	 * <coupons id="...">
	 * 	<coupon>
	 * 		<id>..</id>
	 * 		<type>..</type>
	 * 		<store></store>
	 * 		<title></title>
	 * 		<code></code>
	 * 		<printable_url></printable_url>
	 * 		<good_count>...</good_count>
	 * 		<bad_count>...</bad_count>
	 * 		<exp_date_unix></exp_date_unix> - expiration date in unix format
	 * 		<link>.../link>
	 * 		<description>...</description>		 
	 * 	</coupon>
	 * </coupons>
	 */
	public static void addOneCompanyDataToDB(String data){		
		Document doc = XMLParser.getDomElement(data);
		if (doc == null) return;
		
		// Only the first coupons element is used, and a document without one, or a root without an
		// id attribute, fails with NullPointerException.
		Element root = (Element)doc.getElementsByTagName(KEY_ROOT).item(0);
		// The id attribute is parsed as a long, so it may exceed the int range that the coupon
		// fields accept.
		long companyId = Long.parseLong(root.getAttributes().getNamedItem(KEY_ROOT_ATTR_ID).getNodeValue());
		
		NodeList coupons = doc.getElementsByTagName(KEY_COUPON);
		Element element;
		
		for (int i = 0; i < coupons.getLength(); i++) {
			element = (Element)coupons.item(i);
			saveCoupon(element, companyId);
		}
	}
	
	/**
	 * parses xml data and saves coupons in database,
	 * the company id is taken from each coupon's store element
	 * 
	 * @param xmlData - xml data of coupons 
	 *             
	 * xml data format:
	 * <coupons>			
	 * 		<coupon>
	 * 			<id>..</id>
	 * 			<type>..</type>
	 * 			<store></store>
	 * 			<title></title>
	 * 			<code></code>
	 * 			<printable_url></printable_url>
	 * 			<good_count>...</good_count>
	 * 			<bad_count>...</bad_count>
	 * 			<exp_date_unix></exp_date_unix> - expiration date in unix format
	 * 			<link>.../link>
	 * 			<description>...</description>
	 * 			...
	 * 		</coupon>
	 * </coupons>
	 */
	public static void addCouponsDataToDB(String xmlData){
		Document doc = XMLParser.getDomElement(xmlData);
		if (doc == null) return;
		
		NodeList coupons = doc.getElementsByTagName(KEY_COUPON);
		  
		Element element;
		for (int i = 0; i < coupons.getLength(); i++) {
			  element = (Element)coupons.item(i);
			  // The store element text gives the company id for each coupon; it is parsed as an
			  // int and then widened, so values above the int range throw even though companyId is
			  // a long.
			  long companyId = Integer.parseInt(XMLParser.getValue(element, KEY_STORE));
			  
			  saveCoupon(element, companyId);
		}
	}
	
	/**
	 * saves coupon to data base from xml element
	 * 
	 * @param couponElement - xml element
	 * @param companyId - the company id
	 */
	public static void saveCoupon(Element couponElement, long companyId){
		// The coupon id is parsed with Integer.parseInt, so ids beyond the int range throw
		// although id is a long.
		long id = Integer.parseInt(XMLParser.getValue(couponElement, KEY_ID));		
		int type = Integer.parseInt(XMLParser.getValue(couponElement, KEY_TYPE));
		String title = XMLParser.getValue(couponElement, KEY_TITLE);
		String description = XMLParser.getValue(couponElement, KEY_DESCRIPTION);
		// The rating counts must be integer text; an empty good_count or bad_count throws and
		// stops the batch.
		int badCount = Integer.parseInt(XMLParser.getValue(couponElement, KEY_BAD_COUNT));
		int goodCount = Integer.parseInt(XMLParser.getValue(couponElement, KEY_GOOD_COUNT));
		// The expiry date is kept as the raw text and is not parsed here.
		String expiredDate = XMLParser.getValue(couponElement, KEY_EXP_DATE);
		String link = XMLParser.getValue(couponElement, KEY_LINK);
		String printable = XMLParser.getValue(couponElement, KEY_PRINTABLE_URL);
		String code = XMLParser.getValue(couponElement, KEY_CODE);
		
		DB.getInstance().insertCoupon(id, title, companyId, description, link, printable, code, expiredDate, goodCount, badCount, type);	
	}
}
