/*
 * Edits the initial text of the control being edited: a dialog shows an EditText prefilled with
 * mview.initText, and OK stores the new text, shows it as a hint on the control, marks the layout
 * unsaved and closes controlsEdit.mEditDialog.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.save;
import com.zaldetec.kaifaban.guagua.uishow.myUIParam;

public class initText {
    static EditText mEditText;
    public static void messageBox(Context context){
        // A new EditText is created on each call; okSelClick reads it from this static field, so
        // messageBox must run first.
        mEditText = new EditText(context);
        mEditText.setTextColor(myUIParam.textColor);
        mEditText.setText(controlsEdit.mview.initText);
        messageBox.edit_YesNo(context, "设置初始显示文本", mEditText, "确定", new okSelClick(), "取消", null);
    }
    //对话"确定"按钮的处理
    private static class okSelClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The text is stored for every viewType, including types that have no branch below.
            controlsEdit.mview.initText = mEditText.getText().toString();
            if (controlsEdit.mview.viewType==4) {
                // viewType 4 clears title and the field's current text so the new text shows only
                // as the hint; types 2, 7, 3 and 8 only get the hint, and type 6 sets it on the
                // first view in listViews.
                controlsEdit.mview.title = "";
                ((EditText) controlsEdit.mview.view).setHint(controlsEdit.mview.initText);
                ((EditText) controlsEdit.mview.view).setText("");
            }else if (controlsEdit.mview.viewType==2){
                ((Button)controlsEdit.mview.view).setHint(controlsEdit.mview.initText);
            }else if (controlsEdit.mview.viewType==7){
                ((TextView)controlsEdit.mview.view).setHint(controlsEdit.mview.initText);
            }else if (controlsEdit.mview.viewType==3){
                ((RadioButton)controlsEdit.mview.view).setHint(controlsEdit.mview.initText);
            }else if (controlsEdit.mview.viewType==8){
                ((CheckBox)controlsEdit.mview.view).setHint(controlsEdit.mview.initText);
            }else if (controlsEdit.mview.viewType==6){
                ((TextView)controlsEdit.mview.listViews.get(0)).setHint(controlsEdit.mview.initText);
            }

            //标记未保存并关闭控件编辑对话框
            save.setSave(false);
            controlsEdit.mEditDialog.cancel();
        }
    }
}
