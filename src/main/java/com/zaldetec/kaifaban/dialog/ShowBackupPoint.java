/*
 * Dialog for choosing one of three options in each of three rows, saved as text files under the
 * user configuration folder. onCreateView reads each file, maps "100" to option 1, "200" to option
 * 2 and anything else to option 0, and highlights the matching view in yellow while the other two
 * stay light grey. Taps update sel1, sel2 or sel3 and the highlight. OK writes each choice back as
 * choice times 100 and dismisses, while Cancel dismisses without writing.
 */
package com.zaldetec.kaifaban.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.dialog.base.BaseDialog;
import com.zaldetec.kaifaban.dialog.base.CornerUtils;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;

public class ShowBackupPoint extends BaseDialog<ShowBackupPoint> {

	public ShowBackupPoint(Context context) {
		super(context);
	}

	private TextView tv_cancel,tv_ok;

	/**
	 * Each row is three views: tv_2 to tv_4 for the first file, tv_6 to tv_8 for the second and
	 * tv_10 to tv_12 for the third. The first view of a row is option 0.
	 */
	private TextView tv_2,tv_3,tv_4;
	private TextView tv_6,tv_7,tv_8;
	private TextView tv_10,tv_11,tv_12;

	@Override
	public View onCreateView() {
		widthScale(0.9f);
		View inflate = View.inflate(mContext, R.layout.dialog_backup_prot, null);
		tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
		tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
		tv_2 = (TextView) inflate.findViewById(R.id.textView2);
		tv_3 = (TextView) inflate.findViewById(R.id.textView3);
		tv_4 = (TextView) inflate.findViewById(R.id.textView4);
		tv_6 = (TextView) inflate.findViewById(R.id.textView6);
		tv_7 = (TextView) inflate.findViewById(R.id.textView7);
		tv_8 = (TextView) inflate.findViewById(R.id.textView8);
		tv_10 = (TextView) inflate.findViewById(R.id.textView10);
		tv_11 = (TextView) inflate.findViewById(R.id.textView11);
		tv_12 = (TextView) inflate.findViewById(R.id.textView12);
		
		// Each result is compared with equals directly, so readFile must return a non-null string
		// here.
		String sel1 = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/登录备用端口.txt");
		String sel2 = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/打包备用端口.txt");
		String sel3 = MyFileHoop.readFile(Ones.sdFilePath+"/工程文件/用户配置/下载备用端口.txt");
		// Example: a file holding "200" gives sel1 = 2 and highlights tv_4. "0", empty text or any
		// other value falls to the else branch, gives 0 and highlights tv_2.
		if(sel1.equals("100")){
			this.sel1 = 1;
			tv_2.setBackgroundColor(Color.rgb(243, 243, 243));
			tv_3.setBackgroundColor(Color.rgb(243, 243, 0));
			tv_4.setBackgroundColor(Color.rgb(243, 243, 243));
		}else if(sel1.equals("200")){
			this.sel1 = 2;
			tv_2.setBackgroundColor(Color.rgb(243, 243, 243));
			tv_3.setBackgroundColor(Color.rgb(243, 243, 243));
			tv_4.setBackgroundColor(Color.rgb(243, 243, 0));
		}else{
			this.sel1 = 0;
			tv_2.setBackgroundColor(Color.rgb(243, 243, 0));
			tv_3.setBackgroundColor(Color.rgb(243, 243, 243));
			tv_4.setBackgroundColor(Color.rgb(243, 243, 243));
		}
		if(sel2.equals("100")){
			this.sel2 = 1;
			tv_6.setBackgroundColor(Color.rgb(243, 243, 243));
			tv_7.setBackgroundColor(Color.rgb(243, 243, 0));
			tv_8.setBackgroundColor(Color.rgb(243, 243, 243));
		}else if(sel2.equals("200")){
			this.sel2 = 2;
			tv_6.setBackgroundColor(Color.rgb(243, 243, 243));
			tv_7.setBackgroundColor(Color.rgb(243, 243, 243));
			tv_8.setBackgroundColor(Color.rgb(243, 243, 0));
		}else{
			this.sel2 = 0;
			tv_6.setBackgroundColor(Color.rgb(243, 243, 0));
			tv_7.setBackgroundColor(Color.rgb(243, 243, 243));
			tv_8.setBackgroundColor(Color.rgb(243, 243, 243));
		}
		if(sel3.equals("100")){
			this.sel3 = 1;
			tv_10.setBackgroundColor(Color.rgb(243, 243, 243));
			tv_11.setBackgroundColor(Color.rgb(243, 243, 0));
			tv_12.setBackgroundColor(Color.rgb(243, 243, 243));
		}else if(sel3.equals("200")){
			this.sel3 = 2;
			tv_10.setBackgroundColor(Color.rgb(243, 243, 243));
			tv_11.setBackgroundColor(Color.rgb(243, 243, 243));
			tv_12.setBackgroundColor(Color.rgb(243, 243, 0));
		}else{
			this.sel3 = 0;
			tv_10.setBackgroundColor(Color.rgb(243, 243, 0));
			tv_11.setBackgroundColor(Color.rgb(243, 243, 243));
			tv_12.setBackgroundColor(Color.rgb(243, 243, 243));
		}

		// The tags carry the number in each view's name, so the shared tvClick handler can tell
		// which view was tapped.
		tv_2.setTag(2);
		tv_3.setTag(3);
		tv_4.setTag(4);
		tv_6.setTag(6);
		tv_7.setTag(7);
		tv_8.setTag(8);
		tv_10.setTag(10);
		tv_11.setTag(11);
		tv_12.setTag(12);
		
		tv_2.setOnClickListener(new tvClick());
		tv_3.setOnClickListener(new tvClick());
		tv_4.setOnClickListener(new tvClick());
		tv_6.setOnClickListener(new tvClick());
		tv_7.setOnClickListener(new tvClick());
		tv_8.setOnClickListener(new tvClick());
		tv_10.setOnClickListener(new tvClick());
		tv_11.setOnClickListener(new tvClick());
		tv_12.setOnClickListener(new tvClick());
		inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
		return inflate;
	}
	/**
	 * Field initializers run at construction, before onCreateView, so these zeros do not overwrite
	 * the values loaded from the files.
	 */
	int sel1 = 0,sel2 = 0,sel3 = 0;
	@Override
	public void setUiBeforShow() {
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Writes choice times 100, so option 0 is saved as "0". On the next open, "0"
				// falls to the else branch and maps back to option 0, so the round trip stays
				// consistent.
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/登录备用端口.txt", sel1*100+"", false);
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/打包备用端口.txt", sel2*100+"", false);
				MyFileHoop.writeFile(Ones.sdFilePath+"/工程文件/用户配置/下载备用端口.txt", sel3*100+"", false);
				dismiss();
			}
		});



	}
	
	class tvClick implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The tag was stored as an Integer, so the cast unboxes it. A tag outside the nine
			// values leaves the state unchanged.
			int index = (int) v.getTag();
			// Each tag selects one option of one row: 2–4 set sel1 to 0–2, 6–8 set sel2 and 10–12
			// set sel3. The same yellow and grey pattern as in onCreateView keeps exactly one view
			// per row highlighted.
			if(index == 2){
				sel1 = 0;
				tv_2.setBackgroundColor(Color.rgb(243, 243, 0));
				tv_3.setBackgroundColor(Color.rgb(243, 243, 243));
				tv_4.setBackgroundColor(Color.rgb(243, 243, 243));
			}else if(index == 3){
				sel1 = 1;
				tv_2.setBackgroundColor(Color.rgb(243, 243, 243));
				tv_3.setBackgroundColor(Color.rgb(243, 243, 0));
				tv_4.setBackgroundColor(Color.rgb(243, 243, 243));
			}else if(index == 4){
				sel1 = 2;
				tv_2.setBackgroundColor(Color.rgb(243, 243, 243));
				tv_3.setBackgroundColor(Color.rgb(243, 243, 243));
				tv_4.setBackgroundColor(Color.rgb(243, 243, 0));
			}else if(index == 6){
				sel2 = 0;
				tv_6.setBackgroundColor(Color.rgb(243, 243, 0));
				tv_7.setBackgroundColor(Color.rgb(243, 243, 243));
				tv_8.setBackgroundColor(Color.rgb(243, 243, 243));
			}else if(index == 7){
				sel2 = 1;
				tv_6.setBackgroundColor(Color.rgb(243, 243, 243));
				tv_7.setBackgroundColor(Color.rgb(243, 243, 0));
				tv_8.setBackgroundColor(Color.rgb(243, 243, 243));
			}else if(index == 8){
				sel2 = 2;
				tv_6.setBackgroundColor(Color.rgb(243, 243, 243));
				tv_7.setBackgroundColor(Color.rgb(243, 243, 243));
				tv_8.setBackgroundColor(Color.rgb(243, 243, 0));
			}else if(index == 10){
				sel3 = 0;
				tv_10.setBackgroundColor(Color.rgb(243, 243, 0));
				tv_11.setBackgroundColor(Color.rgb(243, 243, 243));
				tv_12.setBackgroundColor(Color.rgb(243, 243, 243));
			}else if(index == 11){
				sel3 = 1;
				tv_10.setBackgroundColor(Color.rgb(243, 243, 243));
				tv_11.setBackgroundColor(Color.rgb(243, 243, 0));
				tv_12.setBackgroundColor(Color.rgb(243, 243, 243));
			}else if(index == 12){
				sel3 = 2;
				tv_10.setBackgroundColor(Color.rgb(243, 243, 243));
				tv_11.setBackgroundColor(Color.rgb(243, 243, 243));
				tv_12.setBackgroundColor(Color.rgb(243, 243, 0));
			}
		}
	}
}
