/*
 * Holds a package-private key string for a product identifier.
 */
package com.solvoza.sdk;

class Constant {
	/**
	 * 商品ID
	 */
	static final String PRODUCT_ID = "product_id";
}
