/*
 * Shows a show/hide radio dialog for the widget being edited and applies the choice. The static
 * mSel holds the selected index between the list callback and the confirm callback.
 */
package com.zaldetec.kaifaban.guagua.ui.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zaldetec.kaifaban.guagua.message.messageBox;
import com.zaldetec.kaifaban.guagua.ui.controlsEdit;
import com.zaldetec.kaifaban.guagua.ui.init;
import com.zaldetec.kaifaban.guagua.ui.save;

import java.util.List;

public class show {

    static int mSel=0;

    /**
     * Index 0 means shown and 1 means hidden; it starts from the current mview.show.
     */
    public static void messageBox(Context context)
    {
        mSel = 0;
        if (!controlsEdit.mview.show)
            mSel = 1;

        String[] ss = new String[]{"显示","隐藏"};

        messageBox.raido_list_YesNo(context, "显示状态", ss, mSel, new listClick(), "确定", new okSelClick(), "取消",null);
    }

    private static class listClick implements DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            // Updated as the radio choice changes, so the confirm handler reads the last tapped
            // index.
            mSel = which;
        }
    }

    private static class okSelClick implements DialogInterface.OnClickListener {

        /**
         * Sets mview.show and a visibility value. GONE is used for hidden, so the widget also
         * takes no layout space.
         */
        public void onClick(DialogInterface dialog, int which) {
            int show = 0;

            if (mSel==0)
            {
                controlsEdit.mview.show = true;
                show = View.VISIBLE;
            }
            else
            {
                controlsEdit.mview.show = false;
                show = View.GONE;
            }

            // Types 11 and 6 apply the change to every view in listViews; all other types apply it
            // to the single mview.view.
            if ((controlsEdit.mview.viewType == 11)||(controlsEdit.mview.viewType == 6))
            {
                List<View> list = controlsEdit.mview.listViews;
                for (int i=0;i<list.size();i++)
                {
                    list.get(i).setVisibility(show);
                }
            }
            else
            {
                controlsEdit.mview.view.setVisibility(show);
            }

            // Runs after the visibility change, and before the save flag is cleared and the edit
            // dialog is closed.
            init.tabShow();
            save.setSave(false);
            controlsEdit.mEditDialog.cancel();
        }
    }
}
