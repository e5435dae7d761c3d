/*
 * Shows a yes/no dialog that lists the installed non-system apps, leaving out this app itself.
 * When the user confirms, the chosen package name is written, quoted, into the current parameter
 * of a param object. get() keeps the param, the list and the dialog in static fields that
 * copyClick reads later, so get must run before the confirm button is pressed. Each new call
 * replaces the previous state.
 */
package com.zaldetec.kaifaban.guagua.script.fun.qt;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.listview.my_Image_Adapter;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_list_yesno;
import com.zaldetec.kaifaban.guagua.script.fun.param;
import com.zaldetec.kaifaban.guagua.tool.AppInfo;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;

import java.util.List;

public class selAppPackage {
	static param mPa;
    static View mView;
    static Context mContext;
    static ListView mPackList;
	static layout_list_yesno mInsertDialog;
	
    public static void get(Context context, param pa) {
		mPa = pa;
        mContext = context;
        mInsertDialog =new layout_list_yesno();
        mView=mInsertDialog.show(mContext, "安装应用列表", "确定", new copyClick(), "取消", null, null);
        mPackList=(ListView)mView.findViewById(R.id.list);
        // Flags 0 asks for the plain package list with no extra info; entries without
        // applicationInfo are skipped below.
        List<PackageInfo> pak = mContext.getPackageManager().getInstalledPackages(0);
        // One AppInfo is reused for every row: its fields are overwritten each pass and passed to
        // addItem as values.
        AppInfo tmpInfo = new AppInfo();
        my_Image_Adapter mAdapter = new my_Image_Adapter(mContext, 1);
        for (int i = 0; i < pak.size(); i++) {
            if ((pak.get(i)).applicationInfo == null)
                continue;
            if (mContext.getPackageName().equals((pak.get(i)).packageName))
                continue;
            // ANDing with FLAG_SYSTEM gives 0 for user-installed apps, so only those rows are
            // added.
            if (((pak.get(i)).applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                tmpInfo.packageName = (pak.get(i)).packageName;
                tmpInfo.appName = (pak.get(i)).applicationInfo.loadLabel(mContext.getPackageManager()).toString();
                tmpInfo.appIcon = (pak.get(i)).applicationInfo.loadIcon(mContext.getPackageManager());
                // The row text is "label\npackage", which copyClick splits on the newline; the
                // package name is also passed as the row's value.
                mAdapter.addItem(tmpInfo.appIcon, tmpInfo.appName + "\n" + tmpInfo.packageName, tmpInfo.packageName);
            }
        }
        mPackList.setAdapter(mAdapter);
        mPackList.setOnItemClickListener(new myEventListSelChange(null));
        mPackList.setOnScrollListener(new myEventListScroll());
    }
     private static class  copyClick implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            my_Image_Adapter adapter=(my_Image_Adapter)mPackList.getAdapter();
            // A negative selection means no row was chosen, and nothing is written.
            if(adapter.GetSelItem()>=0)
            {
                // item text is "appName\npackageName"; keep only the package name
                String tet=adapter.getSelItemText();
                // For example, "Calc\ncom.x.calc" becomes "com.x.calc"; text without a newline is
                // kept whole.
                if(tet.indexOf("\n")!=-1)
                    tet=tet.substring(tet.indexOf("\n")+1);
                mInsertDialog.close();
                // The value is stored with surrounding double quotes; the editor text is then
                // rebuilt and the cursor moved back to the same parameter.
                mPa.mParamList.get(mPa.mIndex).param="\""+tet+"\"";
                mPa.mEdit1.setText(mPa.getParamText());
                mPa.moveCurParam(mPa.mIndex);
            }
        }
    }
}
