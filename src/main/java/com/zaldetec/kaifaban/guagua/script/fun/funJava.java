/*
 * Shows a radio-list dialog of window-control functions and maps their display names back to code
 * names. messageBox loads the fixed "code//display" entries from getControlsFun and splits them
 * into parallel static arrays: lists holds display names and enLists holds code names. The radio
 * listener records the chosen index, and the OK listener opens a param dialog for that entry.
 * keywordConversion and funNameCNToEn reread the same table with module -1. All state is static,
 * so messageBox must run before either listener fires.
 */
package com.zaldetec.kaifaban.guagua.script.fun;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

public class funJava { 


    private static class insertPointSelClick implements DialogInterface.OnClickListener 
    { 
    	@Override
    	public void onClick(DialogInterface dialog, int position)
    	{ 
        	 	
        	// Stores the tapped index, which the OK handler later uses to index both parallel
        	// arrays.
        	mSelInsertPoint=position;    			        	
    	} 
    } 
    private static class okSelClick implements DialogInterface.OnClickListener 
    { 
        @Override
        public void onClick(DialogInterface dialog, int which)
        { 
        	
        	
          // The same stored index picks the display name as the label and the code name used to
          // look up parameters.
          new param(mContext,2,mFunDialog).messageBox("~界面类函数",lists[mSelInsertPoint],getJieMianFun(enLists[mSelInsertPoint])); 
        } 
        
    }
	
    static Context mContext=null;
    static AlertDialog mFunDialog;
	static	String[] lists;
	static	String[] enLists;
	static	int mSelInsertPoint;//插入点
	 public static void messageBox(Context context,AlertDialog funDialog,String title,int module){ 
		 mContext=context;
	     mFunDialog=funDialog;		 
			List<String> strs = getControlsFun(module); 
			lists =new String[strs.size()];
			enLists =new String[strs.size()];
			for(int i=0;i<strs.size();i++)
			{
				  String value=strs.get(i);
				  String cnValue=value;  
				  
				  
				  // Entries without "//" keep the whole string as both display and code name;
				  // "SwitchDlg//切换窗体" splits into code "SwitchDlg" and display "切换窗体".
				  if(value.indexOf("//")!=-1)
				  {
					  String[] tmps = value.split("//");
					  cnValue=tmps[1];
					  value=tmps[0];					 
				  }
				  lists[i]=cnValue;
				  enLists[i]=value;
				  
				  
			} 
		 // Resets the selection to the first item so a choice from an earlier dialog is not
		 // reused, matching the initially checked item passed below.
		 mSelInsertPoint=0;
		 messageBox.raido_list_YesNo(context,title,lists,mSelInsertPoint,new insertPointSelClick(),"确定",new okSelClick(),"取消",null);					
    } 	 	 	  
 
     
      public static List<String> getControlsFun(int module )
     {    	  
    
    	  List<String> dateList=new ArrayList<String>(); 
    	  // The converters pass -1 to get the full table; any other module value other than 0
    	  // yields an empty list.
    	  if(module == 0 || module == -1)
    	  {
    		    dateList.add("GetBackImage//获得窗体背景");
    		    dateList.add("SetBackImage//设置窗体背景");
            	dateList.add("IsWindowVisible//获取可见状态");      	
            	dateList.add("ShowWindow//设置可见状态");
            	dateList.add("IsWindowDisable//获取禁用状态");
            	
            	dateList.add("DisableWindow//设置禁用状态");
            	dateList.add("GetWindowRect//获取窗体大小");
            	dateList.add("SetWindowPos//设置位置和大小");
            	dateList.add("SwitchDlg//切换窗体");

    	  }    	
    	  return dateList;
    }
    
    
    
   /*
    *  function: getJieMianFun
    *	返回值：参数信息列表	
   */
   public static List<paramStruct> getJieMianFun(String funName){
	   
	   List<paramStruct> dateList=new ArrayList<paramStruct>(); 
	   return dateList;
   }


   /*---------------------------------
    *  函数名称：keywordConversion(功能描述为：关键字转化)
    *	参数说明：s  （行文本）
   */
   public static String keywordConversion(String s){
	   
	   List<String> strs = getControlsFun(-1); 
		for(int i=0;i<strs.size();i++)
		{
			  String value=strs.get(i);
			  String cnValue=value;  			  
			  if(value.indexOf("//")!=-1)
			  {
				  String[] tmps = value.split("//");
				  // Only entries that split into exactly two parts are converted.
				  if(tmps.length==2)
				  {
					  String enValue=tmps[0];   
					  cnValue=tmps[1];
					  
					  
					  // Matches the display name only in call form, between "." and "(", so
					  // "x.获取可见状态(" becomes "x.IsWindowVisible("; replace rewrites every such
					  // occurrence in the line.
					  if(s.indexOf("."+cnValue+"(")!=-1)
						  s=s.replace("."+cnValue+"(","."+enValue+"(");
					 
				  }
				  
			  }
			 			  	  
			  
		}	   
	   
	   
	   
	   
	   return s;
   }	 

	 
   public static String funNameCNToEn(String s){
	   
	   List<String> strs = getControlsFun(-1); 
		for(int i=0;i<strs.size();i++)
		{
			  String value=strs.get(i);
			  String cnValue=value;  
			  
			  
			  if(value.indexOf("//")!=-1)
			  {
				  String[] tmps = value.split("//");
				  if(tmps.length==2)
				  {				  
					  String enValue=tmps[0];   
					  cnValue=tmps[1];
					  
					  // Returns on the first exact match; a name with no match falls through and
					  // is returned unchanged.
					  if(s.equals(cnValue))
					  		return enValue; 				 
				  }
				  
				  
			  }
			  		  	  
			  
		}	   
	    
	   return s;
   }	 	 

     
     
}
