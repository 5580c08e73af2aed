/*
 * Sends each vote as an HTTP GET. vote and downVote build the URL from the coupon id plus good or
 * bad, and run it through Downloader on a new background task.
 */
package ru.alrobex.categorycoupons;

import android.os.AsyncTask;

import ru.alrobex.common.network.Downloader;

/**
 * Sends coupon votes to the API in the background.
 */
public class Voter {

	private static final String VOTE_URL = "http://api.coupons.example/allCoupons/vote.php?coupon_id=";

	private static final String VOTE_PARAM = "&vote=";

	private static Voter mInstance = null;

	public static Voter getInstance() {
		// Creates the shared instance on the first call and returns that same instance afterwards.
		return mInstance != null ? mInstance : (mInstance = new Voter());
	}

	public void vote(long couponId) {
		// A new task for every call, because an AsyncTask instance can be executed only once.
		new VoteTask().execute(VOTE_URL + couponId + VOTE_PARAM + "good");
	}

	public void downVote(long couponId) {
		new VoteTask().execute(VOTE_URL + couponId + VOTE_PARAM + "bad");
	}

	private static class VoteTask extends AsyncTask<String, Void, String> {

		@Override
		protected String doInBackground(String... url) {
			return Downloader.getFileFromUrl(url[0]);
		}
	}
}
