package ru.alrobex.common.network;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import ru.alrobex.common.db.DB;

public class PopularStoresXMLParser {
	/*
	 * format:
	 * <popular_stores>
	 * 	 	<store_id> ..1.. </store_id>
	 * 	 	<store_id> ..12.. </store_id>
	 * 	 	<store_id> ..53.. </store_id>
	 * 	 </popular_stores>
	 */
	static final String KEY_POPULAR_STORES_LIST = "popular_stores";
	static final String KEY_POPULAR_STORE_ID = "store_id";
	
	/**
	 * updates popular stores list in the DB
	 * 
	 * @param xmlData - xml data with popular stores ids
	 */
	public static void updatePopularStoresData(String xmlData){
		Document doc = XMLParser.getDomElement(xmlData);
		if (doc == null) return;	
		
		// Ids keep the document order, so the list passed to setPopular follows the server's
		// ordering.
		ArrayList<Long> newPopularStoresList = new ArrayList<Long>();
		
		NodeList stores = doc.getElementsByTagName(KEY_POPULAR_STORE_ID);
		  
		Long id;
		for (int i = 0; i < stores.getLength(); i++) {
			// Text with surrounding whitespace, as in the sample format, makes Long.parseLong
			// throw, which means setPopular is not called and the old list stays.
			id = Long.parseLong(XMLParser.getElementValue(stores.item(i)));
			newPopularStoresList.add(id);
		}
		
		// Called even with an empty list when no store_id elements are present.
		DB.getInstance().setPopular(newPopularStoresList);
	}
}
