/*
 * Stand-in for the ad service's request: it holds nothing and fetches nothing.
 */
package com.google.ads;

import java.util.Map;

public class AdRequest {

	public void setExtras(Map<String, Object> extras) {
	}
}
