/*
 * Builds a selection dialog of files that can be pushed into a package: one row per AI dataset
 * folder, one ppocrV6 model bundle, one OCR kernel-2 placeholder, and one row per .traineddata
 * font file. Each row is a tap-to-toggle item. On confirm, the chosen source/target pairs are
 * written into Ones.packagingPushOcr. State lives in static fields shared by messageBox, getData
 * and the click listeners, so messageBox must run before any listener fires. pushOcrList and
 * select are parallel lists indexed by row position, and every row appends exactly one entry to
 * each in the same order.
 */
package com.zaldetec.kaifaban.guagua.script.packaging;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.apk.pushOcr;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileStruct;
import com.zaldetec.kaifaban.guagua.floating.FloatingOcr;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myScrollView;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.scrollview.my_RelativeLayout_item;

import java.util.ArrayList;
import java.util.List;

public class packagingPushOcr {
	/**
	 * Outer checkbox that opened the dialog; quit sets its checked state from whether any
	 * selection is saved.
	 */
	static CheckBox mCheck;
	static View mView;
	static layout_list_yesno ll_yesno;
	static my_RelativeLayout_item adapter;
	
	/**
	 * Parallel to select and to the adapter's rows: index i in each refers to the same row.
	 */
	static List<pushOcr> pushOcrList;
	static List<Boolean> select;
	
	
	/**
	 * Both lists are recreated on every call, so reopening discards toggles that were never
	 * confirmed. getData must follow showPushOcr because it looks up views inside mView.
	 */
	public static void messageBox(CheckBox mCheck){
		packagingPushOcr.mCheck = mCheck;
		Context context = mCheck.getContext(); // 获取上下文 ，即此控件实例化时的Activity
		ll_yesno = new layout_list_yesno();
		adapter = new my_RelativeLayout_item(context);
		
		pushOcrList = new ArrayList<>();
		select = new ArrayList<>();
		
		mView = ll_yesno.showPushOcr(context, "压入OCR和AI", adapter.getView(), // 传递自定义视图
				"确定", new okClick(), "取消", new quitClick());
		
		getData(adapter, context);
		
	} // 消息框结束函数
	
	private static void getData(my_RelativeLayout_item adapter, Context context){
		LayoutInflater inflater = LayoutInflater.from(context);
		
		List<String> files = MyFileHoop.getFiles(Ones.sdFilePath + "/工程文件/字库/tessdata/", ".traineddata");
		
		myScrollView scrollView = mView.findViewById(R.id.list);
		FrameLayout frame = scrollView.findViewById(R.id.list_frame_layout);
		
		//再次进入需要先清空
		frame.removeAllViews();
		// Running row position across all sections, given to itemClick so a click finds the
		// matching adapter item and select entry.
		int index = 0;
		
		{ //AI训练集
			List<String> ais = MyFileHoop.getFolders(Ones.sdFilePath + "/工程文件/AI数据集");
			
			guagua g = new guagua();
			String userId = Util.getLoginUserID();
			for(int i=0; i<ais.size(); i++){
				RelativeLayout relat = (RelativeLayout)inflater.inflate(R.layout.guagua_items_right_check, null);
				adapter.addItem(relat);
				
				String aiShare = g.getAiShare(ais.get(i), userId, "");
				System.out.println("======getAiShare:"+aiShare);
				
				// Creates <name>.txt holding "0" when absent, so getAiPushPaths below always finds
				// it and includes it in the row's paths.
				if(!MyFileHoop.isExists(Ones.sdFilePath + "/工程文件/AI数据集/"+ais.get(i)+"/"+ais.get(i)+".txt")){
					MyFileHoop.writeFile(Ones.sdFilePath + "/工程文件/AI数据集/"+ais.get(i)+"/"+ais.get(i)+".txt", "0", false); //新建一个文件来存储数据
				}
				
				// s[0] and s[1] are CRLF-joined lists with the same number of entries.
				String[] s = getAiPushPaths(ais.get(i));
				String sourcePath = s[0];
				String targetPath = s[1];
				pushOcrList.add(new pushOcr(sourcePath, targetPath));
				
				relat.setOnClickListener(new itemClick(index));
				
				TextView textView = relat.findViewById(R.id.title);
				
				long size = getAiPushSize(ais.get(i));
				System.out.println("=======size:"+size);
				textView.setText("AI训练集-"+ais.get(i) + "[" +sizeToString(size)+ "]");
				
				
				ImageView iv = relat.findViewById(R.id.image);
				
				// Restores the tick only when both joined strings equal a saved pair exactly. If
				// files on disk were added or removed since saving, the strings differ and the row
				// starts unticked.
				if(isSelectData(sourcePath, targetPath)){
					iv.setImageResource(R.drawable.guagua_check_true1);
					select.add(true);
				}else{
					iv.setImageResource(R.drawable.guagua_check_false1);
					select.add(false);
				}
				
				index ++;
			}
			
		}
		
		{ //ppocr_v6相关文件
			
			// The ppocrV6 row appears only when getPpocrV6LackFiles reports an empty list.
			if(FloatingOcr.getPpocrV6LackFiles().size() == 0){
				String directory = Ones.sdFilePath + "/工程文件/ppocrV6";
				long totalSize = 0;
				String sourcePath = "";
				String targetPath = "";
				for(int k=0; k<FloatingOcr.PPOCRV6_FILES.length; k++){
					String fileName = FloatingOcr.PPOCRV6_FILES[k][0];
					
					// Separator goes before every entry except the first, so three files give
					// "a\r\nb\r\nc".
					if(k > 0){
						sourcePath += "\r\n";
						targetPath += "\r\n";
					}
					sourcePath += directory+"/"+fileName;
					targetPath += "ppocrV6/"+fileName;
					
					totalSize += MyFileHoop.getFileSize(directory+"/"+fileName);
				}
				
				RelativeLayout relat = (RelativeLayout)inflater.inflate(R.layout.guagua_items_right_check, null);
				adapter.addItem(relat);
				
				pushOcrList.add(new pushOcr(sourcePath, targetPath));
				
				relat.setOnClickListener(new itemClick(index));
				
				TextView textView = relat.findViewById(R.id.title);
				textView.setText("ppocrV6-模型和库" + "[" +sizeToString(totalSize)+ "]");
				
				ImageView iv = relat.findViewById(R.id.image);
				
				if(isSelectData(sourcePath, targetPath)){
					iv.setImageResource(R.drawable.guagua_check_true1);
					select.add(true);
				}else{
					iv.setImageResource(R.drawable.guagua_check_false1);
					select.add(false);
				}
				
				index ++;
				
			}
			
		}
		
		if(files.size() > 0){
			RelativeLayout relat = (RelativeLayout)inflater.inflate(R.layout.guagua_items_right_check, null);
			adapter.addItem(relat);
			// The kernel-2 row uses "ocr" for both paths and always starts unselected without
			// consulting the saved list.
			select.add(false);
			
			pushOcrList.add(new pushOcr("ocr", "ocr"));
			
			relat.setOnClickListener(new itemClick(index));
			
			TextView textView = relat.findViewById(R.id.title);
			textView.setText("OCR-内核2-[打包模板已自带]");
			index ++;
			
			
			for(int i=0; i<files.size(); i++){
				String src = files.get(i);
				if(src.endsWith(".traineddata")){
					//如果是.traineddata文件 那么就显示一下
					String zi = src.substring(0, src.length()-12); //去掉[.traineddata]的字
					
					fileStruct f = new fileStruct();
					String fileDis;
					// The description comes from note.txt when it has the key, otherwise from
					// myNote.txt.
					if(MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/字库/tessdata/note.txt", zi)!=null){
						f.fileName = files.get(i);
						fileDis = MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/字库/tessdata/note.txt", zi);
					}else{
						f.fileName = files.get(i);
						fileDis = MyFileHoop.readObject(Ones.sdFilePath+"/工程文件/字库/tessdata/myNote.txt", zi);
					}
					
					RelativeLayout r = (RelativeLayout)inflater.inflate(R.layout.guagua_items_right_check, null);
					
					adapter.addItem(r);
					
					// Font files are placed under words/ in the package.
					pushOcrList.add(new pushOcr(Ones.sdFilePath+"/工程文件/字库/tessdata/"+files.get(i), "words/"+files.get(i)));
					
					r.setOnClickListener(new itemClick(index));
					
					TextView t = r.findViewById(R.id.title);
					
					t.setText("OCR-内核1-"+fileDis+"["+sizeToString(MyFileHoop.getFileSize(Ones.sdFilePath+"/工程文件/字库/tessdata/"+files.get(i)))+"]");
					
					
					
					ImageView iv = r.findViewById(R.id.image);
					
					if(isSelectData(Ones.sdFilePath+"/工程文件/字库/tessdata/"+files.get(i), "words/"+files.get(i))){
						iv.setImageResource(R.drawable.guagua_check_true1);
						select.add(true);
					}else{
						iv.setImageResource(R.drawable.guagua_check_false1);
						select.add(false);
					}
					
					index ++;
				}
			}
		}
		
		
		// The adapter's view is attached once, after every row has been added.
		frame.addView(adapter.getView());
	}
	
	/**
	 * Collects files for one dataset in three groups, in order: paddle files, the yolo .so pair,
	 * then yolo model files. Each existing file adds a source path and a target path at the same
	 * index. Because <name>.label and <name>.txt appear in both the paddle and yolo groups, they
	 * are listed twice, under ai/ and yoloV26/ targets.
	 */
	private static String[] getAiPushPaths(String name){
		String dir = Ones.sdFilePath+"/工程文件/AI数据集/"+name;
		List<String> srcs = new ArrayList<>();
		List<String> paths = new ArrayList<>();
		{ //打包paddle
			String[] filenames = new String[]{
				"nb/model.nb",
				name+".label",
				name+".txt",
			};
			for(int i=0; i<filenames.length; i++){
				if(MyFileHoop.isExists(dir+"/"+filenames[i])){
					srcs.add(dir+"/"+filenames[i]);
					paths.add("ai/"+name+"/"+filenames[i]);
				}
			}
		}
		{ //其次打包yolo的so 如果同时有32和x86的文件，那么全部添加
			String so32path = Ones.sdFilePath + "/工程文件/yoloV26Lib/libyolov26ncnn32.so";
			String soX86path = Ones.sdFilePath + "/工程文件/yoloV26Lib/libyolov26ncnnx86.so";
			
			// The two libraries are added only together; if either is absent, neither is pushed.
			if(MyFileHoop.isExists(so32path) && MyFileHoop.isExists(soX86path)){
				srcs.add(so32path);
				paths.add("yoloV26/YoloV26Lib/libyolov26ncnn32.so");
				
				srcs.add(soX86path);
				paths.add("yoloV26/YoloV26Lib/libyolov26ncnnx86.so");
			}
			
		}
		{ //其次打包yoloV26
			String[] filenames = new String[]{
				"model/best.ncnn.param",
				"model/best.ncnn.bin",
				name+".label",
				name+".txt",
			};
			for(int i=0; i<filenames.length; i++){
				if(MyFileHoop.isExists(dir+"/"+filenames[i])){
					srcs.add(dir+"/"+filenames[i]);
					paths.add("yoloV26/AI数据集/"+name+"/"+filenames[i]);
				}
			}
		}
			
		String s = "";
		String p = "";
		// Joins both lists with CRLF so they can be stored as one pushOcr pair.
		for(int i=0; i<srcs.size(); i++){
			if(i > 0){
				s += "\r\n";
				p += "\r\n";
			}
			s += srcs.get(i);
			p += paths.get(i);
		}
		
		return new String[]{s,p};
	}
	
	/**
	 * Sums the same five per-dataset files that getAiPushPaths may include, for the size shown in
	 * the row title.
	 */
	private static long getAiPushSize(String name){
		long size = 0;
		String dir = Ones.sdFilePath+"/工程文件/AI数据集/"+name;
		String[] filenames = new String[]{
			"nb/model.nb",
			name+".label",
			name+".txt",
			"model/best.ncnn.param",
			"model/best.ncnn.bin",
		};
		for(int i=0; i<filenames.length; i++){
			size += MyFileHoop.getFileSize(dir+"/"+filenames[i]);
		}
		return size;
	}
	
	/**
	 * Integer division truncates. For example, 1536 gives "1KB" and 5000000 gives
	 * 5000000/1024=4882, then 4882/1024=4, so "4MB".
	 */
	private static String sizeToString(long size){
		String s = "";
		if(size < 1024){
			s = size+"B";
		}else if(size < 1024*1024){
			s = size/1024+"KB";
		}else{
			s = size/1024/1024+"MB";
		}
		return s;
	}
	
	/**
	 * The null test sits in the loop condition, so an unset saved list yields false.
	 */
	static boolean isSelectData(String sourcePath, String targetPath){ //判断是否已经被选择并打包好了的
		for(int i=0; Ones.packagingPushOcr!=null && i<Ones.packagingPushOcr.size(); i++){
			pushOcr pushOcr = Ones.packagingPushOcr.get(i);
			if(pushOcr.sourcePath.equals(sourcePath) && pushOcr.targetPath.equals(targetPath)){
				return true;
			}
		}
		return false;
	}
	

	
	static class okClick implements View.OnClickListener { //确定按钮
		@Override
		public void onClick(View p1){
			// Saving must come before quit, because quit reads Ones.packagingPushOcr to decide the
			// outer checkbox state.
			getSelectData();
			quit();
		}
	}
	
	static void getSelectData(){ //保存选中的项
		// Replaces the saved list outright. Selecting nothing leaves an empty, non-null list,
		// which quit treats as unchecked.
		Ones.packagingPushOcr = new ArrayList<>();
		
		for(int i=0; i<select.size(); i++){
			if(select.get(i)){
				Ones.packagingPushOcr.add(pushOcrList.get(i));
			}
		}
	}
	
	/**
	 * Cancel leaves Ones.packagingPushOcr untouched, so the outer checkbox returns to the state of
	 * the last confirmed selection.
	 */
	static class quitClick implements View.OnClickListener { //退出按钮
		@Override
		public void onClick(View p1)
		{
			quit();
		}
	}
	
	/**
	 * Each instance remembers its row position; taps flip the flag in select and swap the icon
	 * together so the two stay consistent.
	 */
	static class itemClick implements View.OnClickListener {
		
		int mIndex;
		
		itemClick(int index){
			this.mIndex = index;
		}
		
		@Override
		public void onClick(View p1){
			int count = adapter.getCount();
			// Relies on rows having been added to the adapter in the same order as index was
			// counted in getData.
			View r = adapter.getItem(mIndex);
			ImageView iv = r.findViewById(R.id.image);
			
			if(select.get(mIndex)){
				iv.setImageResource(R.drawable.guagua_check_false1);
				select.set(mIndex, false);
			}else{
				iv.setImageResource(R.drawable.guagua_check_true1);
				select.set(mIndex, true);
			}
			
		}
	}
	
	static void quit(){
		//根据选中的内容确定是否选中右侧checkbox
		if(Ones.packagingPushOcr!=null && Ones.packagingPushOcr.size() > 0){
			mCheck.setChecked(true);
		}else{
			mCheck.setChecked(false);
		}
		
		// mDialog belongs to the layout_list_yesno created in messageBox, so quit only works after
		// messageBox has shown the dialog.
		ll_yesno.mDialog.dismiss();
	}
}
