/*
 * Handles clicks in the control list of the designer. Rows 1 to 5 are ignored; any other row is
 * highlighted and the adjust buttons are shown or hidden. The control number is parsed from the
 * row text before the first ".", and config.startID is added to get a view id. A rectangle is
 * drawn around the laid-out view with that id, or else from the stored myView record with that id.
 * The selection is then shown and, in multi-select mode, added to the multi-selection.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.draw.controlsAdjust;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;

public class listSelChangeEvent implements AdapterView.OnItemClickListener {
    RelativeLayout mLayout;
    controlsAdjust mControlsAdjust;
    Activity mActivity;

    /**
     * The layout is looked up once here, so create_ui_layout must already be inflated in the
     * activity when this listener is built.
     */
    public listSelChangeEvent(Activity activity,
                              controlsAdjust controlsadjust) {
        mActivity = activity;
        mLayout = (RelativeLayout) activity.findViewById(R.id.create_ui_layout);
        mControlsAdjust = controlsadjust;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                            long id) {

        // Positions 1 to 5 return before any highlighting, so clicking them leaves the previous
        // selection in place; position 0 still goes on.
        if (position > 0 && position < 6) {
            return;
        }

        ListView listView = (ListView) arg0;
        myAdapter mAdapter = (myAdapter) listView.getAdapter();
        mAdapter.SetSelItem(position);

        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            View viewItem = listView.getChildAt(i);
            if (viewItem != null) {
                if (viewItem == arg1) {
                    viewItem.setBackgroundColor(mAdapter.GetItemSelColor());
                } else {
                    viewItem.setBackgroundColor(mAdapter.GetItemBackColor());
                }
            }
        }

        if (bindingEvent.isAdjucst) {
            // Row 0 hides the adjust buttons and rows from 6 on show them, but only while adjust
            // mode is on.
            if (position == 0) {
                mControlsAdjust.hideAdjustBut();
            } else if (position < 6) {
                mControlsAdjust.hideAdjustBut();
            } else {
                mControlsAdjust.showAdjustBut();
            }
        }

        String text = mAdapter.getSelItemText();
        // The row text must contain a "." or substring throws. For example, "12.Button" gives
        // "12", and the id becomes 12 plus config.startID. Text that is not a decimal number
        // before the dot makes new Integer throw NumberFormatException.
        String id_str = text.substring(0, text.indexOf("."));

        Integer integer = new Integer(id_str);
        int id_item = integer.intValue() + config.startID;
        View view = mLayout.findViewById(id_item);
        // With no view for that id in the layout, the stored x, y, width and height of the myView
        // entry are used. If no entry matches either, no rectangle is drawn but showRect.show
        // still runs.
        if (view == null) {
            for (int i = 0; i < init.mMyViews.size(); i++) {
                myView vv = init.mMyViews.get(i);
                if (vv.id == id_item) {
                    mControlsAdjust.drawRect(vv.x, vv.y, vv.width, vv.height);
                    if (bindingEvent.isAdjucst) {
                        mControlsAdjust.drawAdjustBut();
                    }
                    break;
                }
            }

        } else {
            // getLeft and getTop are relative to the view's parent.
            int x = view.getLeft();
            int y = view.getTop();
            int width = view.getWidth();
            int height = view.getHeight();
            mControlsAdjust.drawRect(x, y, width, height);
            if (bindingEvent.isAdjucst) {
                mControlsAdjust.drawAdjustBut();
            }
        }
        showRect.show();
        if (bindingEvent.isMulti) {
            controlsMulti.addControlsSel(mControlsAdjust, id_item);
        }
    }

}
