package ru.alrobex.common.network;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.alrobex.common.db.DB;

public class VotingXmlParser {
	
	/*
	 * 
	 * <coupon>
	 * 		<id></id>
	 * 		<good></good> - likes
	 * 		<bad></bad> - dislikes
	 * </coupon>
	 * 
	 */
	static final String KEY_COUPON = "coupon";
	public static String KEY_ID = "id";
	public static String KEY_BAD_COUNT = "bad";
	public static String KEY_GOOD_COUNT = "good";
	
	
	/**
	 * updates coupons rating
	 * 
	 * @param data - xml data of updated coupons 
	 * 
	 * xml data format:
	 * 		<coupon>
	 * 			<id></id>
	 * 			<good></good> - likes
	 * 			<bad></bad> - dislikes
	 * 		</coupon>
	 * 		...
	 */
	public static void updateCoupons(String data){		
		Document doc = XMLParser.getDomElement(data);
		if (doc == null) return;
		
		// Coupon elements are collected at any depth, so the input may have any root element
		// around them.
		NodeList coupons = doc.getElementsByTagName(KEY_COUPON);
		Element element;
		
		for (int i = 0; i < coupons.getLength(); i++) {
			element = (Element)coupons.item(i);
			updateCoupon(element);
		}
	}
	
	/**
	 * update coupon data to data base from xml element
	 * 
	 * @param couponElement - xml element
	 */
	public static void updateCoupon(Element couponElement){
		// The id is parsed as an int and widened to long, so ids beyond the int range throw.
		long id = Integer.parseInt(XMLParser.getValue(couponElement, KEY_ID));		
		// These read the bad and good elements, not the bad_count and good_count names used by
		// CouponsXMLParser.
		int badCount = Integer.parseInt(XMLParser.getValue(couponElement, KEY_BAD_COUNT));
		int goodCount = Integer.parseInt(XMLParser.getValue(couponElement, KEY_GOOD_COUNT));
		
		// Each coupon is written on its own; a parse failure stops the loop, leaving earlier
		// coupons updated and later ones not.
		DB.getInstance().updateCoupon(id, goodCount, badCount);	
	}
}
