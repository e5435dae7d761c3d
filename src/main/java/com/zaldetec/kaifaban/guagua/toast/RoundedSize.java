/*
 * Shows a list of corner radii from 0 to 40. On OK it parses the selected row's number into
 * FloatingToastSetting.rounded and asks the floating settings window to apply it. messageBox fills
 * the list from getColor, wires the click and scroll listeners and opens the dialog. backListEvent
 * stores the tapped position in the adapter, myEventListScroll keeps the highlight on the right
 * recycled row, and okSelClick turns that position back into the row's value. mListView and
 * mBackDialog are static and written by messageBox, so the OK handler works only after messageBox
 * has run.
 */
package com.zaldetec.kaifaban.guagua.toast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.FloatingToastSetting;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

//【弹出消息框】
public class RoundedSize
{

  /**
   * Overwritten by each messageBox call. okSelClick reads mListView and mBackDialog from here, so
   * it acts on the newest dialog.
   */
  static Context mContext;
  static AlertDialog mBackDialog;
  static AlertDialog mNewColorDialog;
  static ListView mListView;
  static View edit3Layout;
  
  
  //【显示消息框】
  static public void messageBox(Context mContext2)
    {
      //记录变量
      mContext=mContext2;
      
      //弹出消息框
        View editLayout1 = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view,null);
      mListView=(ListView)editLayout1.findViewById(R.id.listView1);
      my_text4_Adapter my_text4Adapter1=new my_text4_Adapter(mContext);
      
      //获取选项列表
      List<String> colors=getColor();
      
      //添加分类标签
      for(int i=0;i<colors.size();i++)
        {
          String strName=colors.get(i);
          // Every row here is "圆角大小=n", so split yields two parts, and n becomes both the shown
          // value and the text parsed on OK.
          String[] strs1=strName.split("=");
          my_text4_item item1=new my_text4_item(mListView.getContext());
          if(strs1.length==2)
            {
              item1.createItem("●",strs1[0],strs1[1],"");
              item1.setText4Back(strs1[1]);
            }
          else
            {
              item1.createItem("●",strName,"",">");              
            }
            
          my_text4Adapter1.addItem(item1);
        }//for
      
      //设置列表项目
      mListView.setAdapter(my_text4Adapter1);
      
      //设置列表点击事件
      mListView.setOnItemClickListener(new backListEvent());//项目点击事件
      // Without this listener a scrolled, recycled row view could keep the old highlight.
      mListView.setOnScrollListener(new myEventListScroll());//list被滚动事件

      //列表弹出消息框
      mBackDialog=messageBox.layout_YesNo(mContext,"圆角大小",editLayout1,"确定",new okSelClick() ,"取消",null);
    }
  
  //【设置圆角大小】
  static private void SetFontSize(String iSel)
    {
      // new Integer throws NumberFormatException unless the text is a decimal integer, which holds
      // for the n of every row built by getColor. toastSettingWindow must be non-null when
      // setRounded is called after the assignment.
      FloatingToastSetting.rounded=new Integer(iSel);
      FloatingShow.toastSettingWindow.setRounded();
    }
  
    
  //【获取圆角大小列表】
  static private  List<String> getColor()
  {
    List<String> colorList=new ArrayList<String>();
    
    
    //添加
    for(int i=0;i<=40;i++)
      {
        // The loop bound is inclusive, giving 41 rows, and row index equals the radius: index 12
        // is "圆角大小=12".
        colorList.add("圆角大小="+i);
      }
    
  
    return colorList;
    
  }//end func
  
  
  //【OK-选择】
  static private class  okSelClick implements DialogInterface.OnClickListener
  {

    @Override
    public void onClick(DialogInterface dialog, int which)
      {
        my_text4_Adapter my_text4Adapter1=(my_text4_Adapter)mListView.getAdapter();
        // The value comes from the selected row's text, not its index, so the stored radius is the
        // number shown after '=' even if the range is changed.
        String strSel=my_text4Adapter1.getItemText3(my_text4Adapter1.GetSelItem());
        
        //记录现场
        SetFontSize(strSel);
        // The list closes only after the radius has been stored and applied.
        mBackDialog.cancel();
      }
    
  } 
  
  
  //【list被滚动】消息事件
  public static class myEventListScroll implements android.widget.AbsListView.OnScrollListener
    {

      @Override  
      public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) 
      {  
          //这里得到相应的Item项看不见(不在显示中),这是用于视觉反馈的  
          ListView listviews = (ListView) view;                
          myAdapter adapter = (myAdapter) listviews.getAdapter();
          if(adapter==null)return;
          
          int iSel=adapter.GetSelItem();
          
          // Visible child i maps to position firstVisibleItem + i. With row 30 at the top, child 5
          // is row 35.
          for(int i=0;i<visibleItemCount;i++)
          {               
              View item =  listviews.getChildAt(i);  
              if(item == null){  
                  continue;  
              }  
              //判断背光颜色
              if(i+firstVisibleItem==iSel)
              {
                item.setBackgroundColor(adapter.GetItemSelColor());//选中
              }
            else
              {
                item.setBackgroundColor(adapter.GetItemBackColor());//隐藏颜色
              }
          }  
            
      }
      
      @Override  
      public void onScrollStateChanged(AbsListView arg0, int arg1) 
        {   
        }   
  } //end class
  
  //【列表选择】
  private static class backListEvent implements AdapterView.OnItemClickListener
    {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int id, long rowid)
        {     
          //关键是要记录选择的项目信息
          ListView mListView = (ListView)parent;  
          my_text4_Adapter my_text4Adapter1=(my_text4_Adapter)mListView.getAdapter();
          // Despite its name, id is the list position, and rowid is ignored.
          my_text4Adapter1.SetSelItem(id);
         
          //变化背光
          for( int k=0;k<mListView.getCount();k++)
          { 
            // Only visible children are non-null, so looping to getCount repaints the on-screen
            // rows and skips the rest. The tapped view is matched by reference.
            View view2 =  mListView.getChildAt(k);
            if(view2!=null)
              { 
                if(view2==view)
                  {
                    view2.setBackgroundColor(my_text4Adapter1.GetItemSelColor());//选中
                  }
                else
                  {
                    view2.setBackgroundColor(my_text4Adapter1.GetItemBackColor());//隐藏颜色  
                  }
              }
          }
          
          
        }
      
    }//-----------------------------------------------------------end class
  
    
}
