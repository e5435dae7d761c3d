/*
 * Edits the display text of the widget being edited in controlsEdit.mview. messageBox opens a text
 * dialog filled with the current title and stores the EditText in a static field; okSelClick reads
 * that field, saves the text as the title and writes it to the live widget.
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

public class showText {

    static EditText mEditText;

    /**
     * Creates a new EditText on each call and keeps it in mEditText for the confirm handler.
     */
    public static void messageBox(Context context)
    {

        mEditText = new EditText(context);
        mEditText.setTextColor(myUIParam.textColor);
        mEditText.setText(controlsEdit.mview.title);
        messageBox.edit_YesNo(context,"设置显示文本",mEditText,"确定",new okSelClick(),"取消",null);
    }

    private static class okSelClick implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            // The title is stored for every view type, but it is shown only for the types listed
            // below; any other type keeps only the stored value.
            controlsEdit.mview.title = mEditText.getText().toString();

            if (controlsEdit.mview.viewType==2)
            {
                Button button = (Button)controlsEdit.mview.view;
                button.setText(controlsEdit.mview.title);
            }
            else if (controlsEdit.mview.viewType==7)
            {
                TextView button = (TextView)controlsEdit.mview.view;
                button.setText(controlsEdit.mview.title);
            }
            else if (controlsEdit.mview.viewType==3)
            {
                RadioButton button = (RadioButton)controlsEdit.mview.view;
                button.setText(controlsEdit.mview.title);
            }
            else if (controlsEdit.mview.viewType==8)
            {
                CheckBox button = (CheckBox)controlsEdit.mview.view;
                button.setText(controlsEdit.mview.title);
            }
            else if (controlsEdit.mview.viewType==6)
            {
                // Type 6 writes the text only to the first view in listViews.
                TextView button = (TextView)controlsEdit.mview.listViews.get(0);
                button.setText(controlsEdit.mview.title);
            }

            save.setSave(false);
            controlsEdit.mEditDialog.cancel();
        }
    }
}
