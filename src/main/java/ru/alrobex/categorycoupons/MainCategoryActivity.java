package ru.alrobex.categorycoupons;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ru.alrobex.categorycoupons.fragments.BaseFragment;
import ru.alrobex.categorycoupons.fragments.FragmentItemsFactory;
import ru.alrobex.categorycoupons.fragments.FragmentItemsFactory.FragmentItem;
import ru.alrobex.categorycoupons.fragments.FragmentItemsFactory.UnsupportedFragmentException;
import ru.alrobex.common.RateDialogBuilder;
import ru.alrobex.common.db.DB;

/**
 * Hosts a navigation drawer whose rows select top-level fragments, which replace one another in
 * the content frame without adding to the back stack.
 */
public class MainCategoryActivity extends ActionBarActivity {
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private String mTitle, mDrawerTitle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The database is initialised before any fragment is created, because fragments query it
		// in onCreateView; it is closed again in onDestroy.
		DB.getInstance().init(this);
		
		setContentView(R.layout.main_activity);

		// Both titles start as the activity title; mTitle is later changed by setTitle while
		// mDrawerTitle stays fixed for the open drawer.
		mTitle = mDrawerTitle = (String) getTitle();
				
		mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		mDrawerList = (ListView)findViewById(R.id.left_drawer);
		
		DrawerListAdapter adapter = new DrawerListAdapter(this, R.layout.drawer_list_item);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
				
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setIcon(android.R.color.transparent);
		mDrawerToggle = new ActionBarDrawerToggle(this, /*  host Activity */
				mDrawerLayout, /* DrawerLayout object */
				R.drawable.menu_button, /* nav drawer icon to replace 'Up' caret */
				R.string.drawer_open, /* "open drawer" description */
				R.string.drawer_close /* "close drawer" description */
				) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				// Restores the current fragment's title once the drawer is closed.
				getSupportActionBar().setTitle(mTitle.toUpperCase());
				supportInvalidateOptionsMenu();
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(mDrawerTitle.toUpperCase());
				supportInvalidateOptionsMenu();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Only on first launch; after recreation the fragment manager restores the previous
		// content fragment itself.
		if (savedInstanceState == null) {
			try {
				selectItem(0);
			} catch (UnsupportedFragmentException e) {
				Log.e("AllCoupons", "UnsupportedFragmentException", e);
			}
		}
		
		// The dialog is shown on every creation, rotation included, while the setting is on.
		if (AppSettings.showRateDialog) {
			RateDialogBuilder rateDialogBuilder = new RateDialogBuilder(this);			
			rateDialogBuilder.show();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Closes the shared database before the superclass tears down the activity.
		DB.getInstance().close();
		super.onDestroy();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to Drawer Toggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}	
	
	/* The click listener for ListView in the navigation drawer */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			try {
				selectItem(position);
			} catch (UnsupportedFragmentException e) {
				Log.e("AllCoupons", "UnsupportedFragmentException", e);
			}
		}
	}	
	
	/** Swaps fragments in the main content view */
	private void selectItem(int position) throws UnsupportedFragmentException {
		// Create a new fragment based on position
		FragmentItem nextItem = null;
				
		// Positions must match the row order in the drawer adapter; any other position throws, and
		// callers only log it.
		switch (position) {
			case 0: nextItem = FragmentItem.MAIN_ITEM;break;
			
			case 1: nextItem = FragmentItem.STORES_LIST;break;
			
			case 2: nextItem = FragmentItem.FAVORITE_STORES_LIST;break;
			
			case 3: nextItem = FragmentItem.INFO_ITEM;break;
			
			default:
				throw new UnsupportedFragmentException();
		}
		
		BaseFragment nextFragment = FragmentItemsFactory.create(nextItem);
		
		// Insert the fragment by replacing any existing fragment
		FragmentManager fragmentManager = getSupportFragmentManager();
		// Replace without addToBackStack, so Back from a top-level screen does not return to the
		// previous drawer choice.
		fragmentManager.beginTransaction()
			.replace(R.id.content_frame, nextFragment)
			.commit();

		// Highlight the selected item and close the drawer
		mDrawerList.setItemChecked(position, true);
		mDrawerLayout.closeDrawer(mDrawerList);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}	
	
	/**
	 * Stores the title and shows it upper-cased in the action bar.
	 */
	@Override
	public void setTitle(CharSequence title) {
		// Throws if title is null; BaseFragment passes its title, which starts as an empty string.
		mTitle = title.toString();
		getSupportActionBar().setTitle(mTitle.toUpperCase());
	}	
}
