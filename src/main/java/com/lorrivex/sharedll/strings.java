/*
 * Keeps a list of strings plus a separate count, filled by add calls or by splitting a delimited
 * string. Only the first count elements take part in joins and lengths. removeLast only lowers the
 * count, so the next add overwrites the dropped slot. The getters and setters parse or format
 * numbers and booleans.
 */
package com.lorrivex.sharedll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class strings  {
    public strings(){
        _Count=0;_Items=new ArrayList<String>();
    }
    public strings(int capacity){
        _Count=0;_Items=new ArrayList<String>(capacity);
    }
    public strings(String s,String split){
        if(Share.isHas(s)){
            _Items=new ArrayList<String>(Arrays.asList(s.split(split)));
            _Count=_Items.size();
        }
        else{_Count=0;_Items=new ArrayList<String>();}
    }
    int _Count;int _Capacity;int _CapacityCount;
	public int count(){return _Count;}
	public int lengthAll(){
    int all=0;
    // Sums only the first _Count items, and a null item counts as 0, so [ab, null, c] gives 3.
    for(int i=0;i<_Count;i++){
     String temp=_Items.get(i); all+=(temp!=null?temp.length():0);}
    return all;}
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
    public int findIndex(String item){
    	int nIndx=-1;
    	for(int i=0;i<_Items.size();i++){
    		// item must not be null; the search covers the whole backing list, not just the
    		// counted items.
    		if(item.equals(_Items.get(i))){nIndx=i; break;}
    	}
    	return nIndx;
    }
    /**
     * Only "1" and "true" read as true, which matches what setBool(i, true) stores.
     */
    public boolean getBool(int i){String s=_Items.get(i);return "1".equals(s)||"true".equals(s);}
    public boolean getBoolEx(int i,String val){return val.equals(_Items.get(i));}
    public int  getInt(int i){return Share.strToInt(_Items.get(i));}
    public String getStr(int i){return _Items.get(i);}
    public int getInt(int i,int min,int max, int nodef){
    	try{
    	// Returns nodef when the value fails to parse or falls outside the inclusive range.
    	int n=Integer.parseInt(_Items.get(i));if(n>=min&&n<=max)return n;
    	}catch(Exception e){}
    	return nodef;
    }
    public void setBool(int i,boolean val){_Items.set(i, String.valueOf(val));}
    public void setInt(int i,int val){_Items.set(i,String.valueOf(val));}
    public void setStr(int i,String val){_Items.set(i, val);}
    public void split (String ss,String sep ){
   	if(_Items.size()>0) {_Count=0;_Items.clear();}       	
   	if(Share.isHas(ss)){
   	   // The separator is a regular expression; the cleared list is replaced by a new one.
   	   _Items=new ArrayList<String>(Arrays.asList(ss.split(sep)));
       _Count=_Items.size();
   	}else {_Count=0;_Items=new ArrayList<String>();}	
    }
    public void removeLast(){if(_Count>0){--_Count;}}
   public String toStringJoin(String  split){
   	String res="";
   	if(_Count>0){
   	StringBuilder builder= new StringBuilder();
   	// The separator goes only between items, so [a,b,c] with "," gives "a,b,c", and a count of 0
   	// gives "".
   	for(int i=0;i<_Count-1;i++){
   		builder.append(_Items.get(i)).append(split);   		
   	}
   	builder.append(_Items.get(_Count-1));res=builder.toString();
   	}
   	return res;
   }
   @Override
   public String toString(){
   	String res="";
   	// Items are concatenated with no separator, and a null item adds the text "null".
   	for(int i=0;i<_Count;i++){   		res+=_Items.get(i);	}
   	return res;
   }}
