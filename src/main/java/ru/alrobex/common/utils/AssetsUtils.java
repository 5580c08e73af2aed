package ru.alrobex.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

public class AssetsUtils {
	
	/**
	 * loads image from assets
	 * 
	 * @param context - context
	 * @param filename - the filename
	 * @param alternativeFilename - filename of alternative image
	 * (loads if image with the filename doesn't exists) 
	 * 
	 * @return bitmap with the image
	 */
	public static Bitmap getBitmap(Context context, String filename, String alternativeFilename){
		AssetManager assetManager = context.getAssets();		
		InputStream istr;
		Bitmap bitmap = null;
		
		try {
			// The whole root asset list is searched on every call, so a filename with a subfolder
			// path never matches and the alternative image is used.
			if(checkIfFileExists(context, filename)){
				istr = assetManager.open(filename);
			}else {
				istr = assetManager.open(alternativeFilename);
			}
		    // decodeStream returns null when the data is not a decodable image.
		    bitmap = BitmapFactory.decodeStream(istr);
		    istr.close();
		} catch (IOException e) {
		}
		return bitmap;
	}
	
	/**
	 * reads a text file from assets, line breaks are dropped
	 * 
	 * @param context - context
	 * @param filename - the filename
	 * 
	 * @return file contents or null if reading failed
	 */
	public static String getFile(Context context, String filename) {
	    String contents = null;
	    
	    BufferedReader r;
		try {
			r = new BufferedReader(new InputStreamReader(context.getAssets().open(filename)));
			StringBuilder total = new StringBuilder();
		    String line;
		    // readLine strips line terminators, so lines are joined with no separator.
		    while ((line = r.readLine()) != null) {
		        total.append(line);
		    }
		    r.close();
		    contents = total.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
	    return contents;
	}
	
	/**
	 * checks if file with the filename exists in assets
	 * 
	 * @param context - the context for the activity
	 * @param filename - the filename
	 * 
	 * @return true if file exists, else return false
	 */
	public static boolean checkIfFileExists(Context context, String filename) {
	    AssetManager assets = context.getAssets();

	    List<String> mapList = null;
		try {
			// assets.list("") lists only the top level of the assets folder.
			mapList = Arrays.asList(assets.list(""));
		} catch (IOException e) {
		}
	    // If listing throws, mapList stays null and this line throws NullPointerException.
	    return mapList.contains(filename);
	}
	
	/**
	 * returns drawable resource id
	 * 
	 * @param context - the context
	 * @param filename - the resource filename
	 * 
	 * @return the resource id
	 */
	public static int getDrawableResourceId(Context context, String filename){
		int resId = 0;
		// A null or empty filename gives 0, which is also what getIdentifier returns when no
		// resource matches.
		if(filename != null && filename.length() > 0){
			int dotIndex = filename.lastIndexOf('.');
			// Only the last extension is removed, so "logo.big.png" is looked up as "logo.big".
			String filenameWithoutExt = dotIndex >= 0 ? filename.substring(0, dotIndex) : filename;
			resId = context.getResources().getIdentifier(filenameWithoutExt, "drawable", context.getPackageName());
		}
		return resId;
	}
}
