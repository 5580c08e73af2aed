/*
 * Maps each FragmentItem value to a new instance of its screen fragment. The coupon list and
 * coupon detail fragments get an empty argument Bundle at creation, so BaseFragment.push finds
 * existing arguments and merges them with the caller's. A value without a case raises
 * UnsupportedFragmentException, which the shown callers turn into a log entry or a toast.
 */
package ru.alrobex.categorycoupons.fragments;

import android.os.Bundle;

import ru.alrobex.categorycoupons.CouponItemFragment;
import ru.alrobex.categorycoupons.CouponsListFragment;
import ru.alrobex.categorycoupons.FavoriteStoresListFragment;
import ru.alrobex.categorycoupons.InfoTabFragment;
import ru.alrobex.categorycoupons.MainTabFragment;
import ru.alrobex.categorycoupons.StoresListFragment;

public class FragmentItemsFactory {
	public static class UnsupportedFragmentException extends Exception {
		private static final long serialVersionUID = 1L;

		public UnsupportedFragmentException() {
			super();
		}
		
		public UnsupportedFragmentException(String detailMessage) {
			super(detailMessage);
		}
	}
	
	public static BaseFragment create(FragmentItem tag) throws UnsupportedFragmentException {
		BaseFragment resultFragment;
		// Every current enum value has a case, so the default branch is reached only if a value is
		// added to FragmentItem without a matching case here.
		switch (tag) {
			case MAIN_ITEM: resultFragment = new MainTabFragment();break;
			
			case STORES_LIST: resultFragment = new StoresListFragment();break;
			
			case FAVORITE_STORES_LIST: resultFragment = new FavoriteStoresListFragment();break;
			
			case COUPONS_LIST: 
				resultFragment = new CouponsListFragment();
				
				Bundle args = new Bundle();
				resultFragment.setArguments(args);
				
				break;
				
			case COUPON_ITEM: 
				resultFragment = new CouponItemFragment();
				
				Bundle couponArguments = new Bundle();
				resultFragment.setArguments(couponArguments);				
				
				break;			
			
			case INFO_ITEM: resultFragment = new InfoTabFragment();break;
			
			default:
				throw new UnsupportedFragmentException();
		}
		return resultFragment;
	}
	
	/**
	 * Declaration order does not set drawer positions; MainCategoryActivity maps positions 0 to 3
	 * to items with its own switch.
	 */
	public enum FragmentItem {
		MAIN_ITEM, 
		STORES_LIST,
		FAVORITE_STORES_LIST,
		COUPONS_LIST,
		COUPON_ITEM,
		INFO_ITEM,
	}
}
