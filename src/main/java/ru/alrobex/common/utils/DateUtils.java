package ru.alrobex.common.utils;

import java.sql.Date;
import java.text.SimpleDateFormat;

public class DateUtils {
	
	/**
	 * gets date in American format
	 * 
	 * @param mills - date in mills
	 * @return date in format
	 */
	public static String getAmericanDate(long mills){
	    // The pattern uses the default time zone, so a given millisecond value can show a
	    // different day on different devices.
	    SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
	    // This is java.sql.Date, which formats the same as java.util.Date here.
	    Date resultdate = new Date(mills);
	    
	    return sdf.format(resultdate);
	}
}
