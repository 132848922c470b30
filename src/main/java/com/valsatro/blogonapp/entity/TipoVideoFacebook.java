/*
 * Two video categories: youtube, and outros for every other source.
 */
package com.valsatro.blogonapp.entity;

public enum TipoVideoFacebook {	
	youtube,
	outros
}
