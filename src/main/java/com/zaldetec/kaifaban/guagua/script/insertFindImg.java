/*
 * Builds the floating-window dialogs that add an image search step to the open script. The flow is
 * a file picker over the project's picture folder, then a parameter dialog filled from the picture
 * config file, then a chooser for where to insert the step into the plugin. All state lives in
 * static fields (selected folder and file, mImg, the edit boxes, the spinners, the dialogs),
 * shared by insertDialg, openImageParams, ZhaoSe and the nested listener classes. insertDialg must
 * run first, because it sets mImageRootPath, fl, mPopupLayout and mListLayout, which everything
 * after it reads. A file click stores the selection and calls openImageParams, which builds the
 * fields that okClick, varSelClick and setRect read; okClick validates them, writes the config
 * through configImage, closes the dialogs, opens the plugin position chooser and saves the scope
 * value to a JSON file.
 */
package com.zaldetec.kaifaban.guagua.script;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.activity.cap_screen_activity;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.config.image;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.bmpFile;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.file.fileListClick;
import com.zaldetec.kaifaban.guagua.floating.FloatingAI;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.help.view.help_add_plugin;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesnook;
import com.zaldetec.kaifaban.guagua.script.fun.varList;
import com.zaldetec.kaifaban.guagua.script.guanli.bacthCopy;
import com.zaldetec.kaifaban.guagua.script.guanli.bacthDel;
import com.zaldetec.kaifaban.guagua.script.guanli.bacthMove;
import com.zaldetec.kaifaban.guagua.script.guanli.cleanConfig;
import com.zaldetec.kaifaban.guagua.script.guanli.cleanPicture;
import com.zaldetec.kaifaban.guagua.script.img.findImgLevel;
import com.zaldetec.kaifaban.guagua.script.img.options;
import com.zaldetec.kaifaban.guagua.script.undo.undo;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method, nested class and field here is static, so each new dialog overwrites the shared
 * state the previous one left behind.
 */
public class insertFindImg {
	//插入命令并选择文件
	public static void insertDialg(String xPath) {
		layout_list_yesnook popupLayout = null;
		// The static field points at the same popup as the local, so nested listeners such as
		// cupImageClick, guanLiButClick and okClick can close it later.
		mPopupLayout = popupLayout = new layout_list_yesnook();
		// Button wiring in order: capture goes to cupImageClick, cancel has no listener, batch
		// management goes to guanLiButClick, and the last handler is aiClick.
		mListLayout = popupLayout.showImageSel(FloatingShow.createScriptWindow.mContext,"路径","取图",new cupImageClick(),"取消", 
				null,"批量管理",new guanLiButClick(),new aiClick());
		
		// The picker fills this ListView; fl keeps it and redraws it on every folder change.
		ListView listview = popupLayout.getListView();
		
		//将文件列表显示到界面上
		selImage = false;
		// Only files with the bmp extension are listed.
		fl = new fileList(listview,new String[]{"bmp"});
		// Every later path key is made by cutting this prefix off a full path, so openImageParams,
		// okClick and selAddScopeChange all depend on it staying the same while the dialogs are
		// open.
		mImageRootPath = Ones.sdFilePath + "/工程文件/"+FloatingShow.createScriptWindow.mScriptName + "/图片";
		fl.setRootFolder(mImageRootPath);
		// Preselects the image opened last; on the first open mImageName is empty, so only ".bmp"
		// is passed.
		fl.setSelFile(mImageName+".bmp");
		// Adds an entry per folder that selects the whole folder; openImageParams recognises it by
		// the file name _folderFindImage.
		fl.setFolderFindImage(true); //带文件夹寻图选项
		fl.setChangeWindowSize(popupLayout.mDialog);
		// Listing starts in mFolder, the subfolder remembered by openImageParams, so the picker
		// reopens where the user last worked.
		fl.getFileList2(Ones.sdFilePath + "/工程文件/"+FloatingShow.createScriptWindow.mScriptName + "/图片"+mFolder,xPath);
		fl.setTitleTip(popupLayout.getTitleView());
		
		fl.setFileListClick(new fileListClick(){
			@Override
			public void selFileClick(String folder, String fileName) {
				// The selection is kept in statics because openImageParams, okClick and
				// selAddScopeChange read it rather than taking parameters.
				selFolderPath = folder;
				selFileName = fileName;
				//关闭取色窗口，重新打开，使文件列表点击事件生效
				if (mParamDialog!=null) {
					messageBox.setButClickNoQuit(mParamDialog,true);
					mParamDialog.cancel();
				}
				System.out.println("======selFolderPath:"+selFolderPath);
				System.out.println("======selFileName:"+selFileName);
				// Filtered results can carry a relative path in the name. For example,
				// "/sub/a.bmp" becomes folder mImageRootPath+"/sub" and name "a.bmp", giving the
				// same shape as a normal click.
				if (selFileName.indexOf("/")!=-1) {
					selFolderPath = mImageRootPath+selFileName.substring(0,selFileName.lastIndexOf("/"));
					selFileName = selFileName.substring(selFileName.lastIndexOf("/")+1);
					System.out.println("======selFolderPath2:"+selFolderPath);
					System.out.println("======selFileName2:"+selFileName);
				}
				// null makes openImageParams read the parameters from the config file; false lets
				// folder mode replace mImg with the values from lvseCheck.
				openImageParams(null,false);
			}
		});
		
		//添加最后创建图片的按钮
		TextView help = (TextView)mListLayout.findViewById(R.id.help);
		// The help view is reused as the AI button, whose click handler was passed as aiClick
		// above.
		help.setBackgroundResource(R.drawable.guagua_ai);
		EditText findTextView = mListLayout.findViewById(R.id.et_find);
		findTextView.setText(xPath);
		
		// Jumps to the most recently modified bmp under the picture folder: the full path is split
		// into folder and file name, the file is preselected and its folder is listed.
		mListLayout.findViewById(R.id.lastImage).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				String lastFolder = Ones.sdFilePath+"/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/图片";
				String lastModifyFile = lastFolder+MyFileHoop.getLastModifyFile(lastFolder, ".bmp");
				System.out.println("======lastModifyFile:"+lastModifyFile);
				if (lastModifyFile!=null && lastModifyFile.length()>0) {
					lastFolder = MyFileHoop.filePathToFolderPath(lastModifyFile);
					lastModifyFile = MyFileHoop.filePathToFileName(lastModifyFile);
					System.out.println("======lastModifyFile2:"+lastFolder+","+lastModifyFile);
					fl.setSelFile(lastModifyFile);
					fl.getFileList(lastFolder);
				}
			}});
		
		// The popup is closed and rebuilt rather than filtered in place, so the typed text is the
		// only state carried into the new one.
		mListLayout.findViewById(R.id.but_find).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPopupLayout.close();
				String findTextView = ((EditText)mListLayout.findViewById(R.id.et_find)).getText().toString();
				insertDialg(findTextView);
			}});
	}

	/* 显示寻图参数设置窗口 */
	public static void openImageParams(final image img, boolean chose) {
		String fullPath = selFolderPath+"/"+selFileName;
		// A full path shorter than the root cannot lie under it, and the substring below would
		// throw, so the method stops here with a toast.
		if (mImageRootPath.length() > fullPath.length()) {
			Util.toastMsg("路径错误:"+mImageRootPath+"\n"+fullPath);
			return;
		}
		// Relative key used in both config files. Example: root "/R" and full path "/R/sub/a.bmp"
		// give "/sub/a.bmp".
		String xPath = fullPath.substring(mImageRootPath.length());
		
		System.out.println("========xPath:"+xPath);
		// Remembered so the next insertDialg opens in this subfolder; an empty string means the
		// root.
		mFolder = selFolderPath.substring(mImageRootPath.length()); 
		if (selFileName.endsWith(".bmp")) {
			// Drops the four-character extension: "a.bmp" becomes "a".
			mImageName = selFileName.substring(0,selFileName.length()-4);
		}
		else {
			// For the folder entry the key becomes the folder's relative path and the name becomes
			// a fixed label.
			if (selFileName.equals("_folderFindImage")) {
				mImageName = "文件夹寻图";
				xPath = selFolderPath.substring(mImageRootPath.length());
			}
		}
		
		image img2 = img;
		// Records whether the parameters came from disk; it gates preselecting the stored scope
		// below.
		boolean read = false;
		if (img==null) {
			img2 = configImage.readImgParams(Ones.sdFilePath + "/工程文件/"+FloatingShow.createScriptWindow.mScriptName + "/图片/图片配置文件.pz",xPath);
			read = true;
		}
		mImg = img2;
		// No config entry for this key means no dialog is shown.
		if (img2==null) return;
		System.out.println("图像参数:"+img2.x+","+img2.y+","+img2.width+","+img2.height);
		
		// The first entry of the variable list is dropped. Entries containing '|' keep only the
		// text after the first '|', so a value like "t|n" becomes "n".
		List<String> vars = varList.getVarList(4);
		vars.remove(0);
		lists = new String[vars.size()];
		// dlists starts with three fixed offset choices and then the same variables, so lists[i]
		// equals dlists[i+3]. varSelClick relies on indices 0 to 2 being the fixed choices.
		dlists = new String[vars.size()+3];
		dlists[0] = "-点击位置随机偏移-";
		dlists[1] = "-图片内随机偏移-";
		dlists[2] = "-图片中心位置-";
		for (int i=0;i<vars.size();i++) {
			String s = vars.get(i);
			if (s.indexOf("|")!=-1) {
				s = s.substring(s.indexOf("|")+1);
			}
			lists[i] = s;
			dlists[i+3] = s;
		}
		
		mParamLayout = LayoutInflater.from(FloatingShow.createScriptWindow.mContext).inflate(R.layout.guagua_image_param, null);
		edit1 = mParamLayout.findViewById(R.id.editText1);
		edit2 = mParamLayout.findViewById(R.id.editText2);
		edit3 = mParamLayout.findViewById(R.id.editText3);
		edit4 = mParamLayout.findViewById(R.id.editText4);
		edit5 = mParamLayout.findViewById(R.id.editText5);
		edit6 = mParamLayout.findViewById(R.id.editText6);
		TextView text1 = mParamLayout.findViewById(R.id.textView1);
		TextView text2 = mParamLayout.findViewById(R.id.textView2);
		TextView text3 = mParamLayout.findViewById(R.id.textView3);
		TextView text4 = mParamLayout.findViewById(R.id.textView4);
		TextView text5 = mParamLayout.findViewById(R.id.textView5);
		TextView text6 = mParamLayout.findViewById(R.id.textView6);
		TextView text7 = mParamLayout.findViewById(R.id.textView7);
		text1.setText("坐标X");
		text2.setText("坐标Y");
		text3.setText("宽度");
		text4.setText("高度");
		text5.setText("近似度");
		// The tags 1 to 7 tell varSelClick which label was clicked: below 6 it offers lists, and
		// for 6 and 7 it offers dlists and writes to edit5 or edit6.
		text1.setTag(1);
		text2.setTag(2);
		text3.setTag(3);
		text4.setTag(4);
		text5.setTag(5);
		text6.setTag(6);
		text7.setTag(7);
		text1.setOnClickListener(new varSelClick());
		text2.setOnClickListener(new varSelClick());
		text3.setOnClickListener(new varSelClick());
		text4.setOnClickListener(new varSelClick());
		text5.setOnClickListener(new varSelClick());
		text6.setOnClickListener(new varSelClick());
		text7.setOnClickListener(new varSelClick());
		
		//图片选择位置扩大
		Spinner combo_addScope = mParamLayout.findViewById(R.id.sp_addScope);
		// The scope values are read back as text, so they must stay digit-only for
		// Integer.parseInt in okClick and selAddScopeChange.
		myAdapter adapter_addScope = new myAdapter(combo_addScope.getContext(),new String[]{"0","10","20","50","100"});
		combo_addScope.setAdapter(adapter_addScope);
		// This JSON file maps each relative path key to a scope integer, and okClick rewrites it
		// after every confirm. An unreadable file falls into the JSONException handler and scope
		// stays 0.
		String npz = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/"+FloatingShow.createScriptWindow.mScriptName + "/图片/取图位置扩大.pz");
		JSONObject obj_addScope = new JSONObject();
		int addScope = 0;
		try {
			if (npz.length()>0) {
				obj_addScope = new JSONObject(npz);
				if (!obj_addScope.isNull(xPath)) {
					addScope = obj_addScope.getInt(xPath);
					String value = addScope+"";
					for (int i=0;i<adapter_addScope.getCount();i++) {
						String s = (String)adapter_addScope.getItemText(i);
						if (value.equals(s)) {
							// The stored scope is preselected only when the parameters were read
							// from disk; otherwise the adapter keeps its own selection.
							if (read) adapter_addScope.SetSelItem(i);
							break;
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		combo_addScope.setSelection(adapter_addScope.GetSelItem());
		combo_addScope.setOnItemSelectedListener(new selAddScopeChange());
		//找色类型，颜色个数
		textView9 = mParamLayout.findViewById(R.id.textView9);
		// Builds the filter summary. A noback flag adds a prefix. When colorAll is empty the
		// multi-point text replaces the whole summary; otherwise it is put in front of it.
		if (img2.lvse) {
			String s = "滤色参数:"+img2.colorAll;
			if (img2.noback) s = "忽略背景|"+s;
			if (!img2.duodianzhaose.equals("")) {
				if (img2.colorAll.equals("")) {
					s = "多点找色:"+img2.duodianzhaose;
				}
				else {
					s = "多点找色:"+img2.duodianzhaose+s;
				}
			}
			((TextView)mParamLayout.findViewById(R.id.textView8)).setText(s);
		}
		else {
			((TextView)mParamLayout.findViewById(R.id.textView8)).setText("滤色参数:无");
		}
		
		// A stored type names the mode directly; without one, folder mode inspects the folder's
		// files.
		if (!img2.type.equals("")) textView9.setText(img2.type+"参数[点击蓝色字体选择变量]");
		else {
			if (selFileName.equals("_folderFindImage")) {
				// checkLvSe returns 0 or 2 for folders without filter parameters, 1 or 3 for
				// folders with them, and anything else when the files disagree, which only shows
				// an error text.
				int iLvSe = lvseCheck.checkLvSe(xPath);
				if (iLvSe==0 || iLvSe==2) {
					//多组寻图或多点
					if (!chose) mImg = lvseCheck.mImg;
					if (iLvSe==0) {
						textView9.setText("多组寻图-参数[点击蓝色字体选择变量]");
					}
					else {
						textView9.setText("多组多点-参数[点击蓝色字体选择变量]");
					}
				}
				else if (iLvSe==1 || iLvSe==3) {
					//多组滤色寻图或多点
					if (!chose) mImg = lvseCheck.mImg;
					if (iLvSe==1) {
						textView9.setText("多组滤色寻图-参数[点击蓝色字体选择变量]");
					}
					else {
						textView9.setText("多组滤色多点-参数[点击蓝色字体选择变量]");
					}
					String s = "滤色参数:"+mImg.colorAll;
					if (img2.noback) s = "忽略背景|"+s;
					((TextView)mParamLayout.findViewById(R.id.textView8)).setText(s);
				}
				else {
					textView9.setText("错误:文件夹下滤色参数不统一");
				}
			}
			else {
				textView9.setText("寻图参数[点击蓝色字体选择变量]");
			}
		}
		
		// lvseCheck.mImg can be null after the assignment above, so the fields are not filled in
		// that case.
		if (mImg==null) return;
		edit1.setText(mImg.x+"");
		edit2.setText(mImg.y+"");
		edit3.setText(mImg.width+"");
		edit4.setText(mImg.height+"");
		// Must run after the four rectangle fields are filled, because setRect only overwrites
		// fields that already hold plain numbers. Index 0 is the zero scope, so nothing is
		// expanded then.
		if (adapter_addScope.GetSelItem()>0) selAddScopeChange.setRect(xPath, addScope);
		edit5.setText(mImg.dx+"");
		edit6.setText(mImg.dy+"");
		
		edit1.setTextSize(12f);
		edit2.setTextSize(12f);
		edit3.setTextSize(12f);
		edit4.setTextSize(12f);
		edit5.setTextSize(12f);
		edit6.setTextSize(12f);
		
		combo1 = (Spinner)mParamLayout.findViewById(R.id.spinner1);
		combo2 = (Spinner)mParamLayout.findViewById(R.id.spinner2);
		combo3 = (Spinner)mParamLayout.findViewById(R.id.spinner3);
		myAdapter adapterfx = new myAdapter(combo3.getContext(), new String[]{"查找方向","左下到右上","左上到右下","右下到左上","右上到左下","中间到外边"});
		combo3.setAdapter(adapterfx);
		combo3.setOnItemSelectedListener(new myEventComboSelChange(null));
		// Spinner item 0 is a heading, so stored directions 0 to 4 map to items 1 to 5. okClick
		// subtracts one again, which turns the heading into -1.
		if (mImg.fx>=0 && mImg.fx<5){
			adapterfx.SetSelItem(mImg.fx+1);
			combo3.setSelection(mImg.fx+1);
		}
		combo2.setVisibility(View.GONE);
		combo2.setOnItemSelectedListener(new selNumChange());
		
		
		
		//近似度 100~60
		int sel = 0;
		// 41 similarity entries from 100 down to 60. Example: pro "85" gives sel 15. A non-empty,
		// non-numeric pro (a variable name) is added as a 42nd entry and selected; an empty pro
		// leaves sel at 0, which is 100.
		String[] pros = new String[41];
		if (!Util.isAllNum(mImg.pro) && mImg.pro.length()>0) pros = new String[42];
		for (int i=0;i<41;i++) {
			int value = 100-i;
			pros[i] = value+"";
			if (Util.isAllNum(mImg.pro) && value==new Integer(mImg.pro).intValue()) sel = i;
		}
		if (!Util.isAllNum(mImg.pro) && mImg.pro.length()>0) {
			pros[41] = mImg.pro;
			sel = 41;
		}
		myAdapter adapterpro = new myAdapter(FloatingShow.createScriptWindow.mContext, pros);
		adapterpro.SetSelItem(sel);
		combo1.setAdapter(adapterpro);
		combo1.setSelection(sel);
		combo1.setOnItemSelectedListener(new selProChange());
		
		//保存结果
		CheckBox check2 = mParamLayout.findViewById(R.id.checkBox2);
		check2.setOnClickListener(new check2Click());
		// A stored save target shows as the checkbox text, and okClick reads that text back as the
		// variable name.
		if (!img2.save.equals("")) {
			check2.setChecked(true);
			check2.setText(img2.save);
		}
		
		//点击
		CheckBox check1 = mParamLayout.findViewById(R.id.checkBox1);
		check1.setChecked(img2.click);
		check1.setOnClickListener(new check1Click());
		
		//取色
		okClick okclick = new okClick(xPath,edit1,edit2,edit3,edit4,edit5,edit6,combo1,check1,check2);
		Button but1 = mParamLayout.findViewById(R.id.button1);
		// The capture button gets the same offset fields and spinner so it can copy their values
		// into mImg before the dialog closes.
		but1.setOnClickListener(new selRectClick(edit5,edit6,combo1,check1));
		Button but2 = mParamLayout.findViewById(R.id.button2);
		but2.setOnClickListener(new imgLvSe(fullPath));
		
		TextView but3 = (TextView)mParamLayout.findViewById(R.id.textView10);
		TextView but4 = (TextView)mParamLayout.findViewById(R.id.textView11);
		TextView but5 = (TextView)mParamLayout.findViewById(R.id.textView12);
		//优先级
		TextView but_level = (TextView)mParamLayout.findViewById(R.id.textView14);
		but4.setText("管理");
		but5.setText("加入到插件");
		but_level.setText("优先级["+img2.level+"]");
		
		// The checkbox text encodes the click type and the pause as "label[ms]"; okClick parses
		// this format back.
		if (img2.clickType.equals("_点击后停顿")) check1.setText("点击后停顿["+ img2.sleep+"]");
		if (img2.clickType.equals("_停顿后点击")) check1.setText("停顿后点击["+ img2.sleep+"]");
		if (img2.clickType.equals("_按下停顿弹起")) check1.setText("按下停顿弹起["+ img2.sleep+"]");
		if (img2.clickType.equals("_按下不弹起")) check1.setText("按下后不弹起");
		
		but3.setOnClickListener(new cancelClick());
		but4.setOnClickListener(new zhaoSeClick());
		but5.setOnClickListener(okclick);
		but_level.setOnClickListener(new levelClick());
		
		// Covers direct calls, such as the one from the file-click path, where a previous
		// parameter dialog may still be open.
		if (mParamDialog!=null) {
			messageBox.setButClickNoQuit(mParamDialog,true);
			mParamDialog.cancel();
		}
		layout_corner.setCornerRadius(mParamLayout,5,Color.rgb(243,243,243));
		// The dialog must exist before ZhaoSe runs, because ZhaoSe changes its button behaviour.
		mParamDialog = messageBox.layout_Null(FloatingShow.createScriptWindow.mContext, mParamLayout);
		
		// ZhaoSe switches the fresh dialog into color mode and fills combo2. The stored count is
		// then matched by prefix: zhaoSeNum 37 matches "37(%15)". For small areas the entries have
		// no "(", so the value is instead inserted at index 0 and selected, which keeps the custom
		// entry last.
		if (img2.type.equals("找色")) {
			ZhaoSe();
			myAdapter adp = (myAdapter)combo2.getAdapter();
			List<String> list = adp.getDataList();
			int sel2 = -1;
			for (int i=0;i<list.size();i++) {
				String str = list.get(i);
				if (str.startsWith(img2.zhaoSeNum+"(")) {
					adp.SetSelItem(i);
					sel2 = i;
					break;
				}
			}
			if (sel2>=0) {
				combo2.setAdapter(adp);
				combo2.setSelection(sel2);
			}
			else {
				list.add(0,""+img2.zhaoSeNum);
				adp.setdataList(list);
				adp.SetSelItem(0);
				combo2.setSelection(0);
			}
			
			String s = "找色参数:"+img2.colorAll;
			if (img2.noback) s = "忽略背景|"+s;
			((TextView)mParamLayout.findViewById(R.id.textView8)).setText(s);
		}
		
		
	}

	//找色区域设置的个数
	private static List<String> getPixelNum(int width,int height) {
		List<String> list = new ArrayList<>();
		int count = width*height;
		if (count>100) {
			float k = count/100f;
			for (int i=1;i<=100;i++) {
				list.add((int)(i*k)+"(%"+i+")");
			}
		}
		else {
			for (int i=1;i<=count;i++) {
				list.add(""+i);
			}
		}
		list.add("自定义");
		return list;
	}
	
	/**
	 * Toggles between the two modes. The label of textView5 is the mode flag: it equals 近似度 in
	 * image mode, and okClick tests the same text. The zhaoSe field mirrors the result.
	 */
	public static void ZhaoSe() {
		messageBox.setButClickNoQuit(mParamDialog,false);
		TextView text5 = mParamLayout.findViewById(R.id.textView5);
		TextView tip1 = mParamLayout.findViewById(R.id.textView9);
		TextView param = (TextView)mParamLayout.findViewById(R.id.textView8);
		String s = param.getText().toString();

		CheckBox check = mParamLayout.findViewById(R.id.checkBox1);
		Button button = (Button)mParamLayout.findViewById(R.id.button2);
		
		if (text5.getText().toString().equals("近似度")) {
			s = s.replace("滤色参数", "找色参数");
			text5.setText("找色成功\n颜色个数");
			param.setText(s);
			tip1.setText("找色参数[点击蓝色字体选择变量]");
			check.setText("找色成功后点击");
			button.setText("找色参数");
			
			String w1 = edit3.getText().toString();
			String h1 = edit4.getText().toString();
			// Width or height given as a variable cannot size the list, so only the custom entry
			// is offered.
			if (Util.isAllNum(w1) && Util.isAllNum(h1)) {
				myAdapter adapter2 = new myAdapter(combo2.getContext(), getPixelNum(new Integer(w1).intValue(),new Integer(h1).intValue()));
				combo2.setAdapter(adapter2);
			}
			else {
				myAdapter adapter2 = new myAdapter(combo2.getContext(), new String[]{"自定义",});
				combo2.setAdapter(adapter2);
			}
			// Only one of the two spinners shows at a time: combo1 carries the similarity and
			// combo2 the color count.
			combo1.setVisibility(View.GONE);
			combo2.setVisibility(View.VISIBLE);
			zhaoSe = true;
		}
		else {
			s = s.replace("找色参数","滤色参数");
			text5.setText("近似度");
			param.setText(s);
			tip1.setText("找图参数[点击蓝色字体选择变量]");
			check.setText("找图成功后点击");
			button.setText("图像滤色");
			combo2.setVisibility(View.GONE);
			combo1.setVisibility(View.VISIBLE);
			zhaoSe = false;
		}
	}
	
	/**
	 * Asks where the new step goes in the plugin. insert does nothing unless okClick has just set
	 * selImage.
	 */
	private static class insertPluginClick {
		View mListLayout = null;
		layout_list_yesno mPopupLayout = null;
		public void insert() {
			if (selImage) {
				// The insertion points depend on the node selected in the script tree.
				String[] items = insertPoint.getInsertPointList(((my_Tree_Adapter)FloatingShow.createScriptWindow.mListView.getAdapter()).getSelId());
				mPopupLayout = new layout_list_yesno();
				mListLayout = mPopupLayout.show(FloatingShow.createScriptWindow.mContext,"加入到插件的位置",items,
						"确定",new okSelClick(),"取消",null,new helpButClick());
			}
		}

		private class okSelClick implements OnClickListener {
			@Override
			public void onClick(View v) {
				myAdapter adapter = (myAdapter)((ListView)mListLayout.findViewById(R.id.list)).getAdapter();
				// The chosen index is registered before writing. An undo entry is recorded before
				// the plugin file is changed, then the windows are swapped and the plugin is
				// reloaded to show the result.
				insertPoint.getInsertFilePoint(adapter.GetSelItem());
				//第一要去除工程以外AndroidTest下的插件
				String addFile = Ones.sdFilePath + "/工程文件/"+FloatingShow.createScriptWindow.mScriptName+"/插件/"+FloatingShow.createScriptWindow.mPluginName+".cj";
				String deleteTestFile = Ones.sdFilePath + "/工程文件/Android测试寻图.cj";
				undo.addUndo("加入寻图", FloatingShow.createScriptWindow.mScriptName, addFile);
				insertMsgToFile.msgFileInsertPluginFile(addFile,deleteTestFile);
				FloatingShow.showCreateScriptWindow();
				FloatingShow.hideSmallWindow();
				FloatingShow.createScriptWindow.LoadPlugin();
				mPopupLayout.close();
			}
		}
		private class helpButClick implements OnClickListener {
			@Override
			public void onClick(View v) {
				help_add_plugin h = new help_add_plugin();
				h.show(mListLayout);
			}
		}
	}
	
	/**
	 * Closes the picker and opens the screen capture window with insert type 3, hiding the script
	 * window behind the small one first.
	 */
	private static class cupImageClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			FloatingShow.hideCreateScriptWindow();
			FloatingShow.showSmallWindow();
			FloatingShow.createScriptWindow.mInsertType = 3;
			FloatingShow.createCapScreenWindow(Ones.context);
			mPopupLayout.close();
		}
	}
	
	/**
	 * Offers five batch tools; the confirm handler maps the list index to them in order.
	 */
	private static class guanLiButClick implements OnClickListener {
		View mGuanLi_ListLayout = null;
		layout_list_yesno mGuanLi_PopupLayout = null;
		@Override
		public void onClick(View v) {
			mGuanLi_PopupLayout = new layout_list_yesno();
			mGuanLi_ListLayout = mGuanLi_PopupLayout.show(v.getContext(), "图片批量管理", new String[]{"批量移动图片",
					"批量复制图片","批量删除图片","清理无用图片","清理图片配置文件"},"确定",new okClick(),"取消",null,null);
		}
		private class okClick implements OnClickListener {
			@Override
			public void onClick(View v) {
				myAdapter adapter = (myAdapter)((ListView)mGuanLi_ListLayout.findViewById(R.id.list)).getAdapter();
				int sel = adapter.GetSelItem();
				if (sel==0) bacthMove.messageBox(v.getContext());
				else if (sel==1) bacthCopy.messageBox(v.getContext());
				else if (sel==2) bacthDel.messageBox(v.getContext());
				else if (sel==3) cleanPicture.messageBox(v.getContext());
				else if (sel==4) cleanConfig.messageBox(v.getContext());
				// Both the tool list and the picker are closed after the chosen tool's dialog is
				// started.
				mGuanLi_PopupLayout.mDialog.cancel();
				mPopupLayout.mDialog.cancel();
			}
		}
	}
	
	/**
	 * Opens a small dialog for naming an AI data set; the name can be typed or picked from
	 * existing folders.
	 */
	private static class aiClick implements OnClickListener {
		View mLayout = null;
		@Override
		public void onClick(View v) {
			mLayout = LayoutInflater.from(v.getContext()).inflate(R.layout.guagua_ai_create,null);
			mDialog = messageBox.layout_Null(v.getContext(),mLayout);
			//选择数据集
			Button sel = mLayout.findViewById(R.id.but_sel);
			TextView no = mLayout.findViewById(R.id.tv_no);
			TextView yes = mLayout.findViewById(R.id.tv_yes);
			mEdit = mLayout.findViewById(R.id.et_edit);
			no.setOnClickListener(new noClick());
			yes.setOnClickListener(new yesClick());
			sel.setOnClickListener(new butClick());
		}
		AlertDialog mDialog;
		EditText mEdit;
		class noClick implements OnClickListener {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		}
		class yesClick implements OnClickListener {
			@Override
			public void onClick(View v) {
				String s = mEdit.getText().toString();
				// An empty name or one with the symbols listed in the toast is refused, and the
				// dialog stays open.
				if (s.equals("")) {
					Util.toastMsg("请输入数据集名字!",3000);
					return;
				}
				if (Util.checkSpecialSymbols(s)) {
					Util.toastMsg("不能使用特殊符号 | / \\ . 空格 回车等",3000);
					return;
				}
				FloatingAI.mDatasName = s;
				// The data-set folder is created before the AI window opens, and the name is
				// shared through FloatingAI.mDatasName.
				MyFileHoop.createFolder(Ones.sdFilePath + "/工程文件/AI数据集/"+s);
				FloatingShow.hideCreateScriptWindow();
				FloatingShow.showSmallWindow();
				FloatingShow.createAiWindow(Ones.context);
				mPopupLayout.close();
				mDialog.dismiss();
			}
		}
		class butClick implements OnClickListener {
			int mAISel = 0;
			List<String> list = null;
			@Override
			public void onClick(View v) {
				// mAISel is reset to 0 to match the radio list's initial choice, so confirming
				// without touching the list takes the first folder.
				list = MyFileHoop.getFolders(Ones.sdFilePath + "/工程文件/AI数据集/");
				String[] dlist = new String[list.size()];
				for (int i=0;i<list.size();i++) {
					dlist[i] = list.get(i);
				}
				mAISel = 0;
				messageBox.raido_list_YesNo(v.getContext(),
						"AI数据集",
						dlist, 0,
						new listClick(),	//选择
						"确定",new selOkClick(),	//确定
						"取消",null	
				);
			}
			class listClick implements DialogInterface.OnClickListener {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mAISel = which;
				}
			}
			class selOkClick implements DialogInterface.OnClickListener {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With no folders the list is empty and the confirm leaves the name unchanged.
					if (list.size()>0) {
						String s = list.get(mAISel);
						mEdit.setText(s);
					}
				}
			}
		}
	}

	//变量选择
	private static class varSelClick implements OnClickListener {
		/**
		 * Each label has its own instance, so mViewTag and mVarSel belong to one label's pick.
		 */
		@Override
		public void onClick(View v) {
			mViewTag = (int)v.getTag();
			mVarSel = 0;
			// Tags 1 to 5 (rectangle and similarity) choose from plain variables; tags 6 and 7
			// (offsets) also get the three fixed choices at the top of dlists.
			if ((int)v.getTag()<6) {
				messageBox.raido_list_YesNo(v.getContext(),
											"变量选择",
											lists, 0,
											new insertPointSelClick(),	//选择
											"确定",new okSelClick(),	//确定
											"取消",null
											);
			}
			else {
				messageBox.raido_list_YesNo(v.getContext(),
											"变量选择",
											dlists, 0,
											new insertPointSelClick(),	//选择
											"确定",new okSelClick(),	//确定
											"取消",null
						);
			}
		}
		private class insertPointSelClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface di, int whichButton) {
				mVarSel = whichButton;
			}
		}
		private class okSelClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Tags 1 to 4 copy the variable name into the matching rectangle field, and
				// okClick later accepts it through isVar.
				if (mViewTag==1) {
					if (lists.length>0) edit1.setText(lists[mVarSel]);
				}
				else if (mViewTag==2){
					if (lists.length>0) edit2.setText(lists[mVarSel]);
				}
				else if (mViewTag==3){
					if (lists.length>0) edit3.setText(lists[mVarSel]);
				}
				else if (mViewTag==4){
					if (lists.length>0) edit4.setText(lists[mVarSel]);
				}
				else if (mViewTag==5){
					// The similarity spinner is rebuilt with the chosen variable as the 42nd entry
					// and selected, so okClick reads the variable name as pro.
					if (lists.length>0) {
						String[] pros = new String[42];
						for (int i=0;i<41;i++) {
							int value = 100-i;
							pros[i] = value+"";
						}
						if (lists.length>mVarSel) pros[41] = lists[mVarSel];
						myAdapter adapter = new myAdapter(FloatingShow.createScriptWindow.mContext, pros);
						adapter.SetSelItem(41);
						combo1.setAdapter(adapter);
						combo1.setSelection(41);
					}
				}
				else if (mViewTag==6){
					// Choice 0 asks for a deviation number, which yesClick appends after '#'.
					// Choice 1 writes "0~width", for example "0~40". Choice 2 writes half the
					// width, for example 20. The width is read from the config entry at mImg.path,
					// not from the edit box.
					if (mVarSel==0) {
						edit = new EditText(edit5.getContext());
						edit.setTextColor(myUIParam.textColor);
						messageBox.edit_YesNo(edit5.getContext(),"输入允许偏差范围",edit
								,"确定",new yesClick(),"取消",null);
					}
					else if (mVarSel==1){
						if (mImg!=null) {
							image img = configImage.readImgParams(Ones.sdFilePath + "/工程文件/"+FloatingShow.createScriptWindow.mScriptName + "/图片/图片配置文件.pz",mImg.path);
							if (img!=null) {
								edit5.setText("0~"+img.width);
							}
							else {
								Util.toastMsg("无法读取图片配置中的图片宽度!",-3000);
							}
						}
						else {
							Util.toastMsg("图片宽度不正确!",-3000);
						}
					}
					else if (mVarSel==2){
						if (mImg!=null) {
							image img = configImage.readImgParams(Ones.sdFilePath + "/工程文件/"+FloatingShow.createScriptWindow.mScriptName + "/图片/图片配置文件.pz",mImg.path);
							if (img!=null) {
								edit5.setText((new Integer(img.width).intValue()/2)+"");
							}
							else {
								Util.toastMsg("无法读取图片配置中的图片宽度!",-3000);
							}
						}
						else {
							Util.toastMsg("图片宽度不正确!",-3000);
						}
					}
					else {
						// Choices 3 and above are variables, copied by their dlists index.
						if (dlists.length>mVarSel) edit5.setText(dlists[mVarSel]);
					}
				}
				else if (mViewTag==7){
					// Same three fixed choices as for the X offset, using the image height and
					// edit6.
					if (mVarSel==0) {
						edit = new EditText(edit5.getContext());
						edit.setTextColor(myUIParam.textColor);
						messageBox.edit_YesNo(edit5.getContext(),"输入允许偏差范围",edit
								,"确定",new yesClick(), "取消",null);
					}
					else if (mVarSel==1){
						if (mImg!=null) {
							image img = configImage.readImgParams(Ones.sdFilePath + "/工程文件/"+FloatingShow.createScriptWindow.mScriptName + "/图片/图片配置文件.pz",mImg.path);
							if (img!=null) {
								edit6.setText("0~"+img.height);
							}
							else {
								Util.toastMsg("无法读取图片配置中的图片高度!",-3000);
							}
						}
						else {
							Util.toastMsg("图片高度不正确!",-3000);
						}
					}
					else if (mVarSel==2){
						if (mImg!=null) {
							image img = configImage.readImgParams(Ones.sdFilePath + "/工程文件/"+FloatingShow.createScriptWindow.mScriptName + "/图片/图片配置文件.pz",mImg.path);
							if (img!=null) {
								edit6.setText((new Integer(img.height).intValue()/2)+"");
							}
							else {
								Util.toastMsg("无法读取图片配置中的图片高度!",-3000);
							}
						}
						else {
							Util.toastMsg("图片高度不正确!",-3000);
						}
					}
					else {
						if (dlists.length>mVarSel) edit6.setText(dlists[mVarSel]);
					}
				}
			}
		}
		private class yesClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// Non-numeric input is ignored. Any existing "~" or "#" suffix is cut from the
				// current offset, then "#n" is appended. Example: edit5 "12~30" with input 5
				// becomes "12#5", and an empty field becomes "0#5".
				String s = edit.getText().toString();
				if (!Util.isAllNum(s)) return;
				String xx = edit5.getText().toString();
				String yy = edit6.getText().toString();
				if (xx.equals("")) xx = "0";
				if (xx.indexOf("~")!=-1) xx = xx.substring(0,xx.indexOf("~"));
				if (xx.indexOf("#")!=-1) xx = xx.substring(0,xx.indexOf("#"));
				if (yy.equals("")) yy = "0";
				if (yy.indexOf("~")!=-1) yy = yy.substring(0,yy.indexOf("~"));
				if (yy.indexOf("#")!=-1) yy = yy.substring(0,yy.indexOf("#"));
				if (mViewTag==6) {
					edit5.setText(xx+"#"+s);
				}
				else {
					edit6.setText(yy+"#"+s);
				}
			}
		}
		private int mViewTag = 0;
		private int mVarSel = 0;
		EditText edit = null;
	}
	
	//寻图参数确定
	private static class okClick implements OnClickListener {
		EditText edit1 = null;
		EditText edit2 = null;
		EditText edit3 = null;
		EditText edit4 = null;
		EditText edit5 = null;
		EditText edit6 = null;
		Spinner combo = null;
		CheckBox check = null;
		CheckBox check2 = null;
		String mFilePath = "";
		public okClick(String filepath,EditText edit1,EditText edit2,EditText edit3,EditText edit4,EditText edit5,EditText edit6,
				Spinner combo,CheckBox  check,CheckBox check2) {
			mFilePath = filepath;
			this.edit1 = edit1;
			this.edit2 = edit2;
			this.edit3 = edit3;
			this.edit4 = edit4;
			this.edit5 = edit5;
			this.edit6 = edit6;
			this.combo = combo;
			this.check = check;
			this.check2 = check2;
		}
		@Override
		public void onClick(View v) {
			String x = edit1.getText().toString();
			String y = edit2.getText().toString();
			String width = edit3.getText().toString();
			String height = edit4.getText().toString();
			String dx = edit5.getText().toString();
			String dy = edit6.getText().toString();
			
			String pro = ((myAdapter)combo.getAdapter()).getSelItemText();
			boolean click = check.isChecked();

			// The rectangle fields must be all digits or exactly a known variable name. On failure
			// the dialog is kept open with no-quit set to false and the reason is shown in
			// textView9.
			if ((!Util.isAllNum(x)) && !isVar(x)) {
				messageBox.setButClickNoQuit(mParamDialog,false);
				textView9.setText("X坐标错误,包含非数值字符,且非整数变量!");
				return;
			}
			if ((!Util.isAllNum(y)) && !isVar(y)) {
				messageBox.setButClickNoQuit(mParamDialog,false);
				textView9.setText("Y坐标错误,包含非数值字符,且非整数变量!");
				return;
			}
			if ((!Util.isAllNum(width)) && !isVar(width)) {
				messageBox.setButClickNoQuit(mParamDialog,false);
				textView9.setText("宽度错误,包含非数值字符,且非整数变量!");
				return;
			}
			if ((!Util.isAllNum(height)) && !isVar(height)) {
				messageBox.setButClickNoQuit(mParamDialog,false);
				textView9.setText("高度错误,包含非数值字符,且非整数变量!");
				return;
			}
			// Offsets may be a number, a variable, or two parts joined by "~" or "#". Example:
			// "3~8" splits into "3" and "8" and each part is checked. If both separators appear,
			// the '#' split wins.
			if ((!Util.isNum(dx) && !isVar(dx)) && dx.indexOf("~")==-1 && dx.indexOf("#")==-1) {
				messageBox.setButClickNoQuit(mParamDialog,false);
				textView9.setText("寻图后点击X,包含非数值字符,且非整数变量!");
				return;
			}
			if (dx.indexOf("~")!=-1 || dx.indexOf("#")!=-1) {
				String[] ds = null;
				if (dx.indexOf("~")!=-1) ds = dx.split("~");
				if (dx.indexOf("#")!=-1) ds = dx.split("#");
				if (ds!=null && ds.length>0) {
					if ((!Util.isNum(ds[0]) && !isVar(ds[0]))) {
						messageBox.setButClickNoQuit(mParamDialog,false);
						textView9.setText("寻图后点击X,范围取值1,包含非数值字符,且非整数变量!");
						return;
					}
				}
				if (ds!=null && ds.length>1) {
					if ((!Util.isNum(ds[1]) && !isVar(ds[1]))) {
						messageBox.setButClickNoQuit(mParamDialog,false);
						textView9.setText("寻图后点击X,范围取值2,包含非数值字符,且非整数变量!");
						return;
					}
				}
			}
			if ((!Util.isNum(dy) && !isVar(dy)) && dy.indexOf("~")==-1 && dy.indexOf("#")==-1) {
				messageBox.setButClickNoQuit(mParamDialog,false);
				textView9.setText("寻图后点击Y,包含非数值字符,且非整数变量!");
				return;
			}
			if (dy.indexOf("~")!=-1 || dy.indexOf("#")!=-1) {
				String[] ds = null;
				if (dy.indexOf("~")!=-1) ds = dy.split("~");
				if (dy.indexOf("#")!=-1) ds = dy.split("#");
				if (ds!=null && ds.length>0) {
					if ((!Util.isNum(ds[0]) && !isVar(ds[0]))) {
						messageBox.setButClickNoQuit(mParamDialog,false);
						textView9.setText("寻图后点击Y,范围取值1,包含非数值字符,且非整数变量!");
						return;
					}
				}
				if (ds!=null && ds.length>1) {
					if ((!Util.isNum(ds[1]) && !isVar(ds[1]))) {
						messageBox.setButClickNoQuit(mParamDialog,false);
						textView9.setText("寻图后点击Y,范围取值2,包含非数值字符,且非整数变量!");
						return;
					}
				}
			}
			
			String save = "";
			// The save target is the checkbox text, which check2Click sets to the chosen variable.
			if (check2.isChecked()) {
				save = check2.getText().toString();
			}
			
			TextView textView5 = mParamLayout.findViewById(R.id.textView5);

			String clickType = "";
			int sleep = 0;
			int level = mImg.level;
			// Parses the "label[ms]" checkbox text. Example: "点击后停顿[300]" gives clickType "_点击后停顿"
			// and sleep 300. The text set by unchecking or by the first click choice matches no
			// pattern, leaving an empty type and sleep 0.
			if (check.isChecked()) {
				String s = check.getText().toString();
				if (s.startsWith("点击后停顿[")) {
					if (s.indexOf("]")!=-1) {
						clickType = "_点击后停顿";
						s = s.substring(s.indexOf("[")+1,s.indexOf("]"));
						sleep = new Integer(s).intValue();
					}
				}
				if (s.startsWith("停顿后点击[")) {
					if (s.indexOf("]")!=-1) {
						clickType = "_停顿后点击";
						s = s.substring(s.indexOf("[")+1,s.indexOf("]"));
						sleep = new Integer(s).intValue();
					}
				}
				if (s.startsWith("按下停顿弹起[")) {
					if (s.indexOf("]")!=-1) {
						clickType = "_按下停顿弹起";
						s = s.substring(s.indexOf("[")+1,s.indexOf("]"));
						sleep = new Integer(s).intValue();
					}
				}
				if (s.startsWith("按下后不弹起")) {
					clickType = "_按下不弹起";
					sleep = 1;
				}
			}
			
			// The textView5 label tells the modes apart. Color mode refuses the empty-parameter
			// summary and keeps only the count before "(": "37(%15)" becomes "37".
			if (!textView5.getText().toString().equals("近似度")) {
				String param = ((TextView)mParamLayout.findViewById(R.id.textView8)).getText().toString();
				if ("找色参数:无".equals(param)) {
					messageBox.setButClickNoQuit(mParamDialog,false);
					textView9.setText("找色参数不能为空!");
					return;
				}
				String num = ((myAdapter)combo2.getAdapter()).getSelItemText();
				if (num.indexOf("(")!=-1) {
					num = num.substring(0,num.indexOf("("));
				}
				configImage.createZhaoSeTest(mFilePath,x,y,width,height,num,mImg.r,mImg.g,mImg.b,mImg.colorNum,mImg.colorAll,save,level);
			}
			else {
				// The direction spinner index minus one is passed, so the heading item gives -1.
				myAdapter adp = (myAdapter)((Spinner)mParamLayout.findViewById(R.id.spinner3)).getAdapter();
				// With filter parameters the color data from mImg is written too; the click
				// variants add the offsets, click type and pause.
				if (mImg.lvse) {
					if (click) {
						configImage.createLvSeTest(mFilePath,x,y,width,height,pro,mImg.r,mImg.g,mImg.b,
								mImg.colorNum,mImg.colorAll,dx,dy,save,clickType,sleep ,level,mImg.noback,mImg.duodianzhaose,adp.GetSelItem()-1);
					}
					else {
						configImage.createLvSeTest(mFilePath,x,y,width,height,pro,mImg.r,mImg.g,mImg.b,
								mImg.colorNum,mImg.colorAll,save,level,mImg.noback,mImg.duodianzhaose,adp.GetSelItem()-1);
					}
				}
				else {
					if (click) {
						configImage.createOrdinaryTest(mFilePath,x,y,width,height,pro,dx,dy,save,clickType,sleep,level,adp.GetSelItem()-1);
					}
					else {
						configImage.createOrdinaryTest(mFilePath,x,y,width,height,pro,save,level,adp.GetSelItem()-1);
					}
				}
			}
			// selImage must be true before insert(), otherwise the plugin position chooser does
			// not open.
			selImage = true;
			messageBox.setButClickNoQuit(mParamDialog,true);
			mParamDialog.cancel();
			mPopupLayout.close();
			new insertPluginClick().insert();
			
			//保存寻图截取区域时的范围扩大值
			Spinner combo = (Spinner)mParamLayout.findViewById(R.id.sp_addScope);
			myAdapter adapter_scope = (myAdapter)combo.getAdapter();
			String npz = MyFileHoop.readFile(Ones.sdFilePath + "/工程文件/"+FloatingShow.createScriptWindow.mScriptName + "/图片/取图位置扩大.pz");
			JSONObject obj = new JSONObject();
			try {
				if (npz.length()>0) {
					obj = new JSONObject(npz);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			try {
				String s = adapter_scope.getSelItemText();
				int addScope = Integer.parseInt(s);
				// The key is cut from the same root as in openImageParams, so the next open can
				// preselect this scope.
				obj.put((selFolderPath+"/"+selFileName).substring(mImageRootPath.length()), addScope);
				MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/"+FloatingShow.createScriptWindow.mScriptName + "/图片/取图位置扩大.pz", obj.toString(), false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	//判断一个字符串是否是变量
	private static boolean isVar(String s) {
		if (lists == null) return false;
		for (int i=0;i<lists.length;i++) {
			if (lists[i].equals(s)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Choosing the save target: checking the box opens a variable picker and unchecking restores
	 * the default text. Confirming with no variables, or cancelling, unchecks the box.
	 */
	private static class check2Click implements OnClickListener {
		int mVarSel = 0;
		String[] ss = null;
		CheckBox check2 = null;
		@Override
		public void onClick(View v) {
			check2 = (CheckBox)v;
			// Uses variable list 6, stripped in the same way as openImageParams does for list 4.
			List<String> vars = varList.getVarList(6);
			vars.remove(0);
			ss = new String[vars.size()];
			for (int i=0;i<vars.size();i++) {
				String s = vars.get(i);
				if (s.indexOf("|")!=-1) {
					s = s.substring(s.indexOf("|")+1);
				}
				ss[i] = s;
			}
			if (check2.isChecked()) {
				messageBox.raido_list_YesNo(v.getContext(),
						"变量选择",
						ss, 0,
						new insertPointSelClick(),	//选择
						"确定",new okSelClick(),	//确定
						"取消",new quxiaoClick()	
						);
			}
			else {
				check2.setText("保存寻图结果");
			}
		}
		private class insertPointSelClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface di, int whichButton) {
				mVarSel = whichButton;
			}
		}
		private class okSelClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (ss!=null && ss.length>0) {
					String s = ss[mVarSel];
					check2.setText(s);
				}
				else {
					check2.setChecked(false);
				}
			}
		}
		private class quxiaoClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				check2.setChecked(false);
				check2.setText("保存寻图结果");
			}
		}
	}
	
	/**
	 * Choosing the click style. Index 0 keeps the current text, indices 1 to 3 open a pause
	 * picker, and index 4 sets the no-release text directly; cancelling at either step unchecks
	 * the box.
	 */
	private static class check1Click implements OnClickListener {
		int mSleepSel = 0;
		String[] ss = null;
		CheckBox check1 = null;
		@Override
		public void onClick(View v) {
			check1 = (CheckBox)v;
			ss = new String[5];
			ss[0] = "点击后不停顿";
			ss[1] = "点击后停顿";
			ss[2] = "先停顿后点击";
			ss[3] = "按下停顿弹起";
			ss[4] = "只按下不弹起";
			if (check1.isChecked()) {
				mSleepSel = 0;
				messageBox.raido_list_YesNo(v.getContext(),
											"选择点击方式",
											ss, mSleepSel,
											new insertPointSelClick(),	//选择
											"确定",new touchSelClick(),	//确定
											"取消",new quxiaoClick()	
											);
			}
			else {
				check1.setText("找图成功后点击");
			}
		}
		private class insertPointSelClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface di, int whichButton) {
				mSleepSel = whichButton;
			}
		}
		private class touchSelClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (ss!=null && ss.length>0) {
					if (mSleepSel==1) {
						mTimeSel = 0;
						sst = new String[30];
						// 30 pause choices: (i+1)*100 gives 100 up to 3000 milliseconds.
						for (int i=0;i<sst.length;i++) {
							sst[i] = ((i+1)*100)+"";		//100毫秒-3秒
						}
						messageBox.raido_list_YesNo(check1.getContext(),
													"点击后停顿时间[毫秒]",
													sst, mTimeSel,
													new insertTimeSelClick(),	//选择
													"确定",new timeSelClick(),	//确定
													"取消",new quxiaoClick()	
													);
					}
					else if (mSleepSel==2) {
						mTimeSel = 0;
						sst = new String[30];
						for (int i=0;i<sst.length;i++) {
							sst[i] = ((i+1)*100)+"";		//100毫秒-3秒
						}
						messageBox.raido_list_YesNo(check1.getContext(),
													"停顿[毫秒]后点击",
													sst, mTimeSel,
													new insertTimeSelClick(),	//选择
													"确定",new timeSelClick(),	//确定
													"取消",new quxiaoClick()	
													);
					}
					else if (mSleepSel==3) {
						mTimeSel = 0;
						sst = new String[30];
						for (int i=0;i<sst.length;i++) {
							sst[i] = ((i+1)*100)+"";		//100毫秒-3秒
						}
						messageBox.raido_list_YesNo(check1.getContext(),
													"按下停顿[毫秒]再弹起",
													sst, mTimeSel,
													new insertTimeSelClick(),	//选择
													"确定",new timeSelClick(),	//确定
													"取消",new quxiaoClick()	
													);
					}
					else if (mSleepSel==4) {
						check1.setText("按下后不弹起");
					}
				}
				else {
					check1.setChecked(false);
				}
			}
		}
		private class insertTimeSelClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface di, int whichButton) {
				mTimeSel = whichButton;
			}
		}
		private class timeSelClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Writes the "label[ms]" form that okClick and openImageParams parse. Example:
				// mTimeSel 2 gives "300" inside the brackets.
				if (sst!=null && sst.length>0) {
					if (mSleepSel==1) {
						//点击后停顿
						String s = sst[mTimeSel];
						check1.setText("点击后停顿["+s+"]");
					}
					else if (mSleepSel==2) {
						//先停顿后点击
						String s = sst[mTimeSel];
						check1.setText("停顿后点击["+s+"]");
					}
					else if (mSleepSel==3) {
						//按下停顿弹起
						String s = sst[mTimeSel];
						check1.setText("按下停顿弹起["+s+"]");
					}
				}
				else {
					check1.setChecked(false);
				}
			}
		}
		private class quxiaoClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				check1.setChecked(false);
				check1.setText("找图成功后点击");
			}
		}
		private int mTimeSel = 0;
		private String[] sst = null;
	}
	
	/**
	 * Re-captures the screen to pick a new rectangle. It closes the dialogs and copies the numeric
	 * similarity and offsets and the click flag into mImg so they survive the capture.
	 */
	private static class selRectClick implements OnClickListener {
		public selRectClick(EditText edit5,EditText edit6,Spinner combo,CheckBox check) {
			this.edit5 = edit5;
			this.edit6 = edit6;
			this.combo = combo;
			this.check = check;
		}
		@Override
		public void onClick(View v) {
			messageBox.setButClickNoQuit(mParamDialog,true);
			mParamDialog.cancel();
			mPopupLayout.close();
			FloatingShow.hideCreateScriptWindow();

			String dx = edit5.getText().toString();
			String dy = edit6.getText().toString();
			String pro = ((myAdapter)combo.getAdapter()).getSelItemText(); 
			boolean click = check.isChecked();
			
			//设置变量
			if (Util.isAllNum(pro)) {
				// Only numeric values are copied; variable names typed into these fields are not
				// kept in mImg.
				mImg.pro = pro;
			}
			if (Util.isNum(dx)) {
				mImg.dx = dx;
			}
			if (Util.isNum(dy)) {
				mImg.dy = dy;
			}
			
			mImg.click = click;
			FloatingShow.createScriptWindow.mInsertType = 9;
			// The capture runs off the UI thread, and its result is posted back through
			// msgHandler.
			Thread thread = new capScreen_thread();
			new Thread(thread).start();
		}
		private final class capScreen_thread extends Thread {
			@Override
			public void run() {
				super.run();
				try {
					// The half-second wait gives the hidden windows time to leave the screen
					// before capturing.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				guagua gg = new guagua();
				if (Ones.screencap==0) {
					bmpFile bmp = new bmpFile();
					// The buffer is width*height*bytes per pixel. The full screen size is used
					// when the zoomed area is smaller than the full area, otherwise the zoomed
					// size, and the result is saved as a bmp under the project folder.
					if (Ones.screenZoomWidth*Ones.screenZoomHeight<Ones.screenWidth*Ones.screenHeight) {
						byte[] bts = new byte[Ones.screenWidth*Ones.screenHeight*Ones.screenPixel];
						gg.getScreenBitmap(bts);
						bmp.saveBmp(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", bts, Ones.screenWidth, Ones.screenHeight, Ones.screenPixel);
					}
					else {
						byte[] bts = new byte[Ones.screenZoomWidth*Ones.screenZoomHeight*Ones.screenPixel];
						gg.getScreenBitmap(bts);
						bmp.saveBmp(Ones.sdFilePath + "/工程文件/testCapScreen.bmp", bts, Ones.screenZoomWidth, Ones.screenZoomHeight, Ones.screenPixel);
					}
				}
				else {
					gg.getScreenBitmap(null);	//更新屏幕图像
				}
				Message msg = msgHandler.obtainMessage();
				msg.arg1 = 1;
				msgHandler.sendMessage(msg);
			}
		};
		/**
		 * Handler() binds to the looper of the thread that creates this listener, which is the
		 * thread running openImageParams, so handleMessage runs there.
		 */
		private final Handler msgHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
					case 1:
							Ones.startCapScreen = Util.isBackground(Ones.context);
							WindowManager wm = (WindowManager)mListLayout.getContext().getSystemService(Context.WINDOW_SERVICE);
							int heightt = wm.getDefaultDisplay().getHeight();
							int widthh = wm.getDefaultDisplay().getWidth();
							// In landscape with a non-zero takeImageType the floating capture
							// window is used; otherwise the capture activity is started, and the
							// new-task flag allows starting it from a context that is not an
							// activity.
							if (Ones.takeImageType!=0 && widthh>=heightt) {
								FloatingShow.createImageCapWindow(mParamDialog.getContext(),false);
							}
							else {
								Intent intent = new Intent(Ones.context,cap_screen_activity.class);
						        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						        Ones.context.startActivity(intent);
							}
							break;
				}
			}};
		
		EditText edit5 = null;
		EditText edit6 = null;
		Spinner combo = null;
		CheckBox check = null;
	}
	
	//选择寻图颜色透色
	private static class imgLvSe implements OnClickListener {
		String mFilePath = "";
		public imgLvSe(String filePath) {
			mFilePath = filePath;
		}
		@Override
		public void onClick(View v) {
			if (!mFilePath.endsWith(".bmp")) return;
			messageBox.setButClickNoQuit(mParamDialog,true);
			mParamDialog.cancel();
			mPopupLayout.close();
			FloatingShow.hideCreateScriptWindow();
			cap_screen_activity.lvseActivity = 3;
			cap_screen_activity.mSavePath = mFilePath;
	    	FloatingShow.createScriptWindow.mInsertType = 12;

	    	WindowManager wm = (WindowManager)mListLayout.getContext().getSystemService(Context.WINDOW_SERVICE);
			int heightt = wm.getDefaultDisplay().getHeight();
			int widthh = wm.getDefaultDisplay().getWidth();
	    	
			// Same orientation rule as the capture handler: a floating window in landscape when
			// takeImageType is non-zero, otherwise the activity.
			if (Ones.takeImageType!=0 && widthh>=heightt) {
				FloatingShow.createImageLvSeWindow(mParamDialog.getContext(),3,false);
			}
			else {
				Intent intent = new Intent(Ones.context,cap_screen_activity.class);
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        Ones.context.startActivity(intent);
			}
		}
	}
	
	private static class cancelClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The no-quit flag is cleared first so the cancel really closes the dialog.
			messageBox.setButClickNoQuit(mParamDialog,true);
			mParamDialog.cancel();
		}
	}
	
	private static class zhaoSeClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			options.messageBox(v.getContext());
		}
	}
	
	private static class levelClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Passes the stored level minus one; level 1 becomes 0.
			findImgLevel.messageBox(v.getContext(),mImg.level-1);
		}
	}

	//找色个数选择事件响应，最后一项弹出自定义输入框
	public static class selNumChange implements OnItemSelectedListener {
		Spinner mView = null;
		EditText edit = null;
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
			this.mView = (Spinner)parent;
			myAdapter adp = (myAdapter)this.mView.getAdapter();
			mView.setSelection(pos);
			adp.SetSelItem(pos);
			view.setBackgroundColor(adp.GetItemSelColor());
			if (pos==adp.getCount()-1) {
				edit = new EditText(parent.getContext());
				edit.setTextColor(myUIParam.textColor);
				messageBox.edit_YesNo(parent.getContext(),"自定义找色成功个数",edit,
						"确定",new okClick(),"取消",null);
			}
		}
		private class okClick implements DialogInterface.OnClickListener {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				// A numeric custom count is inserted at index 0 and selected; this keeps the
				// custom entry last and does not re-open the prompt. Non-numeric input is ignored.
				String s = edit.getText().toString();
				if (Util.isAllNum(s)) {
					myAdapter adp = (myAdapter)mView.getAdapter();
					List<String> list = adp.getDataList();
					list.add(0,s);
					adp.SetSelItem(0);
					mView.setAdapter(adp);
					mView.setSelection(0);
				}
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	//取图范围扩大选择事件响应
	public static class selAddScopeChange implements OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
			myAdapter adp = (myAdapter)parent.getAdapter();
			int selold = adp.GetSelItem();
			parent.setSelection(pos);
			adp.SetSelItem(pos);
			view.setBackgroundColor(adp.GetItemSelColor());
			if (selold!=pos) {
				String select = adp.getSelItemText();
				String xPath = selFolderPath+"/"+selFileName;
				// Same guard as openImageParams against a path that is not under the root.
				if (mImageRootPath.length() > xPath.length()) {
					return;
				}
				if (Util.isAllNum(select)) {
					int scope = Integer.parseInt(select);
					setRect(xPath.substring(mImageRootPath.length()), scope);
				}
			}
		}
		/**
		 * Expands the rectangle from the stored config values, not from the current fields, so
		 * changing the scope repeatedly does not compound. Example: x 30, width 50, scope 50 gives
		 * x 0 (clamped) and width 150, capped at screenZoomWidth. Fields holding variables are
		 * left alone.
		 */
		public static void setRect(String xPath,int scope) {
			image img = configImage.readImgParams(Ones.sdFilePath + "/工程文件/"+FloatingShow.createScriptWindow.mScriptName + "/图片/图片配置文件.pz",xPath);
			if (img!=null) {
				String x = edit1.getText().toString();
				String y = edit2.getText().toString();
				String width = edit3.getText().toString();
				String height = edit4.getText().toString();
				if (Util.isAllNum(x) && Util.isAllNum(img.x)) {
					int xx = Integer.parseInt(img.x);
					xx -= scope;
					if (xx<0) xx = 0;
					edit1.setText(xx+"");
				}
				if (Util.isAllNum(y) && Util.isAllNum(img.y)) {
					int yy = Integer.parseInt(img.y);
					yy -= scope;
					if (yy<0) yy = 0;
					edit2.setText(yy+"");
				}
				if (Util.isAllNum(width) && Util.isAllNum(img.width)) {
					int ww = Integer.parseInt(img.width);
					ww += scope*2;
					if (ww>Ones.screenZoomWidth) ww = Ones.screenZoomWidth;
					edit3.setText(ww+"");
				}
				if (Util.isAllNum(height) && Util.isAllNum(img.height)) {
					int hh = Integer.parseInt(img.height);
					hh += scope*2;
					if (hh>Ones.screenZoomHeight) hh = Ones.screenZoomHeight;
					edit4.setText(hh+"");
				}
			}
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	//近似度选择响应
	public static class selProChange implements OnItemSelectedListener {
		/**
		 * Keeps the adapter's stored selection in sync, since okClick takes the similarity from
		 * getSelItemText rather than from the spinner.
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,long id) {
			myAdapter adp = (myAdapter)parent.getAdapter();
			parent.setSelection(pos);
			adp.SetSelItem(pos);
			view.setBackgroundColor(adp.GetItemSelColor());
		}
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}
	
	public static View mListLayout = null;
	public static layout_list_yesnook mPopupLayout = null;
	/**
	 * Relative subfolder of the last opened image, used by insertDialg to reopen there.
	 */
	public static String mFolder = "";
	//图片
	public static String selFolderPath = "";
	public static String selFileName = "";
	/**
	 * Parameters of the image being edited. okClick reads its color data and level, and
	 * selRectClick writes the user's values back into it.
	 */
	public static image mImg = null;
	/**
	 * lists holds the variable names; dlists holds the three fixed offset choices followed by the
	 * same names.
	 */
	private static String[] lists = null;
	private static String[] dlists = null;
	private static fileList fl = null;
	private static Spinner combo1 = null;
	private static Spinner combo2 = null;
	private static Spinner combo3 = null;
	public static boolean zhaoSe = false;	//false-滤色找图，true-直接找色
	public static String mImageName = "";
	/**
	 * Set only by okClick; insertPluginClick checks it.
	 */
	public static boolean selImage = false;
	/**
	 * The parameter dialog; it is cancelled before each rebuild and read by most listeners.
	 */
	public static AlertDialog mParamDialog = null;
	public static View mParamLayout = null;

	/**
	 * Status line that okClick also uses for validation errors.
	 */
	private static TextView textView9 = null; 
	private static EditText edit1 = null;
	private static EditText edit2 = null;
	private static EditText edit3 = null;
	private static EditText edit4 = null;
	private static EditText edit5 = null;
	private static EditText edit6 = null;
	
	/**
	 * Absolute picture folder of the current script; it is cut from full paths to form config
	 * keys.
	 */
	private static String mImageRootPath = "";
}
