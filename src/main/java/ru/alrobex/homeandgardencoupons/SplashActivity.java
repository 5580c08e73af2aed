/*
 * Sets up the shared splash screen for one category. It sets the category id and the stores XML
 * filename, then names MainActivity as the next screen.
 */
package ru.alrobex.homeandgardencoupons;

import android.os.Bundle;

import ru.alrobex.categorycoupons.AppSettings;
import ru.alrobex.categorycoupons.BaseSplashActivity;

public class SplashActivity extends BaseSplashActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		AppSettings.categoryId = 9;
		AppSettings.storesXmlFilename = "home_and_garden.xml";
		nextActivity = MainActivity.class;
	}
}
