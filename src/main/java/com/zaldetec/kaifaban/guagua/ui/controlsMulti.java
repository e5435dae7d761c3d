/*
 * Keeps the multi-selection in two static lists that share indexes: a controlsAdjust frame and a
 * record id for each selected control, which controlsMove reads together.
 */
package com.zaldetec.kaifaban.guagua.ui;

import com.zaldetec.kaifaban.guagua.draw.controlsAdjust;

import java.util.ArrayList;
import java.util.List;

//同时选择多个控件时，会添加到此
public class controlsMulti {
	 
	public static List<controlsAdjust> listAdjust = new ArrayList<controlsAdjust>();
	
	public static List<Integer> listID = new ArrayList<Integer>();
	
	public static void addControlsSel(controlsAdjust bean, int id){
		
		// Ids already listed are skipped, so each control is added once, with a new frame copied
		// from the given frame's current rectangle.
		if(isAdd(id)){
			//窗口控件不参与多选
			if(id > config.startID){
				controlsAdjust newBean = new controlsAdjust(bean.mActivity, bean.mLayout);
				newBean.drawRect(bean.m_x, bean.m_y, bean.m_w, bean.m_h);
				
				listAdjust.add(newBean);
				listID.add(id);
			}
		}
	}
	
	private static boolean isAdd(int id){
		for(int i =0; i < listID.size(); i++){
			int tmp = listID.get(i);
			if(tmp == id){
				return false;
			}
		}
		
		return true;
		
	}
	
	public static void removeAll(){
		for(int i = 0; i < listAdjust.size(); i++){
			listAdjust.get(i).removeRect();
		}
		
		// New lists replace the old ones after every frame has been removed.
		listAdjust  = new ArrayList<controlsAdjust>();
		listID =  new ArrayList<Integer>();
	}
}
