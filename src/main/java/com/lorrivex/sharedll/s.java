/*
 * Exposes static forwarders for tips, resource lookups, alerts, stored settings and the progress
 * dialog. Each one calls the matching instance method on the inherited last field.
 */
package com.lorrivex.sharedll;

import android.content.DialogInterface;

// Static shortcuts to the last active Share instance
public class s extends Share{
	/**
	 * Unlike tip(String), this one does no null check, so last must already be set.
	 */
	public static void tip(int string_id){last.tip(string_id);}
	/**
	 * Does nothing when last or its content view is null.
	 */
	public static void tip(String mes){if(last!=null&&last.getContentView()!=null)last.tip(mes);}
	public static String res(int str_id){return last.res(str_id);}
	public static int resInt(int str_id){return last.resInt(str_id);}
	public static void alert(String mes){last.alert(mes);}	
	public static void alertAsk(String mes,DialogInterface.OnClickListener ok){last.alertAsk(mes,ok);}
	/**
	 * The read and save forwarders also require a non-null last.
	 */
	public static boolean readBool(String mkey,boolean def){return last.readBool(mkey,def);}
	public static int readInt(String mkey,int def){return last.readInt(mkey,def);}
	public static long readLong(String mkey,long def){return last.readLong(mkey,def);}
	public static String readStr(String mkey,String def){return last.readStr(mkey,def);}
	public static void saveBool(String mkey,boolean i){last.saveBool(mkey,i);}
	public static void saveInt(String mkey,int i){last.saveInt(mkey,i);}
	public static void saveLong(String mkey,long i){last.saveLong(mkey,i);}
	public static void saveStr(String mkey,String i){last.saveStr(mkey,i);}
	public static void saveTime(String mkey,String i){last.saveTime(mkey,i);}
	public static void hideProgressDig() {
		last.cancelProgressDig();
		
	}
	
}
