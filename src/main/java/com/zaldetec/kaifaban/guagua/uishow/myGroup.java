/*
 * Draws a group frame as six views, a caption TextView followed by five one-pixel ImageView lines
 * that leave a gap for the caption, and applies show, enable and move operations to every view
 * whose rectangle lies inside the frame. addGropView creates the parts through myui.addViewEx with
 * the group's id and indexes 0 to 5. setWindowRect finds them again in myui.viewExs by that id and
 * relies on them sitting in that consecutive order. The caption width, measured from title,
 * decides where the top line breaks.
 */
package com.zaldetec.kaifaban.guagua.uishow;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.Util;

public class myGroup extends myView
{
	public String clickEvent;//左键单击事件
	public String downEvent;//左键按下事件
	public String moveEvent;//鼠标移动事件
	public String upEvent;//左键弹起事件
	public String frameColor;//组框边框颜色
	
	
	public void readParams(String text, int handle)
	{
		super.readParams(text, handle);
		clickEvent = readParam(text, "_左键单击事件");
		downEvent = readParam(text, "_左键按下事件");
		moveEvent = readParam(text, "_鼠标移动事件");
		upEvent = readParam(text, "_左键弹起事件");
		frameColor = readParam(text, "_组框边框颜色");
	}
	
	private void setMyViewRect(myUI myui, View view, int x, int y, int width, int height)
	{
		myui.setMyViewRect(view, x, y, width, height);
	}
	
	private void setMyViewRect(myUI myui, View view, int x, int y, int width, int height, int ancher)
	{
		myui.setMyViewRect(view, x, y, width, height, ancher);
	}
	
	public void addGropView(myUI myui)
	{
		myView mv = this;
		// Sizes measured from the Paint are divided by this zoom so they share units with mv.x and
		// mv.width; full-screen layouts use mainWidthZoom, others pcToPhoneZoom.
		float sizeZoom = myui.mFullScreenLayout?myUIParam.mainWidthZoom:myUIParam.pcToPhoneZoom;
		// These defaults hold only until index 0 measures the caption; the frame lines read the
		// measured values, so the caption must be built first.
		int text_height = 16;
		int text_width_add_4 = 16;
		for(int i = 0; i < 6; i++)
		{
			if (i == 0)//文本
			{
				TextView tv = new TextView(myui.mContext);
				tv.setText(mv.title);
				
				if (mv.fontSize > 0 || myUIParam.sizeZoom != 1.0f)
				{
					mv.SetFontSize(tv, mv.fontSize);
				}
				tv.setGravity(Gravity.CENTER);
				tv.setTextColor(Color.rgb(0, 0, 0));
				// The index passed here fixes each part's slot; setWindowRect casts the first slot
				// to TextView and the next five to ImageView.
				tv.setId(myui.addViewEx(mv.id, tv, 6, i));
				tv.getPaint().setFakeBoldText(mv.fontBold);
				tv.getPaint().setUnderlineText(mv.underline);
				tv.setGravity(mv.textAlign);
				float text_width = tv.getPaint().measureText(mv.title);
				text_height = (int)((float)tv.getTextSize()/sizeZoom);
				if (!mv.backColor.equals("") && !mv.title.equals(""))
				{
					mv.SetBackImage(myui.mContext, tv, mv.backColor);
				}
				if (!mv.textColor.equals("") && !mv.title.equals(""))
				{
					mv.SetFontColor(tv, mv.textColor);
				}
				if (mv.enabled)
				{
					tv.setEnabled(false);
				}
				myui.mView.addView(tv);
				// The caption box is the text width plus 4, so 40 units of text give 44. An empty
				// title gives 0, making the top line continuous.
				text_width_add_4 = (int)((float)text_width/sizeZoom) + 4;
				if (title.length() < 1) text_width_add_4 = 0;
				setMyViewRect(myui, tv, mv.x + 4, mv.y, text_width_add_4, text_height + 4);
			}
			else//框iv
			{
				ImageView iv = new ImageView(myui.mContext);
				if(frameColor.equals(""))
					iv.setBackgroundColor(myUIParam.groupColor);
				else
					iv.setBackgroundColor(Util.getColor(frameColor));
				iv.setId(myui.addViewEx(mv.id, iv, 6, i));
				if (!mv.backColor.equals(""))
				{
					mv.SetBackImage(myui.mContext, iv, mv.backColor);
				}
				myui.mView.addView(iv);
				if(i == 1){//左上角边
					// The top line sits at half the caption height plus 2, so a text height of 16
					// puts it at y + 10. Index 1 is the 4-wide stub left of the caption.
					setMyViewRect(myui, iv, mv.x, mv.y + text_height/2+2, 4, 1);
				}else if(i == 2){//右上边
					// The right part of the top line starts after the stub and the caption box:
					// width 200 with a box of 44 gives x + 48 and width 152. A caption wider than
					// the frame is clamped to width 1.
					int iv_x = mv.x + text_width_add_4 + 4;
					int iv_w = mv.width - 4 - text_width_add_4;
					if(iv_w > mv.width - 1) iv_w = mv.width - 1;
					if(iv_w < 1) iv_w = 1;
					setMyViewRect(myui, iv, iv_x, mv.y + text_height/2+2, iv_w, 1);
				}else if(i == 3){//下边
					setMyViewRect(myui, iv, mv.x, mv.y + mv.height - 1, mv.width, 1);
				}else if(i == 4){//左边
					// Side lines start at the top line, so their height is height minus
					// text_height/2 minus 2.
					setMyViewRect(myui, iv, mv.x, mv.y + text_height/2+2, 1, mv.height - text_height/2 - 2);
				}else if(i == 5){//右边
					setMyViewRect(myui, iv, mv.x + mv.width-1, mv.y + text_height/2+2, 1, mv.height - text_height/2 - 2);
				}
				if (mv.enabled)
				{
					iv.setEnabled(false);
				}
			}
		}
	}
	
	/**
	 * Skips null slots; GONE means hidden parts take no layout space.
	 */
	public void showWindow(myUI myui, boolean flag)
	{
		for(int i = 0; i < myui.mViewExNum; i++)
		{
			if(id == myui.viewExPIDs[i] && myui.viewExs[i] != null)
			{
				if (flag)
					myui.viewExs[i].setVisibility(View.VISIBLE);
				else
					myui.viewExs[i].setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * title must change too, because setWindowRect measures title, not the TextView, when it sizes
	 * the caption gap.
	 */
	public void setWindowText(TextView tv, String text)
	{
		tv.setText(text);
		title = text;
	}
	
	/**
	 * Uses the first viewExs slot whose parent id equals pid; if there is none, nothing moves. The
	 * geometry repeats addGropView, with the anchor passed through.
	 */
	public void setWindowRect(myUI myui, int pid, int x, int y, int width, int height, int ancher)
	{
		float sizeZoom = myui.mFullScreenLayout?myUIParam.mainWidthZoom:myUIParam.pcToPhoneZoom;
		int exi = -1;
		for(int i = 0; i < myui.viewExPIDs.length; i++)
		{
			if(myui.viewExPIDs[i] == pid)
			{
				exi = i;
				break;
			}
		}
		if (exi < 0) return;
		int x_add_4 = x + 4;
		int text_width_add_4 = 16;
		int text_height = 16;
		for(int i = 0; i < 6; i++)
		{
			if(i == 0)//文本
			{
				TextView tv = (TextView)myui.viewExs[i+exi];
				float text_width = tv.getPaint().measureText(title);
				text_height = (int)((float)tv.getTextSize()/sizeZoom);
				text_width_add_4 = (int)((float)text_width/sizeZoom) + 4;
				if (title.length() < 1) text_width_add_4 = 0;
				setMyViewRect(myui, tv, x + 4, y, text_width_add_4, text_height + 4, ancher);
			}
			else//框iv
			{
				ImageView iv = (ImageView)myui.viewExs[i + exi];
				if(i == 1){//左上角边
					setMyViewRect(myui, iv, x, y + text_height/2+2, 4, 1, ancher);
				}else if(i == 2){//右上边
					int iv_x = text_width_add_4 + x_add_4;
					int iv_w = width - 4 - text_width_add_4;
					if(iv_w > width - 1) iv_w = width - 1;
					if(iv_w < 1) iv_w = 1;
					setMyViewRect(myui, iv, iv_x, y + text_height/2+2, iv_w, 1, ancher);
				}else if(i == 3){//下边
					setMyViewRect(myui, iv, x, y + height - 1, width, 1, ancher);
				}else if(i == 4){//左边
					setMyViewRect(myui, iv, x, y + text_height/2+2, 1, height - text_height/2 - 2, ancher);
				}else if(i == 5){//右边
					setMyViewRect(myui, iv, x + width-1, y + text_height/2+2, 1, height - text_height/2 - 2, ancher);
				}
			}
		}
	}
	
	
	/**
	 * Edges count as inside, so the group itself and any nested group or tab also pass.
	 */
	private boolean isGroup(myView mv)
	{
		myView mv_group = this;
		if(mv.x < mv_group.x || mv.y < mv_group.y || mv.x + mv.width>mv_group.x + mv_group.width || mv.y + mv.height>mv_group.y + mv_group.height)
			return false;
		return true;
	}
	
	public void setShow(myUI myui, int show)
	{
		boolean isShow = true; 
		// The parameter is reused: 0 becomes View.GONE, any other value View.VISIBLE.
		if(show == 0){isShow = false;show = View.GONE;}else{show=View.VISIBLE;}
		for (int j = 0;  j < myui.views.length;  j++)
		{
			myView mv = (myView)myui.viewPro[j];
			if(!isGroup(mv)) continue;
			mv.show = isShow;
			int type = myui.viewType[j];
			// Groups (6) and tabs (11) consist of several parts kept in viewExs under their id;
			// other types have one view.
			if(type == 6)//组框
			{
				for (int i = 0;i < myui.viewExPIDs.length;i++)
				{
					if(myui.viewExPIDs[i] == mv.id)
						myui.viewExs[i].setVisibility(show);
				}
			}
			else if(type == 11)//选项卡
			{
				for (int i = 0;i < myui.viewExPIDs.length;i++)
				{
					if(myui.viewExPIDs[i] == mv.id)
						myui.viewExs[i].setVisibility(show);
				}
			}
			else
			{
				myui.views[j].setVisibility(show);
			}
		}
		if(this.parentId > 0 && isShow)
			myui.tabShow();
	}
	
	public void setEnable(myUI myui, int enable)
	{
		for (int j = 0;  j < myui.views.length;  j++)
		{
			myView mv = (myView)myui.viewPro[j];
			if(!isGroup(mv)) continue;
			if(enable == 0)
			{
				mv.enabled = true;
			}
			else
			{
				mv.enabled = false;
			}
		}
	}
	
	public void setMove(myUI myui, int x, int y)
	{
		for (int j = 0;  j < myui.views.length;  j++)
		{
			myView mv = (myView)myui.viewPro[j];
			if(!isGroup(mv)) continue;
			// Skipping the group's own entry keeps its x and y fixed during the loop, so every
			// view is tested against the same rectangle.
			if(mv.id == id) continue;
			int type = myui.viewType[j];
			View view = myui.views[j];
			if(type == 6)//组框
			{
				myGroup mg = (myGroup)mv;
				mg.setWindowRect(myui, mv.id, mv.x + x, mv.y + y, 0, 0, 2);
			
			}
			else if(type == 11)//选项卡
			{
				
				myTab mt = (myTab)mv;
				mt.setWindowRect(myui, mv.id, mv.x + x, mv.y + y, 0, 0, 2);
			}
			else
			{
				setMyViewRect(myui, view, mv.x + x, mv.y + y, 0, 0, 2);
			}
			mv.x += x;
			mv.y += y;
		}
	}

}
