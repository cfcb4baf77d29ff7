/*
 * Offers an instance method add taking a string, whose body is empty.
 */
package com.lorrivex.sharedll;

public class ShareStat {

	public void add(String strStat) {
	}
}
