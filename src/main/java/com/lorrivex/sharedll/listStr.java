/*
 * Holds a list of strings plus a separate count, filled one at a time, from arrays, or by
 * splitting a delimited string. The add methods write at the slot given by the count, and
 * removeLastItem only lowers the count. So a later add overwrites the dropped element: with
 * [a,b,c], removeLastItem then add("d") gives [a,b,d] and a count of 3.
 */
package com.lorrivex.sharedll;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class listStr {
    public listStr(){
        _Count=0;_Items=new ArrayList<String>();
    }
    public listStr(int capacity){
        _Count=0;_Items=new ArrayList<String>(capacity);
    }
    public listStr(String s,String split){
        if(Share.isHas(s)){
            _Items=new ArrayList<String>(Arrays.asList(s.split(split)));
            _Count=_Items.size();
        }
        else{_Count=0;_Items=new ArrayList<String>();}
    }
    int _Count;int _Capacity;int _CapacityCount;
	public int count(){return _Count;}
    public List<String> items(){return _Items;}
    	List<String> _Items;
    public void Clear(){_Count=0;_CapacityCount=0;_Items.clear();}
    public void add(String value){
        if(_Count<_Items.size())_Items.set(_Count, value);
        else _Items.add(value);
     ++_Count;
    }
    public void addArray(String... items){
   	if(items==null)return;
   	for(String n:items){
   		if(_Count<_Items.size())_Items.set(_Count, n);
   	    else _Items.add(n);
        ++_Count;
   	}
    }
    public void addArrayEx(String[] items){
   	 if(items==null)return;
   	 for(String n:items){
   	 if(_Count<_Items.size())_Items.set(_Count, n);
   	     else _Items.add(n);
        ++_Count;
   	 }
    }
    public int findIndex(String item){
    	int nIndx=-1;
    	for(int i=0;i<_Items.size();i++){
    		// TextUtils.equals treats two nulls as equal, so a null item finds the first null
    		// element.
    		if(TextUtils.equals(item,_Items.get(i))){nIndx=i; break;}
    	}
    	return nIndx;
    }
    /**
     * Only the exact strings "1" and "true" read as true; matching is case-sensitive.
     */
    public boolean getBool(int i){String s=_Items.get(i);return s!=null&&(s.equals("1")||s.equals("true"));}
    public boolean getBoolEx(int i,String val){if(TextUtils.equals(_Items.get(i),val))return true;return false;}
    /**
     * Returns the stored string unchanged; no number conversion is done.
     */
    public String  getInt(int i){return _Items.get(i);}
    public String getStr(int i){return String.valueOf(_Items.get(i));}
    public void setStr(int i,String val){_Items.set(i, val);}
    public void split (String ss,String sep ){
   	if(_Items.size()>0) {_Count=0;_Items.clear();}       	
   	if(Share.isHas(ss)){
   	   // The separator is a regular expression, and pieces are appended to the list that was just
   	   // cleared.
   	   _Items.addAll(Arrays.asList(ss.split(sep)));
       _Count=_Items.size();
   	}else {_Count=0;_Items=new ArrayList<String>();}	
    }
    public void removeLastItem(){if(_Count>0)--_Count;}
}
