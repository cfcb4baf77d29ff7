/*
 * Two static, non-final string labels, named OK and NO, reassignable anywhere.
 */
package com.lorrivex.sharedll;

public class ShareRes {

	public static String OK = "确定";

	public static String NO = "取消";

}
