/*
 * Makes radio buttons exclusive within their group. On a click it finds the type 3 entry whose id
 * matches the clicked view, then unchecks every other type 3 entry with the same radioGroup. The
 * clicked button's own checked state is left to the RadioButton itself.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.view.View;
import android.widget.RadioButton;

public class radioClickEvent  implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        int id_item = v.getId();
        for(int i=0;i<init.mMyViews.size();i++)
        {
            myView vv = init.mMyViews.get(i);
            if (vv.viewType == 3)
            {
                if (vv.id == id_item) {
                    setRadioSel(id_item, vv.radioGroup);
                    break;
                }
            }
        }


    }

    /**
     * Each matching entry's view is cast to RadioButton, so every type 3 entry must hold a
     * RadioButton in its view field.
     */
    private void setRadioSel(int id_item, int radioGroup) {
        for(int j=0;j<init.mMyViews.size();j++)
        {
            myView t2 = init.mMyViews.get(j);
            if (t2.viewType == 3
                    && t2.id != id_item
                    && t2.radioGroup == radioGroup)
            {

                RadioButton r5 = (RadioButton) t2.view;
                r5.setChecked(false);
            }
        }
    }
}
