/*
 * Floating panel that lists dot-matrix patterns and lets the user attach text to them in the
 * current project's font library. Each entry is a string of "$"-separated fields. Four fields are
 * an unnamed pattern, and five fields put the assigned text in front. The list comes either from
 * patterns generated out of a fixed bitmap (mStart 0 or 1), each swapped for its named library
 * line when one matches, or straight from the library file (mStart 2). Selecting a row renders a
 * preview and relabels the add button; the add, replace and delete dialogs rewrite the library
 * .txt file, and saving also updates a JSON .pz file keyed by the static colors value.
 */
package com.zaldetec.kaifaban.guagua.floating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.compatibility.MyBitmapFactory;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.file.fileList;
import com.zaldetec.kaifaban.guagua.floating.work.WorkMake;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*====================点阵字库窗口==========*/
public class FloatingWorkDot extends LinearLayout {

	private float xInScreen;
	private float xDownInScreen;
	private float yDownInScreen;
	private float yInScreen;
	public RelativeLayout mView;
	public Context mContext = null;
	private double xRatio;
	private double yRatio;
	private int mSeCha = 50;

	private int mX = -1;
	private int mY = -1;
	private String params = "";

	/**
	 * Read only when mStart is 1 and passed to GenerateDotsMore, so they must be set before the
	 * panel is constructed.
	 */
	public static int lineSpacing;
	public static int columnSpacing;
	private String mImagePath;
	private int mStart = 1;//0:生成单个点阵,1:生成多个点阵,2:打开字库
	private Rect mShowRect = null;
	private fileList fl;


	/**
	 * Key in the .pz JSON object under which every text saved for the current pattern is stored,
	 * joined with "|".
	 */
	public static String colors = "";

	/**
	 * w and h size the inner RelativeLayout, not this layout. startLvSe runs immediately, so the
	 * static spacing values, Ones.gcName and WorkMake.mWorkName must already hold what the panel
	 * should use.
	 */
	public FloatingWorkDot(Context context, int w, int h, int start){
		super(context);
		this.mContext = context;
		this.mStart = start;
		
		LayoutInflater.from(context).inflate(R.layout.guagua_work_dot, this);
		mView = (RelativeLayout) findViewById(R.id.lvse);		
		
		mView.getLayoutParams().width = w;
		mView.getLayoutParams().height = h;

		startLvSe();
	}

	/*============生成点阵列表并设置按钮事件====*/
	void startLvSe(){

		guagua  mGuagua = new guagua();
		
		// The source bitmap has a fixed path; if it is missing the generated list stays empty.
		String imagepath = Ones.sdFilePath + "/工程文件/点阵图.bmp";			
		String   sStrdots = "";
		String[] sArrayDots;
		List<String> sList = new ArrayList<String>();
		if(MyFileHoop.isExists(imagepath))//如果存在此文件
		{			
			if(mStart == 0){
				sStrdots = mGuagua.GenerateDotsSingle(imagepath);
			}
			else if(mStart == 1){
				sStrdots = mGuagua.GenerateDotsMore(imagepath,lineSpacing,columnSpacing);
			}
		
			
			// Results are separated by CRLF. Each one goes through getWorkDots so that a pattern
			// already named in the library shows as its five-field line.
			if(sStrdots.length()>0){
				sArrayDots = sStrdots.split("\r\n");			
				for(int i=0; i<sArrayDots.length; i++)
				{
					sList.add(getWorkDots(sArrayDots[i]));		
				}	
	 		}
		}	
		
		/*取消按钮*/
		Button mButton = (Button) mView.findViewById(R.id.button2);
		mButton.setOnClickListener(new quitLvSe());
		
		/*添加按钮*/
		Button mButton1 = (Button) mView.findViewById(R.id.button1);
		mButton1.setOnClickListener(new okLvSe());
		
		/*删除按钮*/
		Button mButton3 = (Button) mView.findViewById(R.id.button3);
		mButton3.setOnClickListener(new delDotsClick());
		
		/*提示文本标签*/
		TextView mTextView = (TextView) mView.findViewById(R.id.textView5);
		mTextView.setText("小提示:不能使用带有|$符号的名称,添加到字库");
		
		/*打开字库按钮*/
		Button mButton6 = (Button) mView.findViewById(R.id.button6);
		mButton6.setOnClickListener(new selFileClick());
		mButton6.setTextSize(12);
		
		/*返回按钮*/
		Button mButton7 = (Button) mView.findViewById(R.id.but_back);
		mButton7.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FloatingShow.removeWorkDotWindow(mContext);				
			}
		});
		
		// Mode 2 generates nothing above. loadWorkDots builds its own adapter and listener, so
		// returning here skips the duplicate list setup below.
		if(mStart == 2)
		{
			loadWorkDots();
			return;
		}

		/*=====点阵列表======*/
		ListView mListView1 = (ListView) mView.findViewById(R.id.listView2);

		/* 生成动态数组，加入数据 */
        myAdapter arr_adapter;
        //为listAdapter生成适配器
        arr_adapter=new myAdapter(mContext,sList); //调用adapter
        arr_adapter.setSingle(true);
        arr_adapter.SetItemHeightDp(40);
        mListView1.setAdapter(arr_adapter); //添加适配器
        // The first row is selected and previewed so that add and delete have a target without a
        // tap.
        if(arr_adapter.getCount()>0){
            arr_adapter.SetSelItem(0);
	        mListView1.setSelection(0);
	        showDotsImage(arr_adapter.getSelItemText());
        }

        /*为listView添加监听事件*/
    	mListView1.setOnItemClickListener(new dotSelList());  
    	//按选中点阵设置按钮文字
    	Button mButtonAdd = (Button) findViewById(R.id.button1);
    	// Five fields mean the selected pattern already has text in the library, so the button
    	// offers an update instead of an add.
    	String[] sArrayDots1 = arr_adapter.getSelItemText().split("\\$");	    	
    	if(sArrayDots1.length == 5){
    		mButtonAdd.setText("更新点阵对应文字");
		}else{
			mButtonAdd.setText("添加到字库");
		}	
	}
	
	//打开工程的点阵文字库
	public void loadWorkDots()
	{			
		// With no library chosen, the list gets no adapter and no click listener.
		if(WorkMake.mWorkName.equals(""))
    	{
			return;
		}
		
		String[] sArrayDots;  
        String[] sArrayDots1;  
		String filePath = "";
		filePath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/字库/" + WorkMake.mWorkName + ".txt";
		String mMess = MyFileHoop.readFile(filePath); //读取文件	       
		sArrayDots = mMess.split("\r\n");   	
    	List<String> sList = new ArrayList<String>();
    	for(int i=0; i<sArrayDots.length; i++)
		{
    		sArrayDots1 = sArrayDots[i].split("\\$");		    	
	    	// Only five-field lines, the named patterns, are listed; blank lines and lines of any
	    	// other shape are dropped.
	    	if(sArrayDots1.length == 5){
	    		sList.add(sArrayDots[i]);
		    }		    
		}				
		/*=====点阵列表======*/
		ListView mListView1 = (ListView) mView.findViewById(R.id.listView2);

		/* 生成动态数组，加入数据 */
        myAdapter arr_adapter;
        //为listAdapter生成适配器
        arr_adapter=new myAdapter(mContext,sList); //调用adapter
        arr_adapter.setSingle(true);
        arr_adapter.SetItemHeightDp(40);
        mListView1.setAdapter(arr_adapter); //添加适配器
        if(arr_adapter.getCount()>0){
            arr_adapter.SetSelItem(0);
	        mListView1.setSelection(0);
	        showDotsImage(arr_adapter.getSelItemText());
        }
        
        /*为listView添加监听事件*/
    	mListView1.setOnItemClickListener(new dotSelList());  
    	
    	//按选中点阵设置按钮文字
    	Button mButtonAdd = (Button) findViewById(R.id.button1);
    	String[] sArrayDots2 = arr_adapter.getSelItemText().split("\\$");	    	
    	if(sArrayDots2.length == 5){
    		mButtonAdd.setText("更新点阵对应文字");
		}else{
			mButtonAdd.setText("添加到字库");
		}		
	}
	
	/**
	 * Looks up a four-field pattern in the library by comparing its first field with the second
	 * field of each five-field line. For example, "a$b$c$d" matches "X$a$p$q$r" and returns that
	 * library line. Only that one field is compared. The input comes back unchanged when no
	 * library is selected, when it does not have four fields, or when nothing matches. The file is
	 * read again on every call.
	 */
	String getWorkDots(String dots)
	{	
		if(WorkMake.mWorkName.equals(""))
    	{
			return dots;
		}
		
		String[] sArrayDots;  
		String[] sArrayDots1 = dots.split("\\$");	    	
    	if(sArrayDots1.length != 4){
    		return dots;
    	}
		
		/*从工程字库中读取*/
		String filePath = "";
		filePath = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/字库/" + WorkMake.mWorkName + ".txt";
		String mMess = MyFileHoop.readFile(filePath); //读取文件	       
		sArrayDots = mMess.split("\r\n");   			
    	for(int i=0; i<sArrayDots.length; i++)
		{
    		String[] sArrayDots2 = sArrayDots[i].split("\\$");		    	
	    	if(sArrayDots2.length == 5){
	    		if(sArrayDots2[1].equals(sArrayDots1[0])){
	    			return sArrayDots[i];
				}
		    }		    
		}		
		return dots;
	}
	
	//显示文字图片
	void showDotsImage(String nameDots){
		
		int I;
		String[] sArrayDots1 = nameDots.split("\\$");
		System.out.println("========FloatingWorkDot_3:"+sArrayDots1.length);	    	
    	if(sArrayDots1.length == 5){    		
            I = 0;
    	}else{
    		I = -1;
    	} 
    	
    	//显示对应文字
		TextView mTextview = (TextView) findViewById(R.id.tv_dot_name);
		if(I == 0)
			mTextview.setText("对应文字:"+ sArrayDots1[I]);
		else
			mTextview.setText("对应文字:");
		
		// Four or five fields are enough to render. GenerateDotsImage writes the preview to
		// imagePath, which is then decoded; its returned string is only logged. A null bitmap
		// leaves the previous image in place.
		if(sArrayDots1.length >= 4){
			String imagePath = Ones.sdFilePath + "/工程文件/点阵预览图.bmp";
			guagua  mGuagua = new guagua();
			String imagePic = mGuagua.GenerateDotsImage(nameDots, imagePath);			
			System.out.println("========FloatingWorkDot_4:"+imagePic);   			
	   		ImageView mImageView = (ImageView)mView.findViewById(R.id.imageView2);
			 /*设置图片*/
			Bitmap bitmap = MyBitmapFactory.decodeFile(imagePath);
			if(bitmap != null){
				mImageView.setImageBitmap(bitmap);
			}
		}
	}
	
	//退出
	private void quit(){
		// Quitting also closes the bin window, not just this panel.
		FloatingShow.removeWorkBinWindow(mContext);
		FloatingShow.removeWorkDotWindow(mContext);
	}

	/*========取消事件======*/
	private final class quitLvSe implements OnClickListener{
		public void onClick(View v) {
			quit();
		}
	}

	/*========保存事件=========*/
	private final class okLvSe implements OnClickListener{
		/**
		 * The field lets yesClick read what was typed; every click builds a new EditText and
		 * dialog.
		 */
		EditText editText = null;
		public void onClick(View v) {

			editText = new EditText(v.getContext());
			editText.setTextColor(Color.rgb(0, 0, 0));
			editText.setHint("点阵对应的文字");
			messageBox.edit_YesNo(mContext, "输入对应文字",editText, "加入到字库", new yesClick(),"取消",null);

		}

		private class yesClick implements DialogInterface.OnClickListener
		{
			/**
			 * mDots holds only the four dot fields, without a name, and mName holds the typed
			 * text. onClick sets both before saveWork runs.
			 */
			String mDots;
			String mName;	
			
			/**
			 * Rewrites the library. Every five-field line whose dot part equals mDots is renamed
			 * to mName, and its old text is kept in mColorName for the .pz update. Blank lines are
			 * dropped and all other lines are kept with CRLF. If nothing matched, a new line is
			 * appended without a trailing CRLF.
			 */
			void saveWork(){
				String name = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/字库/" + WorkMake.mWorkName + ".txt";
			    String mMess = MyFileHoop.readFile(name); //读取文件			       
			    String mm[] = mMess.split("\r\n");  
			    String   mmm = "";
			    String dots = "";
			    String dots2 = "";
			    String mColorName = mName;
			    boolean mIsTrue = true;
			    for(int i=0; i<mm.length; i++)
				{
			    	String[] mmm1 = mm[i].split("\\$");
			    	dots2 = mm[i];
			    	if(mmm1.length == 5){
			    		dots = mmm1[1] + "$" + mmm1[2] + "$" + mmm1[3] + "$" + mmm1[4];
			    		if(dots.equals(mDots)){
			    			mColorName = mmm1[0];
			    			dots2 = mName + "$" + dots;
			    			mIsTrue = false;
						}
			    	}			    	
			    	if(dots2.length()>0)
			    		mmm += dots2 + "\r\n";	
				}
			    if(mIsTrue){
			    	mmm += mName + "$" + mDots;
				}
			    
			    MyFileHoop.writeFile(name, mmm,false);
			    
			    /*刷新列表*/
			    ListView mListView1 = (ListView) mView.findViewById(R.id.listView2);
		        // Writes the five-field text into the selected row and re-sets the adapter so the
		        // list redraws the new name.
		        myAdapter arr_adapter = (myAdapter)mListView1.getAdapter();
		        int selItem = arr_adapter.GetSelItem(); 
		        String   sStrdots = mName + "$" + mDots;
		        arr_adapter.setItemText(selItem, sStrdots);	
		        mListView1.setAdapter(arr_adapter); //添加适配器
		        arr_adapter.setSingle(true);
		        arr_adapter.SetItemHeightDp(40);
		        mListView1.setSelection(arr_adapter.GetSelItem()); 
		        
				TextView mTextView = (TextView) findViewById(R.id.tv_dot_name);				
				mTextView.setText("对应文字:"+mName);
				System.out.println("=====setText:"+!mIsTrue+","+mName + "$" + mDots);
			    /*保存对应颜色*/
			    String pzname = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/字库/" + WorkMake.mWorkName + ".pz";
			    String mPZ = MyFileHoop.readFile(pzname); //读取文件	
			    // An empty read is treated as an empty JSON object so that parsing succeeds.
			    if(mPZ.equals(""))
		    		   mPZ = "{}";
			    try {
					JSONObject mJSON = new JSONObject(mPZ);
					// A new key stores the name alone. Otherwise the value is a "|"-joined list:
					// replacing A with C in "A|B|" gives "C|B|", while adding C to "A|B|" gives
					// "A|B|C|".
					if(mJSON.isNull(colors)){
						mJSON.put(colors, mName);
					}else{
						String mm_ = "";
						String[] mm1 = mJSON.getString(colors).split("\\|");
						boolean mIsFind = false;
				    	 for(int i=0; i<mm1.length; i++){
				    		 //替换原有的文字
				    		 if(!mIsTrue && mm1[i].equals(mColorName)){
				    			 mm_ += mName + "|";
				    			 mIsFind = true;
				    		 }else
				    		 {
				    			 // Empty segments, such as the one after a trailing "|", are
				    			 // skipped.
				    			 if(mm1[i].length()<=0)
				    				 continue;
				    			 mm_ += mm1[i] + "|";
				    			 if(mm1[i].equals(mName)){
				    				 mIsFind = true;
				    			 }
				    		 }
						}				    	
						 // The name is appended only when it was neither substituted nor already
						 // present, so no entry is listed twice.
						 if(!mIsFind)
				    		   mm_ += mName + "|";
						mJSON.put(colors, mm_);
					}
					MyFileHoop.writeFile(pzname, mJSON.toString(),false); //保存文件
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			/**
			 * Checks, in order, that there is typed text, a selected library, a selected row and a
			 * four- or five-field entry, and stops with a message at the first check that fails.
			 */
			public void onClick(DialogInterface dialog, int which) {
				mName = editText.getText().toString();
				if(mName.length()<1){
					messageBox.Yes(mContext, "一键玩提示", "对应文字不能为空！", "知道了！", null);
					return;
				}
				if(WorkMake.mWorkName.length()<1){
					messageBox.Yes(mContext, "一键玩提示", "你还没有选择字库,请先选择一个字库！", "知道了！", null);
					return;
				}
				ListView mListView1 = (ListView) mView.findViewById(R.id.listView2);
		        myAdapter arr_adapter = (myAdapter)mListView1.getAdapter();
		        // This local shadows the field. It is the full selected text, while this.mDots
		        // receives only the dot part.
		        String  mDots = arr_adapter.getSelItemText();
		        if(mDots.equals("")){
					messageBox.Yes(mContext, "一键玩提示", "你还没有选择一个点阵,请在左侧列表中选择一个点阵!", "知道了!", null);
					return;
				}
		        String[] sName = mDots.split("\\$");
				if(sName.length ==5 || sName.length ==4){					
					this.mDots = mDots.toString();
					// A five-field selection drops its leading name so that saveWork compares dot
					// fields only.
					if(sName.length ==5)
						this.mDots = sName[1] + "$" +sName[2]  + "$" +sName[3]  + "$" +sName[4];
				}else{
					messageBox.Yes(mContext, "一键玩提示", "点阵格式错误!", "知道了!", null);
					return;
				}					
				
				String nameDots_ = getWorkDots(mDots);
				
				// For a four-field row, an unchanged result means the library has no match, so the
				// pattern is new and is saved without asking.
				if(nameDots_.equals(mDots) && sName.length != 5){
					saveWork();
					return;
				}
				//获得字库中已有的对应文字
				String  nameDots = nameDots_.substring(0, nameDots_.indexOf("$"));
				if(mName.equals(nameDots)){
					messageBox.Yes(mContext, "一键玩提示", "已添加成功!", "好的!", null);
					return;
				}
				//如果相同点阵已有其他文字,则提示替换
				messageBox.YesNo(mContext, "文字替换提示!", "当前字库已经包含,相同点阵图的文字["+nameDots+"]"
						+ "是否替换为["+mName+"]?", "替换", new replaceClick(), "取消", null);													
			}
			/*=======替换对应文字===*/
			private class replaceClick implements DialogInterface.OnClickListener
			{
				public void onClick(DialogInterface dialog, int which) {
					saveWork();
				}
			}
		}
	}
	
	/**
	 * Highlights the clicked row the same way dotSelList does, but shows no preview and changes no
	 * button.
	 */
	public class paramList implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListView mListView1 =(ListView)parent;
	        myAdapter arr_adapter = (myAdapter)mListView1.getAdapter();
	        arr_adapter.SetSelItem(position);
	        View subview = null; 
	        // getChildAt only covers rows currently on screen, so indexes beyond them return null
	        // and are skipped.
	        for(int i=0;i<mListView1.getCount(); i++)
	        {
	            subview = mListView1.getChildAt(i); 
	            if(subview != null)            	
	            {
	            	if(subview == view)
		            {
	            		subview.setBackgroundColor(arr_adapter.GetItemSelColor());
		            }
		            else
		            {
		            	subview.setBackgroundColor(arr_adapter.GetItemBackColor());
		            }
	            }
	        } 
	        arr_adapter.GetSelItem();
	        arr_adapter.getCount();
		}
	}
	
	/*=========删除按钮事件=========*/
	class delDotsClick implements View.OnClickListener
	{
		/**
		 * Set on each click to the selected text; delClick removes library lines equal to it.
		 */
		String mDots;

		public void onClick(View v) {
			ListView mListView1 = (ListView) mView.findViewById(R.id.listView2);
	        myAdapter arr_adapter = (myAdapter)mListView1.getAdapter();
	        
	        mDots = arr_adapter.getSelItemText();
	        String[] mm_ = mDots.split("\\$");
			// A four-field pattern is not in the library, so it is only removed from the list. The
			// selection is then clamped to the last row, which becomes -1 when the list is empty.
			if(mm_.length==4){
				arr_adapter.delItem(arr_adapter.GetSelItem());
		        mListView1.setAdapter(arr_adapter); //添加适配器
		        if(arr_adapter.GetSelItem()>=arr_adapter.getCount()){
					arr_adapter.SetSelItem(arr_adapter.getCount()-1);
				}
		        if(arr_adapter.getCount()>0){
			        mListView1.setSelection(arr_adapter.GetSelItem());
		        }
		        return;
			}else if(mm_.length==5){
				// A five-field entry lives in the library file, so deleting it needs confirmation
				// first.
				messageBox.YesNo(mContext, "删除字库中文字", "你确定要删除字库中的文字<"+ mm_[0] + ">?",
						"确定删除", new delClick(), "取消" , null);
		        return;
			}
		}
		/*=======删除字库中的点阵===*/
		private class delClick implements DialogInterface.OnClickListener
		{
			public void onClick(DialogInterface dialog, int which) {
				String name = Ones.sdFilePath + "/工程文件/" + Ones.gcName + "/字库/" + WorkMake.mWorkName + ".txt";
			    String mMess = MyFileHoop.readFile(name); //读取文件			       
			    String mm[] = mMess.split("\r\n");  
			    String   mmm = "";
			    for(int i=0; i<mm.length; i++)
				{
			    	String mmm1 = mm[i];
			    	// Whole-line equality removes every identical line, and blank lines are
			    	// dropped at the same time.
			    	if(!mmm1.equals(mDots) && mmm1.length() > 0){
			    		mmm += mmm1 + "\r\n";
					}				    				    	
				}		    
				 MyFileHoop.writeFile(name, mmm,false);
				 ListView mListView1 = (ListView) mView.findViewById(R.id.listView2);
			     myAdapter arr_adapter = (myAdapter)mListView1.getAdapter();
			     arr_adapter.delItem(arr_adapter.GetSelItem());
			     mListView1.setAdapter(arr_adapter); //添加适配器
		         if(arr_adapter.GetSelItem()>=arr_adapter.getCount()){
						arr_adapter.SetSelItem(arr_adapter.getCount()-1);
					}
			     if(arr_adapter.getCount()>0)
			         mListView1.setSelection(arr_adapter.GetSelItem());
			}
		}
	}
	
	/*========选择字库类===*/
	class selFileClick implements View.OnClickListener {
	     public void onClick(View v) {
	    	// Opens the library picker; this panel is not reloaded from here.
	    	WorkMake.ShowWorkManage(mContext, false);
	     }
	}	
	
	/*=======选择列表按钮=======*/
	public class dotSelList implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
			ListView mListView1 =(ListView)parent;
	        myAdapter arr_adapter = (myAdapter)mListView1.getAdapter();
	        arr_adapter.SetSelItem(position);
	        View subview = null; 
	        for(int i=0;i<mListView1.getCount(); i++)
	        {
	            subview = mListView1.getChildAt(i); 
	            if(subview != null)            	
	            {
	            	if(subview == arg1)
		            {	            		
	            		subview.setBackgroundColor(arr_adapter.GetItemSelColor());		            	
		            }
		            else
		            {		            	
		            	subview.setBackgroundColor(arr_adapter.GetItemBackColor());
		            }
	            }
	        } 
	        /*选择的点阵*/
	        String selDots = arr_adapter.getSelItemText(); 
	        // A row with no "$" is not a pattern, so only the highlight changes.
	        if(selDots.indexOf("$")==-1)
	        	return;
	        
	        showDotsImage(selDots);
	        
	        String[] sArrayDots2 = selDots.split("\\$");	    	
	    	if(sArrayDots2.length == 5){
	    		Button mButtonAdd = (Button) findViewById(R.id.button1);
	    		mButtonAdd.setText("更新点阵对应文字");
			}else{
				Button mButtonAdd = (Button) findViewById(R.id.button1);
	    		mButtonAdd.setText("添加到字库");
			}			 
		}
	}
	
	/*=======设置参数====*/
	public void setMyViewRect(View view, int x, int y, int w,int h) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = h;
		layoutParams.width = w;
		((ViewGroup.MarginLayoutParams) layoutParams).setMargins(x, y, 0, 0);// 设置组件离父布局左边和顶边的距离
		view.setLayoutParams(layoutParams);
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {       
		super.onConfigurationChanged(newConfig);
		// A configuration change closes the panel instead of laying it out again.
		FloatingShow.removeWorkDotWindow(mContext);
	}

}
