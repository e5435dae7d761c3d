/*
 * Shows a dialog for choosing the AI identify size and pro values, and stores the choices in
 * FloatingAIIdentify's static fields. messageBox inflates the layout, fills two spinners from
 * getSizeAdapter and getProAdapter with the current values preselected, and wires the quit and
 * save buttons. saveClick parses the selected text of both adapters as integers, stores them and
 * calls updateConfig on the identify window before closing.
 */
package com.zaldetec.kaifaban.guagua.floating.ai;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.file.MyFileHoop;
import com.zaldetec.kaifaban.guagua.floating.FloatingAI;
import com.zaldetec.kaifaban.guagua.floating.FloatingAIIdentify;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.popuplayout.layout_corner;
import com.zaldetec.kaifaban.guagua.uishow.myEventComboSelChange;

import java.util.ArrayList;
import java.util.List;

public class identifyConfig {
    private Context mContext = null;
    private AlertDialog mDialog = null;
    private View mListLayout = null;

    public void messageBox(Context context)
    {
        mContext = context;
        mListLayout = LayoutInflater.from(context).inflate(R.layout.guagua_ai_identify_config, null);
        layout_corner.setCornerRadius(mListLayout, 5);
        mDialog = messageBox.layout_Null(context, mListLayout);
        //设置点击物理键或者界面按钮，会取消显示对话框
        mDialog.setCancelable(true);

        //退出
        mListLayout.findViewById(R.id.but_quit).setOnClickListener(new quitClick());
        //保存
        mListLayout.findViewById(R.id.but_save).setOnClickListener(new saveClick());

        // Each spinner is set to its adapter's preselected item before the change listener is
        // attached.
        Spinner sp_size = (Spinner) mListLayout.findViewById(R.id.sp_size);
        myAdapter adapter_size = getSizeAdapter();
        sp_size.setAdapter(adapter_size);
        sp_size.setSelection(adapter_size.GetSelItem());
        myEventComboSelChange myApp_ComboSelChange = new myEventComboSelChange(null);
        sp_size.setOnItemSelectedListener(myApp_ComboSelChange);

        Spinner sp_pro = (Spinner) mListLayout.findViewById(R.id.sp_pro);
        myAdapter adapter_pro = getProAdapter();
        sp_pro.setAdapter(adapter_pro);
        sp_pro.setSelection(adapter_pro.GetSelItem());
        myApp_ComboSelChange = new myEventComboSelChange(null);
        sp_pro.setOnItemSelectedListener(myApp_ComboSelChange);

        messageBox.setDialogSizeDb(mDialog,340, 260);
    }
    private myAdapter getSizeAdapter()
    {
        myAdapter adapter = null;
        // The size options depend on the text file named after FloatingAI.mDatasName: when its
        // whole content is "2", only 320 and 640 are offered.
        String jsonText = MyFileHoop.readFile("/sdcard/工程文件/AI数据集/"+ FloatingAI.mDatasName+"/"+FloatingAI.mDatasName+".txt");
        if(jsonText.equals("2")) {
            List<String> list = new ArrayList<String>();
            list.add("320");
            list.add("640");
            int index = 0;
            // Any current size other than 640 selects 320 at index 0.
            if(FloatingAIIdentify.mIdentifySize == 640)
            {
                index = 1;
            }
            adapter = new myAdapter(mContext, list);
            adapter.SetSelItem(index);
        }else{
            List<String> list = new ArrayList<String>();
            int index = 0;
            // Otherwise the options run 100 to 1000 in steps of 100; a current size of 400 selects
            // (400-100)/100 = 3, and a size not on the list leaves index 0.
            for(int i =100;i<=1000;i+=100)
            {
                if(i == FloatingAIIdentify.mIdentifySize)
                {
                    index = (i-100) / 100;
                }
                list.add(""+i);
            }
            adapter = new myAdapter(mContext, list);
            adapter.SetSelItem(index);
        }
        return  adapter;
    }
    private myAdapter getProAdapter()
    {
        List<String> list = new ArrayList<String>();
        int index = 0;
        // Options run 10 to 100 in steps of 5, 19 items; a current value of 35 selects (35-10)/5 =
        // 5, and an unlisted value leaves index 0.
        for(int i =10;i<=100;i+=5)
        {
            if(i == FloatingAIIdentify.mIdentifyPro)
            {
                index = (i-10) / 5;
            }
            list.add(""+i);
        }
        myAdapter adapter = new myAdapter(mContext, list);
        adapter.SetSelItem(index);
        return  adapter;
    }

    class quitClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Closes without touching the stored values.
            mDialog.dismiss();
        }
    }
    class saveClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Spinner sp_size = (Spinner) mListLayout.findViewById(R.id.sp_size);
            myAdapter adapter_size = (myAdapter)sp_size.getAdapter();

            Spinner sp_pro = (Spinner) mListLayout.findViewById(R.id.sp_pro);
            myAdapter adapter_pro = (myAdapter)sp_pro.getAdapter();

            FloatingAIIdentify.mIdentifySize = Integer.parseInt(adapter_size.getSelItemText());
            FloatingAIIdentify.mIdentifyPro = Integer.parseInt(adapter_pro.getSelItemText());
            FloatingShow.AiIdentifyWindow.updateConfig();
            mDialog.dismiss();
        }
    }
}
