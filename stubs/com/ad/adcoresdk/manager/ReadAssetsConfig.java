package com.ad.adcoresdk.manager;

/**
 * Stand-in for the ad SDK, served by no registry.
 */
public class ReadAssetsConfig {
	static String keyChannel;
	static String keyProduct;

	public static void setKeyChannel(String channel) {
		keyChannel = channel;
	}

	public static void setKeyProduct(String product) {
		keyProduct = product;
	}
}
