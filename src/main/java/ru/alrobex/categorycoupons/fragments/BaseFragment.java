/*
 * Base for the app's screens: each supplies a title, which is read on attach and handed to the
 * activity once the activity is created. Each screen can push another screen onto the back stack
 * or pop the top one.
 */
package ru.alrobex.categorycoupons.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import ru.alrobex.categorycoupons.R;

public abstract class BaseFragment extends Fragment {
	protected String title = "";
	public BaseFragment() {
		super();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Read here so the title is ready before onActivityCreated sets it on the activity.
		title = getTitle(activity);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Activity activity = getActivity();
		if (activity != null) {
			activity.setTitle(this.title);
		}		
	}
	
	public abstract String getTitle(Context c);
	
	public void push(FragmentItemsFactory.FragmentItem item, Bundle arguments) {
		
		try {
			BaseFragment nextFrag = FragmentItemsFactory.create(item);
			if (arguments == null) {
				arguments = new Bundle();
			}
			// Preset arguments from the factory are merged into the caller's bundle and win on key
			// clashes; the caller's bundle is changed in place.
			if (nextFrag.getArguments() != null) {
				arguments.putAll(nextFrag.getArguments());				
			}
			nextFrag.setArguments(arguments);
			
			FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
			fragmentTransaction.replace(R.id.content_frame, nextFrag, item.name());
			// Using the item name as both the fragment tag and the back-stack entry lets Back undo
			// this push.
			fragmentTransaction.addToBackStack(item.name());
			fragmentTransaction.commit();
	    }
		catch (FragmentItemsFactory.UnsupportedFragmentException e) {
	    	Toast toast = Toast.makeText(getActivity(), "FragmentItem doesn't supported", Toast.LENGTH_LONG);
	    	toast.show();
		}
	}
	
	public void pop() {
		FragmentManager fm = getFragmentManager();
		fm.popBackStack();
	}
	
}
