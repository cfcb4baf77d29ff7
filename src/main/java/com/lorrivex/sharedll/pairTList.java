/*
 * Generic form of the parallel name/value lists, kept index-aligned because add appends to both.
 * Lookups scan names from the front and return the first match. removeTop drops entries from the
 * front, which lets a caller keep a bounded history of recent entries.
 */
package com.lorrivex.sharedll;

import java.util.ArrayList;

public class pairTList <E>{
	
     public pairTList(int capacity){ 
    	 _names=new ArrayList<String>(capacity);
    	 _values=new ArrayList<E>(capacity);
     }
	public int count(){return _names.size();}
	public int getIndex (String  name){
		int n=-1;int s=_names.size();
		for ( int i=0; i<s;i++){
			if(name.equals(_names.get(i))){n=i;break;}
		}
		return n;	
	}
	public boolean  containsName (String  name ){
		boolean b=false;
		int s=_names.size();
		for(int i=0;i< s;i++){
			if(name.equals(_names.get(i))){b=true;break;}
		}
		return b;
	}
	public boolean containsName (int nov,String  name){
		boolean b=false;
		if(name.equals(_names.get(nov))){
			b=true;
			return b;
		}
		return containsName(name);	
	}
	public  boolean containsValue (String  name, E value){
		int n=this.getIndex(name);
		if(n>-1)if(value.equals(_values.get(n)))return true; 
		return false;
	}
	public E get(int  number){return _values.get(number);}
	public void add( String name, E value){
	             _names.add(name);
	             _values.add(value);
	}
	// Drops the first entries and rebuilds the lists with the given capacity
	public void removeTop(int top,int maxlength){
		// A top below 1, or an empty list, leaves everything unchanged.
		if(top<1||_names.size()<1)return;
		if(top>=_names.size()){
			_names.clear();_values.clear();_names=new ArrayList<String>(maxlength);_values  =new ArrayList<E>(maxlength);
		}else{

			// The new capacity is at least the current size, e.g. 5 entries with maxlength 3 use
			// capacity 5.
			if(maxlength<_names.size())maxlength=_names.size();
			ArrayList<String> new_names=new ArrayList<String> (maxlength);
			ArrayList<E> new_values  =new ArrayList<E>  (maxlength);
			int len=_names.size();
			// Copies entries from index top to the end, so 5 entries with top 2 keep the old
			// entries 2, 3 and 4.
			for(int k=top;k<len;k++){
				new_names.add(_names.get(k));
				new_values.add(_values.get(k));
			}
			_names=new_names;_values=new_values;
		}
	}
    	private ArrayList<String> _names ;
        	private ArrayList<E> _values   ;
}
