/*
 * Keeps a list of Integer values plus a separate count, and can fill the list by splitting a
 * delimited string and parsing each piece. The add methods write at the slot given by the count,
 * so a leftover backing element is overwritten instead of appended. Indexed getters and setters
 * convert the ints to and from booleans and strings.
 */
package com.lorrivex.sharedll;

import java.util.ArrayList;
import java.util.List;

public class listInt {
    public listInt(){
        _Count=0;_Items=new ArrayList<Integer>();
    }
    public listInt(int capacity){
        _Count=0;_Items=new ArrayList<Integer>(capacity);
    }
    /**
     * split is a regular expression for String.split and each piece goes through Integer.valueOf,
     * so "4,5,6" with "," gives a count of 3, while a non-numeric piece throws
     * NumberFormatException.
     */
    public listInt(String s,String split){
        if(Share.isHas(s)){
            int a=0;String[]sp=s.split(split);_Items=new ArrayList<Integer>(sp.length);
            for(a=0;a<sp.length;a++)_Items.add(a,Integer.valueOf(sp[a]));
            _Count=_Items.size();
        }
        else{_Count=0;_Items=new ArrayList<Integer>();}
    }
    int _Count;int _Capacity;int _CapacityCount;
    List<Integer> _Items;
	public int count(){return _Count;}
    public List<Integer> items(){return _Items;}
    public void clear(){_Count=0;_CapacityCount=0;_Items.clear();}
    public void add(int value){
        // Overwrites at position _Count when the backing list already holds an element there,
        // otherwise appends; the count grows by one either way.
        if(_Count<_Items.size())_Items.set(_Count, value);
        else _Items.add(value);
     ++_Count;
    }
    public void addArray(int... items){
   	if(items==null)return;
   	for(int n:items){
   		if(_Count<_Items.size())_Items.set(_Count, n);
   	    else _Items.add(n);
        ++_Count;
   	}}
    public void addArrayEx(int[] items){
   	 if(items==null)return;
   	 for(int n:items){
   	 if(_Count<_Items.size())_Items.set(_Count, n);
   	     else _Items.add(n);
        ++_Count;
   	 }
    }
    public int findIndex(int item){
    	int nIndx=-1;
    	for(int i=0;i<_Items.size();i++){
    		if(item==_Items.get(i)){nIndx=i; break;}
    	}
    	return nIndx;
    }
    public boolean getBool(int i){return _Items.get(i)==1;}
    public boolean getBoolEx(int i,int val){return _Items.get(i)==val;}
    public int    getInt(int i){return _Items.get(i);}
    public String getStr(int i){return String.valueOf(_Items.get(i));}
    /**
     * Values outside the inclusive range give nodef, e.g. 15 with min 0 and max 10.
     */
    public int getInt(int i,int min,int max, int nodef){int n=_Items.get(i);if(n>=min&&n<=max)return n;else return nodef;}
    public void setBool(int i,boolean val){_Items.set(i,val?1:0);}
    public void setInt(int i,int val){_Items.set(i, val);}
    public void setStr(int i,String val){_Items.set(i, Share.strToInt(val));}
    
    public void split (String ss,String sep ){
   	if(_Items.size()>0) {_Count=0;_Items.clear();}       	
   	if(Share.isHas(ss)){
   	   for(String item:ss.split(sep))_Items.add(Integer.valueOf(item));
       _Count=_Items.size();
   	}else {_Count=0;_Items=new ArrayList<Integer>();}	
    }
    public void removeLast(){if(_Count>0){--_Count;_Items.remove(_Count);}}
    /**
     * Because i is an int, List.remove(int) removes by position rather than by value; an index at
     * or beyond the count is ignored.
     */
    public void remove(int i){if(i<_Count){--_Count;_Items.remove(i);}}
}
