/*
 * Holds process-wide static settings that other classes read and assign directly.
 */
package ru.alrobex.categorycoupons;

public class AppSettings {
	
	public static int categoryId = 0;
	
	public static boolean repopulateDB = false;

 public static String storesXmlFilename;
 
 public static boolean showRateDialog = false;
}
