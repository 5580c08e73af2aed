package ru.alrobex.categorycoupons;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills the drawer list from the drawer_list_items string array and gives each item its array
 * index as a stable id.
 */
public class DrawerListAdapter extends ArrayAdapter<String> {
	
    Map<String, Integer> mIdMap = new HashMap<String, Integer>();
    
    public DrawerListAdapter(Context context, int textViewResourceId) {
 	        
    	super(context, textViewResourceId);

        String[] listItems = context.getResources().getStringArray( R.array.drawer_list_items);

        for (int i=0; i<listItems.length; ++i) {
       	 
            add(listItems[i]);
            // With duplicate strings, the map keeps the last index, so every row with that text
            // reports the same id.
            mIdMap.put(listItems[i], i);
            
        }
        
    }		 

    @Override
    public long getItemId(int position) {
        String item = getItem(position);
        // The id is found by looking up the item's text, not by its position.
        return mIdMap.get(item);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
