/*
 * Holds a final reference to a ViewTenPayWeb, which is passed to its package-private constructor.
 */
package com.evteria.sdk.ui.actlayout;

public final class TenPayHolder {

	final ViewTenPayWeb web;
	
	TenPayHolder(ViewTenPayWeb web) {
		this.web = web;
	}
	
}
