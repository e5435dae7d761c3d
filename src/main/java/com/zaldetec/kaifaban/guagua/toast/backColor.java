/*
 * Lets the user set the floating toast background to a preset colour, a typed RGB value or an
 * image file. The result is stored as a string in FloatingToastSetting.BackColor, and then the
 * floating settings window is asked to apply it. messageBox opens a list: its first row starts the
 * image picker, its last row opens a three-field RGB dialog, and the rows between hold preset
 * colours applied by OK. backListEvent records the tap and launches those extra dialogs, and their
 * OK handlers, selImageOk and newColorOk, apply the value and close the list themselves. Static
 * fields hand the list, dialogs, file list and RGB layout from the opening methods to these
 * handlers, so each handler needs its dialog opened first.
 */
package com.zaldetec.kaifaban.guagua.toast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.editview.disableEditSelect;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.floating.FloatingToastSetting;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_Adapter;
import com.zaldetec.kaifaban.guagua.listview.my_text4_item;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

//【弹出消息框】
public class backColor
{

  /**
   * Written by messageBox, selBackImage and newColor and read by the handler classes, so only the
   * most recently opened dialogs are reachable.
   */
  static Context mContext;
  static AlertDialog mBackDialog;
  static AlertDialog mNewColorDialog;
  static ListView mListView;
  static AlertDialog mFileDialog;
  static fileList fl;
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
      
      //获取颜色列表
      List<String> colors=getColor();
      
      //添加分类标签
      for(int i=0;i<colors.size();i++)
        {
          String strName=colors.get(i);
          // Colour rows split into a name and "RGB(r,g,b)". The two action rows have no '=', so
          // they take the else branch with an empty value and a '>' marker.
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
      
      //设置默认选择
      my_text4Adapter1.SetSelItem(1);
      
      //设置列表项目
      mListView.setSelection(my_text4Adapter1.GetSelItem());
      mListView.setAdapter(my_text4Adapter1);
      
      //设置列表点击事件
      mListView.setOnItemClickListener(new backListEvent());//项目点击事件
      mListView.setOnScrollListener(new myEventListScroll());//list被滚动事件

      //列表弹出消息框
      mBackDialog=messageBox.layout_YesNo(mContext,"背景色",editLayout1,"确定",new okSelClick() ,"取消",null);
    }
  
  
  
  
  //【选择背景图片】
  static private void selBackImage()
    {
      //弹出消息框
      View editLayout1 = LayoutInflater.from(mContext).inflate(R.layout.guagua_list1_view,null);
      // A second ListView inflated from the same layout, separate from the colour list held in
      // mListView.
      ListView mListView1=(ListView)editLayout1.findViewById(R.id.listView1);
      
      //显示文件列表
      fl=new fileList(mListView1,new String[]{"bmp","BMP","png","PNG","jpg","JPG"});//初始化
      // The picker is rooted at, and opened on, the 工程文件 folder under Ones.sdFilePath.
      fl.setRootFolder(Ones.sdFilePath+"/工程文件");
      fl.getFileList(Ones.sdFilePath+"/工程文件");
      
      //列表弹出消息框
      mFileDialog=messageBox.layout_YesNo(mContext,"选择图片",editLayout1,"确定",new selImageOk() ,"取消",null);
      
      //设置标题栏提醒信息
      fl.setTitleTip(mFileDialog);   
    }
  
  
  //【新建颜色】
  static private void newColor()
    {
      //弹出消息框
       edit3Layout = LayoutInflater.from(mContext).inflate(R.layout.guagua_edit3_view,null);
      // edit3Layout is kept static so newColorOk can find the three text fields. The cancel
      // handler closes this dialog through setButClickNoQuit.
      mNewColorDialog=messageBox.layout_YesNo(mContext,"自定义颜色",edit3Layout,"确定",new newColorOk() ,"取消",new cancelClick());
    }
  
  
  //【设置颜色】
  static private void SetFontColor(String iSel)
    {
      // BackColor ends up holding either an "RGB(r,g,b)" string or an image path relative to
      // Ones.sdFilePath, depending on which handler called this.
      FloatingToastSetting.BackColor=iSel;
      FloatingShow.toastSettingWindow.setBackColor();
    }
  
    
  //【获取颜色列表】
  static private  List<String> getColor()
  {
    // Index 0 is the image row, indexes 1 to 24 are the 24 presets, and index 25, getCount() - 1,
    // is the custom row. okSelClick and backListEvent rely on those two ends, so new presets
    // belong between them.
    List<String> colorList=new ArrayList<String>();
    colorList.add("选择图片");
    colorList.add("黑色=RGB(0,0,0)");
    colorList.add("白色=RGB(255,255,255)");
    colorList.add("红色=RGB(255,0,0)");
    colorList.add("绿色=RGB(0,255,0)");
    colorList.add("蓝色=RGB(0,0,255)");
    colorList.add("黄色=RGB(255,255,0)");
    colorList.add("紫色=RGB(255,0,255)");
    colorList.add("青色=RGB(0,255,255)");
    colorList.add("深灰色=RGB(127,127,127)");
    colorList.add("浅灰色=RGB(195,195,195)");
    colorList.add("深红色=RGB(136,0,21)");
    colorList.add("褐色=RGB(185,122,87)");
    colorList.add("粉红色=RGB(255,174,201)");
    colorList.add("橙色=RGB(255,127,39)");
    colorList.add("金色=RGB(255,201,14)");
    colorList.add("浅黄色=RGB(239,228,176)");
    colorList.add("深绿色=RGB(34,177,76)");
    colorList.add("浅绿色=RGB(181,230,29)");
    colorList.add("青绿色=RGB(0,162,232)");
    colorList.add("浅青色=RGB(153,217,234)");
    colorList.add("靛青色=RGB(63,72,204)");
    colorList.add("蓝灰色=RGB(112,146,190)");
    colorList.add("深紫色=RGB(163,73,164)");
    colorList.add("浅紫色=RGB(200,191,231)");
    
    //添加
    colorList.add("自定义颜色");
    
  
    return colorList;
    
  }//end func
  
  
  //【OK-选择】
  static private class  okSelClick implements DialogInterface.OnClickListener
  {

    @Override
    public void onClick(DialogInterface dialog, int which)
      {
        my_text4_Adapter my_text4Adapter1=(my_text4_Adapter)mListView.getAdapter();
        
        //第一项为选择图片,最后一项为自定义颜色,不直接确认
        if(my_text4Adapter1.GetSelItem()==0 || my_text4Adapter1.GetSelItem()==my_text4Adapter1.getCount()-1)
          {
            // OK on the image or custom row leaves the list open. An image is applied only from
            // selImageOk and a custom colour only from newColorOk.
            return;
          }
        
        // For a preset row this is the value after '='; for example, selecting 红色 gives
        // "RGB(255,0,0)".
        String strSel=my_text4Adapter1.getItemText3(my_text4Adapter1.GetSelItem());
        
        //记录现场
        SetFontColor(strSel);
        // The list closes only after a preset has been applied.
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
          
          // Visible child i is position firstVisibleItem + i. With row 20 at the top, child 4 is
          // row 24.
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
          // id is the tapped position. Storing it first means OK later sees the same row,
          // including rows 0 and 25, which OK ignores.
          my_text4Adapter1.SetSelItem(id);
         
          //变化背光
          for( int k=0;k<mListView.getCount();k++)
          { 
            // getChildAt is null past the visible rows, so only on-screen rows are repainted.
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
          
          //第一项选择图片,最后一项自定义颜色
          if(id==0)
          {
            // mBackDialog is not closed here; selImageOk closes it once an accepted image is
            // chosen.
            selBackImage();
          }
          
           // Position 0 and getCount() - 1 differ while the list has its 26 rows, so at most one
           // extra dialog opens per tap.
           if(id==my_text4Adapter1.getCount()-1)
            {
              newColor();
            }
          
        }
      
    }//-----------------------------------------------------------end class
  
  
  //【新建颜色】-取消
  private static class cancelClick implements DialogInterface.OnClickListener
  {

    @Override
    public void onClick(DialogInterface arg0, int arg1)
      {
        // Passing true lets the RGB dialog close on this button.
        messageBox.setButClickNoQuit(mNewColorDialog,true);//关闭
      }
    
  }
  
  //【新建颜色】-按确定
  private static class newColorOk implements DialogInterface.OnClickListener
  {

    @Override
    public void onClick(DialogInterface arg0, int arg1)
      {
     //获取文本
         EditText editTextG = (EditText)edit3Layout.findViewById(R.id.editText1);
         // Fields map by id as written: editText1 is G, editText2 is B and editText3 is R, so the
         // layout must place each component under that id.
         EditText editTextB = (EditText)edit3Layout.findViewById(R.id.editText2);
         EditText editTextR = (EditText)edit3Layout.findViewById(R.id.editText3);
         
        //禁止长按事件
        if(Ones.emulator)
          {
            // On an emulator, long-press selection is switched off on the three fields each time
            // OK is pressed.
            disableEditSelect.DisableSelect(editTextG);
            disableEditSelect.DisableSelect(editTextB);
            disableEditSelect.DisableSelect(editTextR);
          }
          
        //取出记录
        String strR=editTextR.getText().toString();
        String strG=editTextG.getText().toString();
        String strB=editTextB.getText().toString();
        
        //判断字符串是否为数字
        if(!Util.isAllNum(strR))
          {
            // Checks run R, then G, then B. The first failure keeps the dialog open, names the bad
            // component in the title and applies nothing.
            messageBox.setButClickNoQuit(mNewColorDialog,false);//不关闭
            mNewColorDialog.setTitle("R值错误,必须全数字!");
            return; 
          }
        if(!Util.isAllNum(strG))
          {
            messageBox.setButClickNoQuit(mNewColorDialog,false);//不关闭
            mNewColorDialog.setTitle("G值错误,必须全数字!");
            return; 
          }
        if(!Util.isAllNum(strB))
          {
            messageBox.setButClickNoQuit(mNewColorDialog,false);//不关闭
            mNewColorDialog.setTitle("B值错误,必须全数字!");
            return; 
          }
        
        //修改背景
        SetFontColor("RGB("+strR+","+strG+","+strB+")");
       
        //退出
        mBackDialog.cancel();
        // After success both the list dialog and the RGB dialog close. For example, R 10, G 20 and
        // B 30 were stored as "RGB(10,20,30)", the same form the presets use.
        messageBox.setButClickNoQuit(mNewColorDialog,true);//关闭
      }
    
  }
  
  //【选择图片】-OK
  private static class selImageOk implements DialogInterface.OnClickListener
  {

    @Override
    public void onClick(DialogInterface arg0, int arg1)
      {
        //获取文件路径
        String strFilePath=fl.getFilePath();
        
        //判断文件尾
        if( strFilePath.endsWith(".BMP") || strFilePath.endsWith(".bmp") ||
           strFilePath.endsWith(".PNG") || strFilePath.endsWith(".png") ||
           strFilePath.endsWith(".JPG") || strFilePath.endsWith(".jpg"))
          {
             // Only these exact lower- or upper-case endings pass, so a name like a.Png applies
             // nothing. The first Ones.sdFilePath.length() characters are dropped: with sdFilePath
             // "/sdcard", "/sdcard/工程文件/a.png" is stored as "/工程文件/a.png".
             SetFontColor(strFilePath.substring(Ones.sdFilePath.length()));
             // The colour list closes only for an accepted image.
             mBackDialog.cancel();
          }
        
        
      }
    
  }
  
  
    
}
