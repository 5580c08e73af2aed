package ru.alrobex.categorycoupons;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.Random;

/**
 * Picks a color from the colors array resource, either cycling by an id or at random.
 */
public class ColorsHelper {

	public static int getColorById (Context context, int id) {

		Resources res = context.getResources();
		TypedArray colors = res.obtainTypedArray(R.array.colors);  
		
		// The modulo wraps ids onto the array; id 7 with 5 colors gives index 2.
		int colorIndex = id % colors.length();
		
		int color = colors.getColor(colorIndex, 0);
		
		colors.recycle();
		
		return color;
	}
	
	public static int getRandomColor (Context context) {
		
		 Random rand = new Random();
		 // nextInt(Integer.MAX_VALUE) is never negative, so the index stays inside the array.
		 return getColorById (context, rand.nextInt(Integer.MAX_VALUE));
		 
	}
}
