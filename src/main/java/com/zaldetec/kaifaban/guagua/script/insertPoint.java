/*
 * Turns the tree selection and the chosen position row into the insert index, tab depth and edit
 * flag that msgFileInsertPluginFile reads from the editor window, and supplies the matching list
 * of position labels.
 */
package com.zaldetec.kaifaban.guagua.script;

import com.zaldetec.kaifaban.guagua.floating.FloatingCreateScript;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.my_Tree_Adapter;

public class insertPoint {
	//获得将要插入的位置
	public static void getInsertFilePoint(int menuId){
		// Row 0 appends at depth 0. Rows 1 and 4 target file line selId-1 and insert before it or
		// replace it. Row 2 targets selId plus the child count, past the selected node's children.
		// Row 3 does the same one level deeper, and steps back one line when the last child has
		// the given name, so the new line lands before it. Example: selId 5 with 2 children gives
		// index 7 for row 2, and 7 or 6 for row 3. Any other menuId leaves the fields unchanged.
		FloatingCreateScript createScriptWindow = FloatingShow.createScriptWindow;
		my_Tree_Adapter adp = (my_Tree_Adapter) createScriptWindow.mListView.getAdapter();
		int selId = adp.getSelId();
		//插入的位置
		int level=0;
		if (selId != -1)
			level=adp.getIdNode(selId).getLevel();
		if (menuId==0){
			createScriptWindow.mInsertPoint=-1;
			createScriptWindow.mInsertPointLevel=0;
			createScriptWindow.mInsertEdit=false;
		}
		else if (menuId==1){
			createScriptWindow.mInsertPoint=selId-1;
			createScriptWindow.mInsertPointLevel=level;
			createScriptWindow.mInsertEdit=false;
		} else if (menuId==2){
			createScriptWindow.mInsertPoint=selId+adp.getChildNum(selId);
			createScriptWindow.mInsertPointLevel=level;
			createScriptWindow.mInsertEdit=false;
		}
		else if (menuId==3){
			int cNum=adp.getChildNum(selId);
			if (cNum > 0 && adp.getIdNode(selId+cNum).getName().equals("\u5faa\u73af\u5c3e"))
				cNum--;
			createScriptWindow.mInsertPoint=selId+cNum;
			createScriptWindow.mInsertPointLevel=level+1;
			createScriptWindow.mInsertEdit=false;
		}
		else if (menuId==4){
			createScriptWindow.mInsertPoint=selId-1;
			createScriptWindow.mInsertPointLevel=level;
			createScriptWindow.mInsertEdit=true;
		}
	}
	//获得将要插入标识的列表
	public static String[] getInsertPointList(int selId){
		// 取出所有插入的位置
		String[] InsertPointList = null;
		// The labels are in menuId order: selId -1 offers only row 0, -2 offers rows 0 to 3, and
		// any other value adds the edit row 4.
		if (selId==-1){
			InsertPointList = new String[]{"\u63d2\u4ef6\u6700\u5e95\u90e8"};
		}
		else if (selId==-2){
			InsertPointList = new String[]{"\u63d2\u4ef6\u6700\u5e95\u90e8",
					"\u5f53\u524d\u9009\u62e9\u884c\u4e0a\u65b9", 
					"\u5f53\u524d\u9009\u62e9\u884c\u4e0b\u65b9",
					"\u5f53\u524d\u9009\u62e9\u884c\u91cc\u9762"};
		}
		else{
			InsertPointList = new String[]{"\u63d2\u4ef6\u6700\u5e95\u90e8",
					"\u5f53\u524d\u9009\u62e9\u884c\u4e0a\u65b9", 
					"\u5f53\u524d\u9009\u62e9\u884c\u4e0b\u65b9",
					"\u5f53\u524d\u9009\u62e9\u884c\u91cc\u9762",
					"\u4fee\u6539\u5f53\u524d\u9009\u62e9\u884c"};
		}
		return InsertPointList;
	}
}
