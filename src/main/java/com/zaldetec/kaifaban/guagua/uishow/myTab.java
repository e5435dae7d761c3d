/*
 * Holds the settings of a tab container, read from the same "key:value┊" parameter string that
 * myView parses. readParams must run first, because the paging list stays null until then and it
 * sets up one page count per tab. The paging methods turn those counts into vertical offsets in
 * units of 240. The window methods find this tab's title TextViews in myui.viewExs by matching
 * viewExPIDs against id. They show, hide, relabel or lay out those titles, and they shift every
 * child view whose parentId is this tab.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.view.View;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.file.Log;

import java.util.ArrayList;
import java.util.List;

public class myTab extends myView{
	/**
	 * Number of tabs, from "_总个数"; a non-numeric value leaves it at its previous value, initially
	 * 0, and only logs an error.
	 */
	public int count = 0;			
	public String items[];					// 容器
	public int head;						// 容器标题。1:显示，0:不显示
	public String selItemColor;				// 选择项颜色
	public String selChangeEvent;			// 选择改变事件
	public int sel=0;						// 当前选择项
	public String noSelItemColor="";		// 未选择项颜色
	public String selFontColor="";			// 选择字体色
	public List<Integer> tabPagingNum=null;	// 每项行数 （分组分页）
	public List<Integer> tabPagingSel=null;	// 每项滚动条选择位置（分组分页）
	
	@Override
	public void readParams(String pParam, int pCount_Plus){
		super.readParams(pParam, pCount_Plus);
		String iCount=readParam(pParam,"_总个数");
		String iSel=readParam(pParam,"_目前选择项");		
		if (Util.isAllNum(iCount)){
			count = new Integer(iCount);
		} else{
			Log.writeError("容器总个数:" + iCount + "参数:" + pParam);
		}
		if (Util.isAllNum(iSel)){
			sel= new Integer(iSel);
		} else{
			Log.writeError("容器选择项:"+iSel);
		}
		// With count 0, items stays null; otherwise entry i-1 holds the value of key "_第i容器", so
		// tab numbering in the string starts at 1.
		if(count>0){
			items =new String[count];
			for (int i=1;i<=count;i++){
				items[i-1] = readParam(pParam, "_第" + i + "容器");
			}
		}	
		// The title row defaults to shown; a missing key reads as "", so only an explicit "0"
		// hides it.
		head =1;
		if(readParam(pParam, "_容器标题").equals("0")){
			head =0;
		}
		selItemColor=readParam(pParam, "_选择项颜色");	//函数参数中:color
		noSelItemColor=readParam(pParam, "_未选择项颜色");		//函数参数中:color
		selChangeEvent=readParam(pParam, "_选择改变事件");
		selFontColor=configImage.readParam(pParam, "_选择字体色");//color	选择字体色
		
		String iPaing=configImage.readParam(pParam, "_容器分组分页");// 0_2_3_1_文件分组分页
		// Both lists are rebuilt on every call, and once readParams ends each has exactly count
		// entries, with every scroll position at 0.
		this.tabPagingNum=new ArrayList<Integer>();
		this.tabPagingSel=new ArrayList<Integer>();
		if(iPaing.equals("")){
			for(int k=0;k<this.count;k++){
				this.tabPagingNum.add(1);
				this.tabPagingSel.add(0);
			}
		}else{
			// Pieces that are not all digits are skipped, so "2_3_1" gives [2,3,1]; if count were
			// 4 the size check below fails and every tab falls back to one page.
			String[] iStr=iPaing.split("_");
			for(int k=0;k<iStr.length;k++){
				if (Util.isAllNum(iStr[k])){
					this.tabPagingNum.add(new Integer(iStr[k]));
					this.tabPagingSel.add(0);
				}
			}			
			//检查个数是否相同
			if(this.tabPagingNum.size()!=this.count){
				this.tabPagingNum=new ArrayList<Integer>();
				this.tabPagingSel=new ArrayList<Integer>();
				for(int k=0;k<this.count;k++){
					this.tabPagingNum.add(1);
					this.tabPagingSel.add(0);
				}
			}
		}
	}	
	
	//得到分页偏移值
	public int getPagingTop(int index){	
		// Adds the page counts of all tabs before index, times 240; for [2,3,1] and index 2 the
		// result is (2+3)*240 = 1200.
		if(this.tabPagingNum!=null){
			int top=0;
			for(int i=0;i<this.tabPagingNum.size();i++){
				if(i<index){
					top+=this.tabPagingNum.get(i)*240;
				}
			}
			return top;
		}else{
			return 0;
		}		
	}
	//得到分页高
	public int getPagingHeight(int index){
		// An index with no entry gets a single page of 240; for [2,3,1] index 1 gives 3*240 = 720.
		if(this.tabPagingNum!=null&&this.tabPagingNum.size()>index){
			return this.tabPagingNum.get(index)*240;
		}else{
			return 240;
		}	
	}	
	//得到当前小页
	public int getPagingIndex(int top){
		// Unlike the two methods above, this page height is scaled by the shared zoom factor.
		int iH=(int)(240*myUIParam.pcToPhoneZoom);
		if(this.tabPagingNum!=null){
			int h=0;
			// Returns the first tab whose cumulative bottom lies more than half a page below top;
			// with zoom 1 and [2,3,1], top 400 makes the threshold 520, 480 fails and 1200 passes,
			// so the result is 1.
			for(int i=0;i<this.tabPagingNum.size();i++){
				h+=this.tabPagingNum.get(i)*iH;				
				if(h>top+iH/2){
					return i;
				}
			}			
		}
		// When no tab passes, the scroll position lies in the last tab.
		return this.tabPagingNum.size()-1;
	}
	/**
	 * Every title view that belongs to this tab is switched; GONE rather than INVISIBLE also frees
	 * its layout space.
	 */
	public void showWindow(myUI myui,boolean v){	
		for(int k=0;k<myui.mViewExNum;k++){
			if(this.id==myui.viewExPIDs[k]&&myui.viewExs[k]!=null){
				if(v){
					myui.viewExs[k].setVisibility(View.VISIBLE);
				}else{
					myui.viewExs[k].setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * 
	 * @param myui
	 * @param id
	 * @param x1  坐标
	 * @param y1
	 * @param width1 宽度
	 * @param height1
	 * @param model 1:不修改 2:正常显示 3:设计模式设置 系统内部调用
	 */
	public void setWindowRect(myUI myui,int id,int x1, int y1, int width1, int height1,int model){
		// Titles share the width equally plus one pixel; width 300 and count 3 give 101, placing
		// titles at x1, x1+101 and x1+202 in viewExPIDs order.
		int iW=this.count>0?width1/this.count+1:width1;
		int index=0;
		for(int k=0;k<myui.viewExPIDs.length;k++){//修正标签大小
			if(myui.viewExPIDs[k]==id){
				myui.setMyViewRect((TextView)myui.viewExs[k], x1+index*iW, y1, iW, myUIParam.tabTitleHeight, model);
				index+=1;
			}
		}
		//偏移所有子组件
		if(model!=1&&model!=3){
			// The offset is measured from this.x and this.y before they change, so the caller must
			// update them afterwards, as tabMove does for nested tabs.
			int fx=x1-this.x;
			int fy=y1-this.y;
			System.out.println("222"+fx+","+fy);
			// Modes 1 and 3 resize only the titles and leave child views where they are.
			this.tabMove(myui,id,fx,fy);
		}
	}
	
	//容器偏移
	public void tabMove(myUI myui, int id, int fx, int fy){	
		// Every view whose parentId is id moves by (fx, fy); nested groups and tabs move through
		// their own setWindowRect in mode 2, so their children follow.
		int itemCount = myui.viewType.length;
		for(int i=0;i<itemCount;i++){
			myView iMyView=(myView)myui.viewPro[i];
			if(iMyView.parentId==id){
				if(myui.viewType[i]==6){
					myGroup iGroup=(myGroup)myui.viewPro[i];
					iGroup.setWindowRect(myui, iGroup.id, iGroup.x+fx, iGroup.y+fy, iGroup.width, iGroup.height,2);
				}else if(myui.viewType[i]==11){
					myTab iTab=(myTab)myui.viewPro[i];
					iTab.setWindowRect(myui, iTab.id, iTab.x+fx, iTab.y+fy, iTab.width, iTab.height,2);
				}else{
					if(myui.views[i]!=null){
						myui.setMyViewRect(myui.views[i], iMyView.x+fx, iMyView.y+fy, iMyView.width, iMyView.height,2);
					}
				}
				// Each child's stored position changes only after the nested setWindowRect has
				// used the old values to compute its own offset.
				iMyView.x=iMyView.x+fx;
				iMyView.y=iMyView.y+fy;
			}
		}
	}
	
	/**
	 * Walks up the parent chain from cid: it is true on reaching pid, false when a parent id is
	 * below 3000, and false when cid is not found.
	 */
	private boolean isTabChild(myUI myui,int pid,int cid){
		int itemCount = myui.viewType.length;
		for(int i=0;i<itemCount;i++){
			myView iMyView=(myView)myui.viewPro[i];
			if(iMyView.id==cid){
				//为存儿子检查
				if(iMyView.parentId==pid){
					return true;
				}
				//为孙子检查
				else if(iMyView.parentId<3000){
					return false;
				}else{
					return this.isTabChild(myui, pid, iMyView.parentId);
				}
			}
		}
		return false;
	}
	
	/**
	 * Sets the text of this tab's title at 0-based position item; an item beyond the last title
	 * does nothing.
	 */
	public void setItemText(myUI myui,int item,String txt){
		int index=0;
		for (int k=0;k<myui.mViewExNum;k++){
			if(this.id==myui.viewExPIDs[k]){
				if(index==item&&myui.viewExs[k]!=null){
					((TextView)myui.viewExs[k]).setText(txt);
					return;
				}
				index+=1;
			}
		}
	}
}
