/*
 * Inflates the static info layout into the container and gives the drawer and action bar the fixed
 * title INFO.
 */
package ru.alrobex.categorycoupons;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ru.alrobex.categorycoupons.fragments.BaseFragment;

/**
 * The app's name and what it does.
 */
public class InfoTabFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without a container there is nothing to attach the view to, so no view is made.
		if (container == null) {
			return null;
		}
		return inflater.inflate(R.layout.info_tab, container, false);
	}

	@Override
	public String getTitle(Context c) {
		return "INFO";
	}
}
