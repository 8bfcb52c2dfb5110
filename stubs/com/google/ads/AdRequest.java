package com.google.ads;

/**
 * Stand-in for the ad service's request: nothing is ever requested.
 */
public class AdRequest {
	public void setTesting(boolean testing) {
	}
}
