/*
 * Drives a three-level troubleshooting wizard of radio-list dialogs: the user picks a problem,
 * then a symptom, then a solution, whose button shows a toast or opens a tutorial window by
 * helpId. The choices live in three static indexes that the list listeners set on each tap and the
 * button listeners read to pick the next dialog. Each forward step resets the next level's index
 * to 0 to match the dialog's preselected first item. Back buttons rebuild the earlier dialog from
 * scratch rather than restoring it.
 */
package com.zaldetec.kaifaban.guagua.help.micro.develop;

import android.content.Context;
import android.content.DialogInterface;

import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.help.helpId;
import com.zaldetec.kaifaban.guagua.message.messageBox;

public class help {
    /**
     * Kept from the latest messageBox call because the listeners receive only a DialogInterface,
     * yet later dialogs and tutorial windows need a Context.
     */
    static Context mContext;

    /**
     * Position in getHelpMain, 0–4; chooses both the second-level list in nextClick and the branch
     * in courseClick.
     */
    static int mHelpSel = 0;
    /**
     * Position in the second-level list, reset to 0 each time nextClick shows that list.
     */
    static int mNextSel = 0;
    /**
     * Position in the third-level list, set only by endClick and endListClick; courseClick reads
     * it only when mHelpSel is 0 or 1.
     */
    static int mEndSel = 0;

    /**
     * Entry point and the target of every second-level back button; resetting mHelpSel keeps it
     * equal to the dialog's preselected first item, so choosing item 3 on one run does not carry
     * into the next.
     */
    public static void messageBox(final Context context) {
        mHelpSel=0;
        mContext = context;
        messageBox.raido_list_YesNo(context, "请选择你当前遇到的问题",
                getHelpText.getHelpMain(), mHelpSel, new helpListClick(), "下一步", new nextClick(), "退出", null);
    }

    /**
     * Shows the second level for mHelpSel: symptom lists for 0 and 1, whose next button leads to
     * endClick, and final solution lists for 2–4, where 3 and 4 get a tutorial button wired to
     * courseClick and 2 gets none.
     */
    private static class nextClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // This listener is also the back target from endClick, so returning always starts
            // again at the first symptom.
            mNextSel=0;

            if(mHelpSel==0){
                String[] datas=getHelpText.getHelp1();
                messageBox.raido_list_YesNoOk(mContext, "请准确选择遇到的具体问题", datas, mNextSel, new nextListClick(), "下一步", new endClick(), "上一步", new lastClick(), "退出", null);
            }else if(mHelpSel==1){
                String[] datas=getHelpText.getHelp2();
                messageBox.raido_list_YesNoOk(mContext, "请准确选择遇到的具体问题", datas, mNextSel, new nextListClick(), "下一步", new endClick(), "上一步", new lastClick(), "退出", null);
            }else if(mHelpSel==2){
                String[] datas=getHelpText.getHelp3();
                messageBox.raido_list_YesNo(mContext, "解决方案", datas, mNextSel, new nextListClick(), "退出", null, "上一步", new lastClick());
            }else if(mHelpSel==3){
                String[] datas=getHelpText.getHelp4();
                messageBox.raido_list_YesNoOk(mContext, "解决方案", datas, mNextSel, new nextListClick(), "查看教程", new courseClick(), "上一步", new lastClick(), "退出", null);
            }else if(mHelpSel==4){
                String[] datas=getHelpText.getHelp5();
                messageBox.raido_list_YesNoOk(mContext, "解决方案", datas, mNextSel, new nextListClick(), "查看教程", new courseClick(), "上一步", new lastClick(), "退出", null);
            }
        }
    }

    /**
     * Maps the three indexes to one action, e.g. mHelpSel 0, mNextSel 1, mEndSel 2 opens the
     * xiutu_add_iamge tutorial; combinations with no branch do nothing.
     */
    private static class courseClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {

            if (mHelpSel == 0) {
                if (mNextSel == 0) {
                    if(mEndSel == 0) {
                        Util.toastMsg("请检查导航栏是否隐藏!",-3000);
                    }
                    else if(mEndSel == 1) {
                        // Only rotation values 0 and 1 count as correct; any other value gives the
                        // flip hint.
                        int rota=Util.getPhoneScreenRotation();

                        if(rota==1 || rota==0){
                            Util.toastMsg("当前屏幕方向正确!",-3000);
                        }else{
                            Util.toastMsg("当前屏幕方向不正确,请上下翻转屏幕!", -3000);
                        }
                    }
                    else if(mEndSel == 2) {
                        FloatingShow.createHelpMainWindow(mContext, helpId.fine_set_pro);
                    }
                } else if (mNextSel == 1) {
                    if(mEndSel == 0) {
                        FloatingShow.createHelpMainWindow(mContext, helpId.fine_set_pro);
                    }
                    else if(mEndSel == 1) {
                        FloatingShow.createHelpMainWindow(mContext, helpId.xiutu_replace_iamge);
                    }
                    else if(mEndSel == 2) {
                        FloatingShow.createHelpMainWindow(mContext, helpId.xiutu_add_iamge);
                    }
                    else if(mEndSel == 3) {
                        FloatingShow.createHelpMainWindow(mContext, helpId.xiutu_img_copy);
                    }
                }else if (mNextSel == 2) {
                    if(mEndSel == 0) {
                        FloatingShow.createHelpMainWindow(mContext, helpId.xiutu_set_pro);
                    }
                    else if(mEndSel == 1) {
                        FloatingShow.createHelpMainWindow(mContext, helpId.xiutu_replace_iamge);
                    }
                    else if(mEndSel == 2) {
                        FloatingShow.createHelpMainWindow(mContext, helpId.xiutu_add_iamge);
                    }
                    else if(mEndSel == 3) {
                        FloatingShow.createHelpMainWindow(mContext, helpId.xiutu_img_copy);
                    }
                }
            } else if(mHelpSel==1) {
                if(mNextSel==0){
                    if(mEndSel==0){
                        FloatingShow.createHelpMainWindow(mContext, helpId.fine_set_pro);
                    }
                }else if(mNextSel==1){
                    if(mEndSel==0){
                        FloatingShow.createHelpMainWindow(mContext, helpId.xiutu_set_pro);
                    }
                }
            }else if(mHelpSel==3){
                // Problems 3 and 4 have no third level, so mNextSel alone picks the action and
                // mEndSel is ignored.
                if (mNextSel == 0) {
                    FloatingShow.createHelpMainWindow(mContext, helpId.fine_set_px);
                }else if(mNextSel==1){
                    Util.toastMsg("此问题暂没设置教程,请手动卸载!", -1);
                }
            }else if(mHelpSel==4){
                if(mNextSel==0){
                    FloatingShow.createHelpMainWindow(mContext, helpId.my_del_xiutu);
                }else if(mNextSel==1){
                    Util.toastMsg("此问题暂没设置教程,请手动删除脚本后重新下载!", -1);
                }
            }
        }
    }

    /**
     * Third level, reachable only for mHelpSel 0 and 1, since only those second-level dialogs wire
     * their next button here; its back button rebuilds the second level through nextClick.
     */
    private static class endClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Matches the index to the new dialog's preselected first row, which is also the only
            // row for getHelp2_1 and getHelp2_2.
            mEndSel=0;

            if (mHelpSel == 0) {
                if (mNextSel == 0) {
                    String[] datas=getHelpText.getHelp1_1();
                    messageBox.raido_list_YesNoOk(mContext, "解决方案", datas, mEndSel, new endListClick(), "查看教程", new courseClick(), "上一步", new nextClick(), "退出", null);
                } else if (mNextSel == 1) {
                    String[] datas=getHelpText.getHelp1_2();
                    messageBox.raido_list_YesNoOk(mContext, "解决方案", datas, mEndSel, new endListClick(), "查看教程", new courseClick(), "上一步", new nextClick(), "退出", null);
                }else if (mNextSel == 2) {
                    String[] datas=getHelpText.getHelp1_3();
                    messageBox.raido_list_YesNoOk(mContext, "解决方案", datas, mEndSel, new endListClick(), "查看教程", new courseClick(), "上一步", new nextClick(), "退出", null);
                }
            } else if (mHelpSel == 1) {
                if (mNextSel == 0) {
                    String[] datas=getHelpText.getHelp2_1();
                    messageBox.raido_list_YesNoOk(mContext, "解决方案", datas, mEndSel, new endListClick(), "查看教程", new courseClick(), "上一步", new nextClick(), "退出", null);
                } else if (mNextSel == 1) {
                    String[] datas=getHelpText.getHelp2_2();
                    messageBox.raido_list_YesNoOk(mContext, "解决方案", datas, mEndSel, new endListClick(), "查看教程", new courseClick(), "上一步", new nextClick(), "退出", null);
                }
            }
        }
    }

    /**
     * Only records the tapped position; nothing changes on screen until a button is pressed.
     */
    private static class helpListClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            mHelpSel=which;
        }
    }

    /**
     * Records the second-level position that endClick and courseClick branch on.
     */
    private static class nextListClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            mNextSel=which;
        }
    }

    /**
     * Records the third-level position that courseClick branches on.
     */
    private static class endListClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            mEndSel=which;
        }
    }

    /**
     * Returns to the first level, and because messageBox resets mHelpSel, the earlier problem
     * choice is not kept.
     */
    private static class lastClick implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            messageBox(mContext);
        }
    }
}
