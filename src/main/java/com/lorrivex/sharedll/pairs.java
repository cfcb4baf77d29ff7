/*
 * Holds string name/value pairs in two parallel lists, built from a delimited "name=value" string,
 * from a JSON object, or by add calls. Typed adds store their values as strings, booleans as "1"
 * or "0". The getters parse those strings back, so add(name, true) reads back as true. Name
 * lookups scan from the front, and the first match wins.
 */
package com.lorrivex.sharedll;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class pairs {
	
     public pairs(int capacity){ 
    	 _names=new ArrayList<String>(capacity);
    	 _values=new ArrayList<String>(capacity);
     }
     public pairs(String  ss,String split,String Eql){
    
      // A null input leaves both lists empty.
      if(ss==null){_names=new ArrayList<String>(); _values=new ArrayList<String>(); }
      else{  int n,s,len=Eql.length();
        String sp[]=ss.split(split);
        s=sp.length;
        if(s>0){
	       _names=new ArrayList<String>(s);
    	  _values=new ArrayList<String>(s);
          for(n=0;n<s;n++){
        	  ss=sp[n];
        	  // Only the first separator splits a piece, so "a=b=c" gives name "a" and value
        	  // "b=c"; len skips a separator of more than one character.
        	  int pos=ss.indexOf(Eql);
               // A piece with no separator is stored under a null name, so it can be reached only
               // by position, never by getIndex.
               if(pos<0){ 
            	   _names.add(null);
            	   _values.add(ss);
        	}
        else{
     	       _names.add(ss.substring(0,pos));
     	       _values.add(ss.substring(pos+len));
        }}}
        else{_names=new ArrayList<String>();_values=new ArrayList<String>();}
     }
   }
    /**
     * Both lists stay unset until addFormJson assigns them, and it does so on every path.
     */
    public pairs(String  json){
    	 addFormJson(json);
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
		if(name.equals(_names.get(i))){b=true;break;}}
		return b;};
		
	public boolean containsName (int nov,String  name){
		boolean b=false;
		if(name.equals(_names.get(nov))){b=true;return b;}
		return containsName(name);	
		}
	public  boolean containsValue (String  name, String value){
		int n=this.getIndex(name);
		if(n>-1)if(value.equals(_values.get(n)))return true; 
		return false;
		}
	
	 public boolean getBool (int number ){
		if(number>-1)return Share.strToBool(_values.get(number));
		else return false;
		} 
	     public boolean getBool(String name ){
		        int n=getIndex(name);
			    if(n>-1)return Share.strToBool(_values.get(n));
			    else return false;
			  }
	      /**
	       * "1" or any-case "true" give true, "0" or "false" give false, and anything else returns
	       * defValue.
	       */
	      public boolean getBool(int number, boolean defValue){
			boolean b=defValue;
		    String s=_values.get(number);
			if (s!=null&&(s.equals("1")||s.equalsIgnoreCase("true"))){ b=true;}
			else if (s!=null&&(s.equals("0")||s.equalsIgnoreCase("false"))){ b=false;}
			return b;
		   }
	      public boolean getBool(String  name, boolean defValue){
			 int n=getIndex(name); 
			 if(n>=0)return getBool(n,defValue);
			 else  return defValue; 
		  }
		
	       public int getInt(int number){
			if(number>-1)return Share.strToInt(_values.get(number));
			else  return 0;
			}
	        public int getInt(String name){
			int n=getIndex(name); 
			if(n>-1)return Share.strToInt(_values.get(n));
			else return 0;	
			}
	       /**
	        * Any parse failure, including a null value, returns defValue; "12" gives 12, while
	        * "1.5" gives defValue.
	        */
	       public int getInt(int number, int defValue){
	        String s=_values.get(number);
			try{
	        return  Integer.parseInt(s);
			}catch(Exception e){}
	        return defValue;
		  }
	      public int getInt(String name, int defValue){
				   int n=getIndex(name);
				   if(n>=0)return getInt(n,defValue); 
				   return defValue;
			}
	      public String getStr (int number){
			if(number>-1)return _values.get(number);
			else return null;
			}
	      public String getStr(String name){
			int n=getIndex(name); 
			if(n>-1)return _values.get(n);
			else return null;
			}
	    public void add(String name, boolean value){
			             _names.add(name);
			             _values.add(value?"1":"0");
			             }  
	    public void add( String name, int value){
			             _names.add(name);
			             _values.add(Share.intToStr(value));
			             } 
	    public void add(String name, String value){
			             _names.add(name);
			             _values.add(value);
			             } 
	    /**
	     * value must not be null, since its toString() is what gets stored.
	     */
	    public void add(String name, Object value){
			             _names.add(name);
			             _values.add(value.toString());
			             }   
		    public void addFormJson(String jsonData){  
		        // Replaces any existing pairs rather than adding to them.
		        if(Share.isEmpty(jsonData)){_names=new ArrayList<String>(); _values=new ArrayList<String>();}else{
		        try {  
		            JSONObject jsonObject = new JSONObject(jsonData);  
		            int num=jsonObject.length();
		            _names=new ArrayList<String>(num); 
		            _values=new ArrayList<String>(num);
		            for(int i=0;i<num;i++){
		                String key = jsonObject.names().getString(i);  
		                Object value = jsonObject.get(key);  
		                _names.add(key);
		                // toString turns nested objects or arrays into their JSON text and
		                // JSONObject.NULL into "null".
		                _values.add(value.toString());
		            }	           
		        } catch (JSONException e) {  
		            e.printStackTrace();  
		            _names=new ArrayList<String>(); _values=new ArrayList<String>();
		        }}
		    } 
       	private ArrayList<String> _names ;
       	private ArrayList<String> _values; 
}
