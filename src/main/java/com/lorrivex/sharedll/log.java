/*
 * Records errors in the shared static AppErr field and can show the last one as a tip. add also
 * wraps the error, reports it through PgyCrashManager and writes it to the Android log.
 */
package com.lorrivex.sharedll;

import android.content.Context;
import android.util.Log;

import com.pgyersdk.crash.PgyCrashManager;

public class log {
    public static void  add(String s,Exception err){add(Share.getContext(),s,err);}
    public static void  add(Context context,String s,Exception err){
    	Share.AppErr=err.getMessage();
    	// The new exception keeps err as its cause, and its message prefixes s, e.g.
    	// "load:timeout".
    	Exception  exce =new Exception(s+":"+err.getMessage(), err);
    	PgyCrashManager.reportCaughtException(context,exce);
    	Log.e(s,exce.getMessage());
   }
    public static void  clearError(){ Share.AppErr=null; }
    
    public static void addstat(){
    }
    
    public static void  showLastError(){
     if(Share.AppErr!=null&&Share.AppErr!=""){s.tip(Share.AppErr);}
    }

    /**
     * s inherits AppErr from Share, so this writes the same static field that clearError and
     * ErrClear reset.
     */
    public static void  Err(Exception err){ s.AppErr=err.getMessage(); }

    public static void  ErrClear(){ Share.AppErr=null; }

    public static void  ErrTip(){
     if(s.AppErr!=null&&s.AppErr!=""){s.last.tip(s.AppErr);}
    }
    
    			}
