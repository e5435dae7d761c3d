/*
 * Click handlers that select, add and delete pages within the selected group of the container
 * stored at index 6 of init.mMyViews. The add and delete handlers first check that the container
 * exists and has viewType 11. Page counts per group live in tabPagingNum and the selected page per
 * group in tabPagingSel, both indexed by selGroup minus 1. Adding or deleting a page shifts the
 * parentPaging of that group's child controls (entries from index 7 on) so each control stays on
 * its own page. The handlers then redraw through init.tabShow and init.showFenYe, and add and
 * delete mark the design unsaved.
 */
package com.zaldetec.kaifaban.guagua.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.listview.myAdapter;
import com.zaldetec.kaifaban.guagua.setting.list_yesno_dialog;
import com.zaldetec.kaifaban.guagua.setting.yesno_dialog;
import com.zaldetec.kaifaban.guagua.uishow.myEventListScroll;
import com.zaldetec.kaifaban.guagua.uishow.myEventListSelChange;

public class paging {

    /**
     * The clicked view's tag must hold the page index as an Integer; it becomes the selected page
     * of the current group before the redraw.
     */
    public static class selClick implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            int which = (Integer) arg0.getTag();
            myView mv = init.mMyViews.get(6);
            // selGroup counts from 1, so group 1 maps to list index 0.
            int i = mv.selGroup - 1;
            // The handler goes on only when both lists exist, the group index lies inside them and
            // both lists have the same size.
            if (mv.tabPagingNum == null
                    || mv.tabPagingSel == null
                    || mv.tabPagingSel.size() <= i
                    || mv.tabPagingSel.size() != mv.tabPagingNum.size()) {

                Util.toastMsg("无法获取容器分组选择分页状态1:" + i + ","
                        + mv.tabPagingNum.size() + "," + mv.tabPagingSel.size(),
                        -3000);
            } else {
                mv.tabPagingSel.set(i, which);
                init.tabShow();
                init.showFenYe(mv.tabPagingNum.get(i), mv.tabPagingSel.get(i));

            }
        }
    }

    /**
     * The dialog and its layout are kept in fields so that the inner okClick can read the chosen
     * option and dismiss the dialog.
     */
    public static class addClick implements View.OnClickListener {
        list_yesno_dialog yesno_dialog = null;
        RelativeLayout mView = null;

        @Override
        public void onClick(View arg0) {
            Context mContext = arg0.getContext();

            // The container is expected at fixed index 6, so fewer than seven entries or a
            // viewType other than 11 stops the handler before any dialog opens.
            if (init.mMyViews.size() < 7) {
                Util.toastMsg("添加无法找到默认容器1!", -3000);
                return;
            }
            myView vv = init.mMyViews.get(6);
            if (vv.viewType != 11) {
                Util.toastMsg("添加无法找到默认容器2!", -3000);
                return;
            }
            yesno_dialog = new list_yesno_dialog(mContext);
            yesno_dialog.setParam(mContext, "在容器分组添加一个分页",
                    "确定", new okClick(), "取消", null);
            yesno_dialog.show();
            yesno_dialog.widthScale(0.5f);
            mView = yesno_dialog.mLayout;

            ListView listView = (ListView) mView.findViewById(R.id.list);

            // The three options are rows 0, 1 and 2, which okClick maps to append, insert above
            // and insert below.
            String[] mItems1 = new String[]
                    {"1.在当前分组最后增加一页",
                            "2.在当前选择页上增加一页",
                            "3.在当前选择页下增加一页",
                    };

            myAdapter mAdapter = new myAdapter(mContext, mItems1);
            mAdapter.SetItemHeight(40);
            listView.setAdapter(mAdapter);
            // The row chosen here is read back in okClick through the adapter's GetSelItem.
            listView.setOnItemClickListener(new myEventListSelChange(null));
            listView.setOnScrollListener(new myEventListScroll());

        }

        class okClick implements View.OnClickListener {
            /**
             * Moves the group's controls on page add_index and after up by one page, making room
             * for an inserted empty page. It expects the page count to be already increased. For
             * example, with 3 pages and page 1 selected, inserting above raises the count to 4,
             * then controls on pages 1 and 2 move to 2 and 3, leaving the new empty page at 1.
             */
            void viewMovePaging(int add_index) {
                myView vv = init.mMyViews.get(6);
                System.out.println("---------add_index="+add_index+",size="+vv.tabPagingNum.get(vv.selGroup - 1)+",sel="+vv.tabPagingSel.get(vv.selGroup - 1));
                if (add_index < 0) {
                    return;
                }
                if (vv.tabPagingNum != null && vv.selGroup > vv.tabPagingNum.size()) {
                    return;
                }
                // The count is already increased here, so an index at or past the last page means
                // the new page is at the end and no control needs to move.
                if(add_index >= vv.tabPagingNum.get(vv.selGroup - 1)-1)
                {
                    return;//添加到最后，就不用从add+1开始了，因为已经到最后,没有add+1了
                }
                // Starts at 7 to skip the fixed entries 0 to 6, which include the container
                // itself.
                for (int i = 7; i < init.mMyViews.size(); i++) {
                    myView vv2 = init.mMyViews.get(i);
                    if (vv2.parentId == vv.id
                            && vv2.parentGroup == vv.selGroup
                            && vv2.parentPaging >= add_index) {
                        vv2.parentPaging++;
                    }
                }

            }

            @Override
            public void onClick(View arg0) {
                ListView listView = (ListView) mView.findViewById(R.id.list);
                myAdapter mAdapter = (myAdapter) listView.getAdapter();
                // 获取选择的位置
                int pos = mAdapter.GetSelItem();

                myView vv = init.mMyViews.get(6);
                int i = vv.selGroup - 1;
                if (vv.tabPagingSel == null
                        || vv.tabPagingSel.size() <= i
                        || vv.tabPagingSel.size() != vv.tabPagingNum.size()) {
                    Util.toastMsg("无法获取容器分组选择分页状态1:" + i
                                    + "," + vv.tabPagingNum.size() + "," + vv.tabPagingSel.size(),
                            -3000);
                    yesno_dialog.dismiss();
                    return;
                }
                // Appending selects the new last page; for example, a count going from 3 to 4
                // selects page 3.
                if (pos == 0) {
                    vv.tabPagingNum.set(i, vv.tabPagingNum.get(i) + 1);
                    vv.tabPagingSel.set(i, vv.tabPagingNum.get(i) - 1);
                } else if (pos == 1) {
                    vv.tabPagingNum.set(i, vv.tabPagingNum.get(i) + 1);
                    viewMovePaging(vv.tabPagingSel.get(i));//放在pagingNum变化后面，因为这样后面pagingNum是所有，前面有循环，安排一些pag找不到，不用pagingNum+1

                } else if (pos == 2) {
                    // The selected page is raised first so the new page lands below the old
                    // selection. For example, 3 pages with page 1 selected become 4 pages with
                    // page 2 selected, and controls from page 2 on move down one page. If the last
                    // page was selected, nothing shifts.
                    vv.tabPagingNum.set(i, vv.tabPagingNum.get(i) + 1);
                    vv.tabPagingSel.set(i, vv.tabPagingSel.get(i) + 1);
                    viewMovePaging(vv.tabPagingSel.get(i));
                }
                //必须放在后面，才能和设计方案一致

                init.tabShow();
                init.showFenYe(vv.tabPagingNum.get(i), vv.tabPagingSel.get(i));

                save.setSave(false);

                yesno_dialog.dismiss();
            }

        }

    }

    public static class delClick implements View.OnClickListener {
        /**
         * Returns true when any child control of the container in the selected group sits on page
         * del_index. It shows a message and returns false when the container is missing or has the
         * wrong type.
         */
        boolean isUse(int del_index) {
            //判断当前分页下是否还有控件
            if (init.mMyViews.size() < 7) {
                Util.toastMsg("删除无法找到默认容器3!", -3000);
            } else {
                myView vv = init.mMyViews.get(6);
                if (vv.viewType == 11) {
                    for (int i = 7; i < init.mMyViews.size(); i++) {
                        myView vv2 = init.mMyViews.get(i);
                        if (vv2.parentId == vv.id
                                && vv2.parentGroup == vv.selGroup
                                && vv2.parentPaging == del_index) {

                            return true;
                        }
                    }
                } else {
                    Util.toastMsg("删除无法找到默认容器4!", -3000);
                }
            }
            return false;
        }

        /**
         * Moves the group's controls on page del_index and after down by one page so they close
         * the gap left by the deleted page. For example, deleting page 1 of 4 moves controls on
         * pages 2 and 3 to 1 and 2. isUse has already shown that no control sits on del_index
         * itself.
         */
        void viewMovePaging(int del_index) {
            myView vv = init.mMyViews.get(6);
            System.out.println("---------del_index="+del_index+",size="+vv.tabPagingNum.get(vv.selGroup - 1)+",sel="+vv.tabPagingSel.get(vv.selGroup - 1));

            if (del_index < 0) {
                return;
            }

            // A group number beyond the list would make the lookups by selGroup minus 1 go out of
            // range.
            if (vv.selGroup > vv.tabPagingNum.size()) {
                return;
            }

            for (int i = 7; i < init.mMyViews.size(); i++) {
                myView vv2 = init.mMyViews.get(i);
                System.out.println("-------111:"+vv2.parentId +","+vv.id +","+ vv2.parentGroup+","+vv.selGroup +","+vv2.parentPaging+","+del_index);
                if (vv2.parentId == vv.id
                        && vv2.parentGroup == vv.selGroup
                        && vv2.parentPaging >= del_index) {
                    System.out.println("-------112:"+vv2.parentId +","+vv.id +","+ vv2.parentGroup+","+vv.selGroup +","+vv2.parentPaging+","+del_index);
                    vv2.parentPaging--;
                }
            }
        }

        @Override
        public void onClick(View arg0) {
            Context mContext = arg0.getContext();

            if (init.mMyViews.size() < 7) {
                Util.toastMsg("删除无法找到默认容器1!", -3000);
                return;
            }
            myView vv = init.mMyViews.get(6);
            if (vv.viewType != 11) {
                Util.toastMsg("删除无法找到默认容器2!", -3000);
                return;
            }
            int i = vv.selGroup - 1;
            // Deletion is refused while any control still sits on the selected page, so controls
            // are never left on a page that no longer exists.
            if (vv.tabPagingSel != null && isUse(vv.tabPagingSel.get(i))) {
                yesno_dialog.messageBox(mContext,
                        "删除分页提示!",
                        "当前分页还有控件\n请先删除该分页下所有控件\n然后再删除此分页！",
                        "知道了!", null, "取消", null);
                return;
            }

            int count = vv.tabPagingNum.get(i);
            // A group always keeps at least one page.
            if (count <= 1) {
                yesno_dialog.messageBox(mContext,
                        "删除分页提示!",
                        "至少要保留1页！",
                        "知道了!", null, "取消", null);
                return;
            }
            // The page is removed only after confirmation, through okClick.
            yesno_dialog.messageBox(mContext,
                    "删除分页提示!",
                    "你确定要删除当前分页？",
                    "确定", new okClick(), "取消", null);
        }

        class okClick implements View.OnClickListener {
            @Override
            public void onClick(View arg0) {

                myView vv = init.mMyViews.get(6);
                int i = vv.selGroup - 1;
                if (vv.tabPagingNum == null
                        || vv.tabPagingSel == null
                        || vv.tabPagingSel.size() <= i
                        || vv.tabPagingSel.size() != vv.tabPagingNum.size()) {
                    Util.toastMsg("无法获取容器分组选择分页状态1:" + i + "," + vv.tabPagingNum.size() + "," + vv.tabPagingSel.size(),
                            -3000);
                    yesno_dialog.quit();
                    return;
                }

                // The count is lowered before the shift, as with adding, so viewMovePaging sees
                // the new page count.
                vv.tabPagingNum.set(i, vv.tabPagingNum.get(i) - 1);
                viewMovePaging(vv.tabPagingSel.get(i));//放在pagingNum变化后面，因为这样后面pagingNum是所有，前面有循环，安排一些pag找不到，不用pagingNum+1

                //注意：必须放在后面，才能和设计方案一致
                //防止删除选择的页。自动减少选择页号！
                if (vv.tabPagingNum != null
                        && vv.tabPagingSel != null
                        && vv.tabPagingSel.get(i) >= vv.tabPagingNum.get(i)) {
                    vv.tabPagingSel.set(i, vv.tabPagingNum.get(i) - 1);
                }


                init.tabShow();
                init.showFenYe(vv.tabPagingNum.get(i), vv.tabPagingSel.get(i));

                save.setSave(false);
                yesno_dialog.quit();
            }

        }
    }

}
