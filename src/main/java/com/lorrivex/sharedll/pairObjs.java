/*
 * Stores name/value pairs in two parallel lists that stay index-aligned because every add appends
 * to both. Name lookups scan from the start, so with duplicate names the first entry wins. Typed
 * getters convert the stored objects through Share helpers, and the name-based getters reuse the
 * index-based ones after getIndex.
 */
package com.lorrivex.sharedll;

import java.util.ArrayList;

public class pairObjs{
	
     public pairObjs(int capacity){ 
    	 _names=new ArrayList<String>(capacity);
    	 _values=new ArrayList<Object>(capacity);
     }
	public int count(){return _names.size();}
	/**
	 * Returns -1 when no name matches; name must not be null, since it is the receiver of equals.
	 */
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
	/**
	 * Checks the hinted position first and falls back to a full scan; number must be a valid
	 * index.
	 */
	public boolean containsName (int number,String  name){
		boolean b=false;
		if(name.equals(_names.get(number))){
			b=true;
			return b;
		}
		return containsName(name);	
	}
	public  boolean containsValue (String  name, Object value){
		int n=this.getIndex(name);
		if(n>-1)if(value.equals(_values.get(n)))return true; 
		return false;
	}
	public Object get(int  number){return _values.get(number);}
	public boolean getBool (int number ){
			// A -1 index gives false, so the result of getIndex can be passed in directly.
			if(number>-1)return Share.objToBool(_values.get(number));
			else return false;
		}
	
	public boolean getBool(String name ){
		int n=getIndex(name);
			if(n>-1)return Share.objToBool(_values.get(n));
			else return false;
	}
    /**
     * Converts the value to a string: "1" or any-case "true" give true, "0" or "false" give false,
     * and anything else, such as "yes", returns defValue.
     */
    public boolean getBool(int number, boolean defValue){
		boolean b=defValue;
	   String s=Share.objToStr(_values.get(number));
		if (s!=null&&(s.equals("1")||s.equalsIgnoreCase("true"))){ b=true;}
		else if (s!=null&&(s.equals("0")||s.equalsIgnoreCase("false"))){ b=false;}
		return b;
	}
      public boolean getBool (String name, boolean defValue){
		int n=getIndex(name); 
		if(n>=0)return getBool(n,defValue);
		else  return defValue;
	}
      public int getInt(int number){
		if(number>-1)return Share.objToInt(_values.get(number));
		else  return 0;
	}
      public int getInt(String name){
		int n=getIndex(name); 
		if(n>-1)return Share.objToInt(_values.get(n));
		else return 0;	
	}
    public int getInt(int number, int defValue){
		// Only a null stored value falls back to defValue; any other value goes through
		// Share.objToInt.
		if(_values.get(number) != null){ return Share.objToInt(_values.get(number));}
			 return defValue;
	}
       public int getInt(String name, int defValue){
		   int n=getIndex(name);
		   if(n>=0)return getInt( n,  defValue);
				return defValue;
	}
       public String getStr (int number){
		if(number>-1)return Share.objToStr(_values.get(number));
		else return null;
	}
     public String getStr(String name){
		int n=getIndex(name); 
		if(n>-1)return Share.objToStr(_values.get(n));
		else return null;
	}
  public void add(String name, boolean value){
             _names.add(name);
             _values.add(value);
             }  
		   public void add( String name, int value){
			             _names.add(name);
			             _values.add(value);
			             } 
	   public void add(String name, String value){
		             _names.add(name);
		             _values.add(value);
		             } 
	public void add(String name, Object value){
		             _names.add(name);
		             _values.add(value);
		             }   
        	private ArrayList<String> _names ;
        	private ArrayList<Object> _values   ;
}
