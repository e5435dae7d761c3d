/*
 * Opens a dialog that lists the current plugin file as a tree and lets the user pick a node whose
 * data holds color-search parameters. Tapping a node stores its data in selParams and shows it in
 * the tip line. The select button accepts the pick only if isZhaoSe recognises it; otherwise the
 * tip turns red. The close button cancels the dialog. The listeners share the dialog, tip and
 * selParams fields, so onClick must run before any of them fires.
 */
package com.zaldetec.kaifaban.guagua.floating.QuSe;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.bean.FileBean;
import com.zaldetec.kaifaban.guagua.bean.Node;
import com.zaldetec.kaifaban.guagua.config.configImage;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.my_check_Tree_Adapter;
import com.zaldetec.kaifaban.guagua.listview.treeNodeClick;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.script.myCheckTreeCtrl;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class selPluginClick implements View.OnClickListener{
	
	private RelativeLayout mLayout = null;
	private TextView mTip = null;
	private AlertDialog mDialog = null;
	private String selParams = "";
	
	private RelativeLayout mHead;
	private ListView mListView;
	private my_check_Tree_Adapter<FileBean> mAdapter;
	private myCheckTreeCtrl mTree;
	
	@Override
	public void onClick(View v) {
		
		// Nothing opens without a script window, since the plugin path is built from its script
		// and plugin names.
		if( FloatingShow.createScriptWindow == null ){
			return;
		}
		
		// Clears any earlier pick so that reopening the dialog does not accept a stale selection.
		selParams = "";
		String mScriptName = FloatingShow.createScriptWindow.mScriptName;
		String mPluginName = FloatingShow.createScriptWindow.mPluginName;
		// The plugin file lives at <sd path>/工程文件/<script>/插件/<plugin>.cj.
		String pluginPath = Ones.sdFilePath+"/工程文件/"+mScriptName+"/插件/"+mPluginName+".cj";
		
		mLayout = (RelativeLayout)(LayoutInflater.from(v.getContext()).inflate(R.layout.guagua_quse_sel, null));
		layout_corner.setCornerRadius(mLayout,5,myUIParam.listBackColor);
		
		mListView = (ListView)(mLayout.findViewById(R.id.listView1));
		mTip = (TextView)mLayout.findViewById(R.id.textView1);
		mTip.setTextSize(10);
		mTip.setText("选取插件中的找色参数");
		
		TextView mClose = (TextView)mLayout.findViewById(R.id.textView3);
		TextView mSel = (TextView)mLayout.findViewById(R.id.textView4);
		mClose.setOnClickListener(new closeClick());
		mSel.setOnClickListener(new selClick());

		if( mListView != null ){//设置颜色
			mListView.setBackgroundColor(myUIParam.listBackColor2);
			
			mTree = new myCheckTreeCtrl();
			
			// Inflating with mLayout as the root attaches the header layout to the dialog, so the
			// findViewById call below can find R.id.head.
			LayoutInflater.from(mLayout.getContext()).inflate(R.layout.guagua_list_hv, mLayout);

			mHead = (RelativeLayout)mLayout.findViewById(R.id.head);
			// myCheckTreeCtrl reads the plugin file at pluginPath and builds the adapter, using
			// the header view.
			mAdapter = mTree.loadFile( mHead, mListView, pluginPath );
			mTree.SetTreeNodeClick(new treeClick());
			mListView.setAdapter(mAdapter);
		}
		
		mDialog = messageBox.layout_Null( mLayout.getContext(), mLayout );
		messageBox.setDialogSize(mDialog, 0, 275);
	}
	
	/**
	 * Accepts text that contains one of three XunTu command markers, each preceded by "~", or that
	 * has a non-empty "_多点找色" value according to configImage.readParam. Anything else is rejected,
	 * including the empty string left before any node is tapped.
	 */
	private boolean isZhaoSe(){//判断选择的是否是找色参数
				
		if( selParams.indexOf("~XunTu.DuoDianZhaoSe") != -1 ){
			return true;
		}
		
		if( selParams.indexOf("~XunTu.DuoDianBiSe") != -1 ){
			return true;
		}
		
		if( selParams.indexOf("~XunTu.GetRectColorNum") != -1 ){
			return true;
		}
		
		if( !configImage.readParam( selParams , "_多点找色" ).equals("") ){//多点找色
			return true;
		}
		
		return false;
	}
	
	private class closeClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			mDialog.cancel();
		}
	}
	
	private class selClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			if( !isZhaoSe() ){
				mTip.setTextColor(Color.rgb(255, 0, 0));
				mTip.setText("选择项无法获取找色参数!");
			}else{
				mDialog.cancel();
			}
		}
	}


	private class treeClick extends treeNodeClick{

		@Override
		public void nodeClick(Node n, int position) {
			
			selParams = n.getData();
			// Resets the tip to black in case an earlier rejected pick turned it red.
			mTip.setTextColor(Color.rgb(0, 0, 0));
			mTip.setText(selParams);
		}
	}

}
