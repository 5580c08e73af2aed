/*
 * Shows one coupon, looked up by the "id" argument, with its store's logo, a background from the
 * "color" argument or a random color, voting buttons and an ad. Code-type coupons show their code.
 * Other coupons show a prompt that opens the printable link, or the plain link when the printable
 * one is empty, in a browser, but only for http or https. Each vote button records the vote
 * through Voter, raises the in-memory count, writes both counts through DB.updateCoupon and then
 * disables itself. The show-all button pushes the store's coupon list through BaseFragment
 * navigation.
 */
package ru.alrobex.categorycoupons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Map;

import ru.alrobex.categorycoupons.fragments.BaseFragment;
import ru.alrobex.categorycoupons.fragments.FragmentItemsFactory;
import ru.alrobex.common.db.Company;
import ru.alrobex.common.db.Coupon;
import ru.alrobex.common.db.DB;
import ru.alrobex.common.utils.AssetsUtils;

public class CouponItemFragment extends BaseFragment {

	private long couponId;
	private long storeId;
	Coupon coupon = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		// A null container means the fragment has no view parent, so no view is built.
		if (container == null) {
		      return null;
		}
		
		couponId = getArguments().getLong("id");
		
		int color = getArguments().getInt("color");
				
		// A missing "color" argument reads as 0, so 0 is treated as "no color passed" and a random
		// palette color is used.
		if (color == 0) {
				color = ColorsHelper.getRandomColor (getActivity());		
		}
		
		coupon = DB.getInstance().getCoupon(couponId);
		       
			
		ViewGroup llCouponDetails = (ViewGroup)inflater.inflate(R.layout.coupon_item, container, false);
			
		// storeId is kept in a field so the show-all listener can read it later.
		storeId = coupon.getCompanyId();
			
		Company store = DB.getInstance().getCompany(storeId);
			
		ImageView storeLogo = (ImageView) llCouponDetails.findViewById(R.id.store_logo);
			
		// The store's logo path is turned into a drawable resource id.
		int logoId = AssetsUtils.getDrawableResourceId(getActivity(), store.getLogoPath());
			
		storeLogo.setImageResource(logoId);
			
		Button backToStore = (Button) llCouponDetails.findViewById(R.id.button_show_all_coupons);
			
		backToStore.setOnClickListener (new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {

				Bundle arguments = new Bundle();
				arguments.putLong("id", storeId);

				push(FragmentItemsFactory.FragmentItem.COUPONS_LIST, arguments);
			}});				

		// Sets the field inherited from BaseFragment that getTitle returns.
		title = store.getName() + " COUPON";
			
		llCouponDetails.setBackgroundColor(color);
			
		TextView titleView = (TextView) llCouponDetails.findViewById(R.id.title);
		titleView.setText(coupon.getTitle());
			
		TextView descr = (TextView) llCouponDetails.findViewById(R.id.descr);
		descr.setText(coupon.getDescription());
			
		TextView expiredDate = (TextView) llCouponDetails.findViewById(R.id.expired_date);
		expiredDate.setText(coupon.getDate());
			
		TextView code = (TextView) llCouponDetails.findViewById(R.id.code);
			
		// Type 0 shows the code text directly; any other type shows a link prompt instead.
		if (coupon.getType()==0) {
			
			code.setText(coupon.getCode());	
				
		} else {
				
			code.setText(R.string.show_url_prompt);
				
			code.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
						
					String url = coupon.getPrintableLink();
                        
                    // An empty printable link falls back to the coupon's plain link.
                    if (url.length()==0) {
                    	url = coupon.getLink();	                       
                    }
                        
					Uri uri = Uri.parse(url);
					String scheme = uri.getScheme();
					// A link with no scheme gives a null scheme, which fails both checks, so only
					// http and https links reach the browser; for example, a "javascript:" link is
					// ignored.
					if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
						return;
					}

					Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
					// CATEGORY_BROWSABLE limits the intent to activities that accept browsable
					// links.
					browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
					getActivity().startActivity(browserIntent);
				}});                            
			}

               
        Button goodButton = (Button) llCouponDetails.findViewById(R.id.btn_good_count);
                
        goodButton.setText(coupon.getGoodCountFormatted());
                                       
        goodButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
                    Voter voter = Voter.getInstance();
    				voter.vote(couponId);
    				
    				// The count is raised in memory first, so the values written to the database
    				// and shown on the button are the same.
    				coupon.increaseGoodCount();
    				
    				DB.getInstance().updateCoupon(couponId, coupon.getGood(), coupon.getBad());
    				
                    Button curBtn = (Button) view;
                    
                    String votesCount = coupon.getGoodCountFormatted();
                    curBtn.setText(votesCount);
    				// Disabling the button stops repeat votes on this view only; a newly inflated
    				// view starts clickable again.
    				curBtn.setClickable(false);
			}});              			
                           	
        Button badButton = (Button)llCouponDetails.findViewById(R.id.btn_bad_count);
                                                       
        badButton.setText(coupon.getBadCountFormatted());

        badButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
                    Voter voter = Voter.getInstance();
    				voter.downVote(couponId);
    				
    				coupon.increaseBadCount();
    				
    				DB.getInstance().updateCoupon(couponId, coupon.getGood(), coupon.getBad());
    				
    				Button curBtn = (Button) view;
                    String votesCount = coupon.getBadCountFormatted();
                    curBtn.setText(votesCount);
    				curBtn.setClickable(false);
			}});
      
		AdRequest adRequest = new AdRequest();

		Map<String, Object> extras = new HashMap<String, Object>();
		 
		// Ad colors are passed as hex RGB strings without a leading '#'.
		extras.put("color_bg", "AAAAFF");
		extras.put("color_bg_top", "FFFFFF");
		extras.put("color_border", "FFFFFF");
		extras.put("color_link", "000080");
		extras.put("color_text", "808080");
		extras.put("color_url", "008000");
		 		
		adRequest.setExtras(extras);

		AdView adView = (AdView) llCouponDetails.findViewById (R.id.ad_view);
		adView.loadAd(adRequest);

		return llCouponDetails;
	}
	
	@Override
	public String getTitle (Context context) {
	  	return title;
	}
}
