package ru.alrobex.common.network;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import ru.alrobex.common.db.DB;

public class CompanyXMLParser {
	
	/*
	 * <stores>
	 * 		<store>
	 * 			<id>..</id>
	 * 			<name>...</name>
	 * 			<export_filename>...</export_filename>
	 * 			<description>...</description>
	 * 			<logo>...</logo>
	 * 		</store>
	 * </stores>
	 */
	static final String KEY_COMPANIES = "stores";
	static final String KEY_COMPANY = "store";
	static final String KEY_COMPANY_ID = "id";
	static final String KEY_COMPANY_NAME = "name";
	static final String KEY_COMPANY_DESCRIPTION = "description";
	static final String KEY_COMPANY_FILENAME = "export_filename";
	static final String KEY_COMPANY_LOGO = "logo";
	
	/**
	 * Category keys are defined here but saveCompany reads none of them, so category data in the
	 * XML is not stored.
	 */
	static final String KEY_CATEGORY_ID = "id";
	static final String KEY_CATEGORY_NAME = "name";
	static final String KEY_CATEGORY = "category";
		
	/**
	 * parses xml data and saves companies in database
	 * 
	 * @param xmlData - xml data of companies 
	 * 
	 * xml data format:
	 *  <stores>
		 *   <store>
		 *    	<id>...</id>
		 *    	<name>...</name>
		 *    	<export_filename>...</export_filename>
		 *    	<logo>...</logo>
		 *    	<description>...</description>
		 *    	<category>
		 *    		<id>...</id>
		 *    		<name>...</name>
		 *    	</category>
		 *    </store>
		 * </stores>
	 */
	public static void addDataToDB(String xmlData){
		Document doc = XMLParser.getDomElement(xmlData);
		if (doc == null) return;
		
		// getElementsByTagName matches store elements at any depth, so a store nested anywhere in
		// the document is saved too.
		NodeList companies = doc.getElementsByTagName(KEY_COMPANY);
		Element element;
		
		// One store whose id does not parse throws NumberFormatException and stops the loop, so
		// stores after it are not saved while earlier ones stay in the database.
		for (int i = 0; i < companies.getLength(); i++) {
			element = (Element)companies.item(i);
			saveCompany(element);
		}
	}
	
	/**
	 * saves company data to data base from xml element
	 * 
	 * @param companyElement - xml element
	 */
	private static void saveCompany(Element companyElement){
		// The id must be a decimal integer text; an empty or non-numeric id throws
		// NumberFormatException out of addDataToDB.
		int id = Integer.parseInt(XMLParser.getValue(companyElement, KEY_COMPANY_ID));
		String name = XMLParser.getValue(companyElement, KEY_COMPANY_NAME);
		String filename = XMLParser.getValue(companyElement, KEY_COMPANY_FILENAME);
		String description = XMLParser.getValue(companyElement, KEY_COMPANY_DESCRIPTION);
		String logo = XMLParser.getValue(companyElement, KEY_COMPANY_LOGO);
		
		DB.getInstance().insertCompany(id, name, filename, description, logo);
	}
}
