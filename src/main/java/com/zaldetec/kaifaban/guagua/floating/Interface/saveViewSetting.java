/*
 * Writes the current state of every control in the main window back into the script's main-window
 * .pz file. The file is read as a whole, in pass form when MyFileHoop.isPass says so. Each
 * control's record is found by its id and then has parameters replaced through
 * configImage.SetParam. The text is written back in the same form it was read.
 */
package com.zaldetec.kaifaban.guagua.floating.Interface;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.uishow.myCombo;
import com.zaldetec.kaifaban.guagua.uishow.myList;
import com.zaldetec.kaifaban.guagua.uishow.myTab;
import com.zaldetec.kaifaban.guagua.uishow.myUI;
import com.zaldetec.kaifaban.guagua.uishow.myView;

public class saveViewSetting {
	//0.把当前界面控件的设置保存到主窗口配置文件
	public static void save(String scriptName){
		// Without a window or its UI there are no controls to read, so the file is left untouched.
		if (FloatingShow.bigWindow==null || FloatingShow.bigWindow.myui==null){
			return ;
		}
		myUI myui = FloatingShow.bigWindow.myui;
	    

	    
		boolean ispass = false;
	    String temp = Ones.scriptRootPath + "/工程文件/" +scriptName+"/界面/1.主窗口.pz";
		if (Ones.createScript){
			temp = Ones.sdFilePath + "/工程文件/" +scriptName+"/界面/1.主窗口.pz";
		}
			
	    String data;
	    // The same ispass flag later picks writePassFile or writeFile, so the file keeps the
	    // format it had.
	    if (MyFileHoop.isPass(temp)){
	    	ispass = true;
	    	data = MyFileHoop.readPassFile(temp);
	    }else{
	    	data = MyFileHoop.readFile(temp);
	    }

		// All backslashes become forward slashes before any record is searched, and this change is
		// written back with the rest.
		data = data.replace("\\", "/");


		View view;
		myView mView;
		String id,content;
		
        // views, viewPro and viewType are read with the same index, so all three arrays must be
        // the same length and in the same order.
        for (int i=0;i<myui.views.length;i++){
        	
        	mView = (myView) myui.viewPro[i];
        	view = myui.views[i];
        	int type = myui.viewType[i];
        	id = mView.id+"";		
        	content = "";
//1.复选框和单选框保存选择状态
        	if ((type==8)||(type==3)){
        		// Checkbox (8) and radio button (3) store their checked state as 1 or 0 in
        		// "_目前选择项".
        		int index = 0;
				//0.多选复选
				if (type==8){
					CheckBox checkBox = (CheckBox) view;
					content = checkBox.getText().toString(); //txt
					if (checkBox.isChecked()){
						index = 1;
					}
				}
				//0.单选框
				if (type==3){
					RadioButton radioButton = (RadioButton) view;
					content = radioButton.getText().toString(); //txt	
					if (radioButton.isChecked()){
						index = 1;
					}
				}
				//0.保存
				
				int begin1 = data.indexOf("_路径:"+id+"┊"); 
				int end1 = data.indexOf("\r\n", begin1);
				
				// The record runs from "_路径:id┊" to the next \r\n. The ┊ after the id keeps id 1
				// from matching the record of id 12. A record on the last line with no \r\n after
				// it is not updated.
				if (begin1!=-1 && end1!=-1){
					String record = data.substring(begin1,end1);					
					record = configImage.SetParam(record,"_目前选择项",index+"");					
					data = data.substring(0,begin1)+record+data.substring(end1);
				}								      		  	
        	}  
 
        	// Edit box (4), text view (7) and button (2) store their current text in "_内容".
        	if ((type==4)||(type==2)||(type==7)){
				//编辑框
				if (type==4)
					content = ((EditText) view).getText().toString(); //txt
				if (type==7)
					content = ((TextView) view).getText().toString(); //txt	
				if (type==2)
					content = ((Button) view).getText().toString(); //txt	
								
				//0.保存
				
			    int begin1 = data.indexOf("_路径:"+id+"┊");
			    int end1 = data.indexOf("\r\n", begin1);
			    if (begin1!=-1 && end1!=-1){
			    	String record = data.substring(begin1,end1);
			    	record = configImage.SetParam(record,"_内容",content);		
					data = data.substring(0,begin1)+record+data.substring(end1);
			    }  
        	}

//2.如果是表和组合框才在这里保存
//只有分类列表: 类型为表，选项列表: 类型为组合  
       	if (type==5 || type==10 || type==11){


			// List (5), combo (10) and tab (11) rewrite their item list, count and selected index
			// in one pass over the same record.
			int begin1 = data.indexOf("_路径:"+id+"┊"); 
			int end1 = data.indexOf("\r\n", begin1);
			
			if (begin1!=-1 && end1!=-1){
        		String record    = data.substring(begin1,end1);
        		String [] items = null;
				int selIndex = 0; 
				if (type==5){
					myList list = (myList) mView;
					items = list.items;
					selIndex = list.sel;
				}   
				if (type==10){
					myCombo combo = (myCombo) mView;
					items   = combo.items;
					selIndex = combo.sel;
				}   
				if (type==11){
					myTab tab = (myTab) mView;
					items = tab.items;
					selIndex = tab.sel;
				}   			
				//items可能为空
				if (items==null){
					// A control with no items leaves its record as it was and moves on to the next
					// control.
					continue;
				}

				// Items are numbered from 1, so a three-item list writes "_第1行" to "_第3行"; tabs
				// use "容器" in place of "行".
				for (int i22=0;i22<items.length;i22++){
					String temp22or = "行";
					if (type==11)
						temp22or = "容器";
					record = configImage.SetParam(record,"_第"+(i22+1)+temp22or,items[i22]);	
				}

				// Only existing keys are overwritten here; entries that belonged to a longer,
				// older list remain, and "_总个数" tells how many are in use.
				record = configImage.SetParam(record,"_总个数",items.length + "");
				record = configImage.SetParam(record,"_目前选择项",selIndex + "");
				
//3.整体替换类容				
		    	data = data.substring(0,begin1)+record+data.substring(end1);
			}
        }	
	}
		if (ispass){
			MyFileHoop.writePassFile(temp, data, false);
		}else{
			MyFileHoop.writeFile(temp, data, false);
		}
		
    }
    
}
