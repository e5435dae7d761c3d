/*
 * Dispatches UI requests that arrive as a single text string of "name:value┊" pairs and returns
 * their results as text. CallUI reads the "_函数类型" entry to choose a CCallUI operation, pulls that
 * operation's other named values out with readParam, converts numeric ones to int, and returns the
 * CCallUI result converted to a String. readParam and SetParam share the two delimiter constants,
 * so a string built with SetParam can be read back with readParam. The class keeps no state
 * between calls.
 */
package com.zaldetec.kaifaban.guagua.ggexe;

import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.ccalljava.CCallUI;

public class uiSocket {
    /**
     * Separates a parameter name from its value. readParam and SetParam both assume it is exactly
     * one character long when they skip past it.
     */
    private static final String fengefu = ":";
    /**
     * Ends each value. readParam treats the first one after a name as the end of that value, so a
     * value cannot itself contain this character and still be read whole.
     */
    private static final String endfu = "┊";


    /**
     * Finds the branch whose name equals the "_函数类型" value, reads only the keys that branch needs,
     * and returns CCallUI's answer as text. For example,
     * "_函数类型:GetWindowRect┊FormID:3┊ControlID:7┊" calls GetWindowRect(3, 7). Keys that are absent
     * or have no terminator read as "" and are handled like any other value.
     */
    public static String CallUI(String p){
        //得到函数类型
        String 回车符 = "";
        // A request without this key reads as "", which matches no branch, so the method falls
        // through to the final empty return.
        String 函数类型=readParam(p,"_函数类型");
        if(函数类型.equals("GetWindowRect")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            // Each numeric value goes through Util.isAllNum first. Any value it rejects, such as
            // one that is absent, is passed as 0 rather than parsed, so CCallUI always gets an
            // int.
            return CCallUI.GetWindowRect(Util.isAllNum(FormID) ? new Integer(FormID):0
            ,Util.isAllNum(ControlID) ? new Integer(ControlID):0);
        }else if(函数类型.equals("SetWindowPos")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String x = readParam(p, "x");
            String y = readParam(p, "y");
            String k = readParam(p, "k");
            String g = readParam(p, "g");
            String swp = readParam(p, "swp");
            // Concatenating "" turns whatever CCallUI.SetWindowPos returns into text. Branches
            // whose CCallUI method result is returned bare, such as GetWindowRect, need no
            // conversion there. The seven values are passed in the order they are read: form,
            // control, x, y, k, g, swp.
            return CCallUI.SetWindowPos(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,Util.isAllNum(x) ? new Integer(x):0
                    ,Util.isAllNum(y) ? new Integer(y):0
                    ,Util.isAllNum(k) ? new Integer(k):0
                    ,Util.isAllNum(g) ? new Integer(g):0
                    ,Util.isAllNum(swp) ? new Integer(swp):0
            )+"";
        }else if(函数类型.equals("GetWindowText")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            return CCallUI.GetWindowText(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0);
        }else if(函数类型.equals("SetWindowText")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            // The text value is passed exactly as read, without the number check used for the IDs,
            // so an absent key sends "" to CCallUI.
            String text = readParam(p, "text");
            return CCallUI.SetWindowText(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,text)+"";
        }else if(函数类型.equals("IsWindowVisible")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            return CCallUI.IsWindowVisible(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0)+"";
        }else if(函数类型.equals("ShowWindow")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String show = readParam(p, "show");
            return CCallUI.ShowWindow(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,Util.isAllNum(show) ? new Integer(show):0)+"";
        }else if(函数类型.equals("IsWindowEnabled")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            return CCallUI.IsWindowEnabled(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0)+"";
        }else if(函数类型.equals("EnableWindow")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String enable = readParam(p, "enable");
            return CCallUI.EnableWindow(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,Util.isAllNum(enable) ? new Integer(enable):0)+"";
        }else if(函数类型.equals("GetFormThis")) {
            // This branch and the other dialog branches identify the target by the filePath
            // string. CreateDlg and CloseDlg also take a FormID that falls back to 0.
            String filePath = readParam(p, "filePath");
            return CCallUI.GetFormThis(filePath)+"";
        }else if(函数类型.equals("CreateDlg")) {
            String filePath = readParam(p, "filePath");
            String FormID = readParam(p, "FormID");
            return CCallUI.CreateDlg(filePath
                    ,Util.isAllNum(FormID) ? new Integer(FormID):0)+"";
        }else if(函数类型.equals("CloseDlg")) {
            String filePath = readParam(p, "filePath");
            String FormID = readParam(p, "FormID");
            return CCallUI.CloseDlg(filePath
                    ,Util.isAllNum(FormID) ? new Integer(FormID):0)+"";
        }else if(函数类型.equals("SwitchDlg")) {
            String filePath = readParam(p, "filePath");
            return CCallUI.SwitchDlg(filePath)+"";
        }else if(函数类型.equals("SyncGroupControl")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String x = readParam(p, "x");
            String y = readParam(p, "y");
            String sync = readParam(p, "sync");
            // Passes five values in the order they are read: form, control, x, y and sync. Each
            // one that Util.isAllNum rejects becomes 0.
            return CCallUI.SyncGroupControl(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,Util.isAllNum(x) ? new Integer(x):0
                    ,Util.isAllNum(y) ? new Integer(y):0
                    ,Util.isAllNum(sync) ? new Integer(sync):0)+"";
        }else if(函数类型.equals("GetCheck")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            return CCallUI.GetCheck(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0)+"";
        }else if(函数类型.equals("SetCheck")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String sel = readParam(p, "sel");
            return CCallUI.SetCheck(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,Util.isAllNum(sel) ? new Integer(sel):0)+"";
        }else if(函数类型.equals("GetRadioSelID")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            return CCallUI.GetRadioSelID(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0)+"";
        }else if(函数类型.equals("SetRadioSelID")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String selID = readParam(p, "selID");
            return CCallUI.SetRadioSelID(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,Util.isAllNum(selID) ? new Integer(selID):0)+"";
        }else if(函数类型.equals("GetRadioSelIDText")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            return CCallUI.GetRadioSelIDText(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0);
        }else if(函数类型.equals("GetCount")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            return CCallUI.GetCount(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0)+"";
        }else if(函数类型.equals("GetCurSel")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            return CCallUI.GetCurSel(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0)+"";
        }else if(函数类型.equals("SetCurSel")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String sel = readParam(p, "sel");
            return CCallUI.SetCurSel(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,Util.isAllNum(sel) ? new Integer(sel):0)+"";
        }else if(函数类型.equals("GetItemText")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String index = readParam(p, "index");
            // The index falls back to 0 when it fails the number check, so a request with a
            // missing index acts on position 0 rather than being refused.
            return CCallUI.GetItemText(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,Util.isAllNum(index) ? new Integer(index):0);
        }else if(函数类型.equals("SetItemText")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String index = readParam(p, "index");
            String text = readParam(p, "text");
            // Unlike the index, the item text is forwarded unparsed and may be an empty string.
            return CCallUI.SetItemText(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,Util.isAllNum(index) ? new Integer(index):0
                    ,text)+"";
        }else if(函数类型.equals("DeleteItem")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String index = readParam(p, "index");
            return CCallUI.DeleteItem(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,Util.isAllNum(index) ? new Integer(index):0)+"";
        }else if(函数类型.equals("DeleteAllItem")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            return CCallUI.DeleteAllItem(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0)+"";
        }else if(函数类型.equals("InsertItem")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String index = readParam(p, "index");
            String text = readParam(p, "text");
            return CCallUI.InsertItem(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,Util.isAllNum(index) ? new Integer(index):0
                    ,text)+"";
        }else if(函数类型.equals("GetEventID")) {
            // Needs nothing from p beyond the function type; the event ID comes entirely from
            // CCallUI.
            return CCallUI.GetEventID()+"";
        }else if(函数类型.equals("GetBackImage")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            return CCallUI.GetBackImage(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0);
        }else if(函数类型.equals("SetBackImage")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String image = readParam(p, "image");
            // The image value is sent as raw text, not parsed as a number.
            return CCallUI.SetBackImage(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,image)+回车符;
        }else if(函数类型.equals("GetFontImage")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            return CCallUI.GetFontImage(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0);
        }else if(函数类型.equals("SetFontImage")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String color = readParam(p, "color");
            // The color is forwarded as raw text with no numeric conversion, unlike size in
            // SetFontSize.
            return CCallUI.SetFontImage(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,color)+回车符;
        }else if(函数类型.equals("GetFontSize")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            return CCallUI.GetFontSize(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0)+回车符;
        }else if(函数类型.equals("SetFontSize")) {
            String FormID = readParam(p, "FormID");
            String ControlID = readParam(p, "ControlID");
            String size = readParam(p, "size");
            return CCallUI.SetFontSize(Util.isAllNum(FormID) ? new Integer(FormID):0
                    ,Util.isAllNum(ControlID) ? new Integer(ControlID):0
                    ,Util.isAllNum(size) ? new Integer(size):0)+回车符;
        }else if(函数类型.equals("ShowMainInterface")) {
            // Takes no FormID or ControlID; "show" is the only value read for this call.
            String show = readParam(p, "show");
            return CCallUI.ShowMainInterface(Util.isAllNum(show) ? new Integer(show):0)+回车符;
        }else if(函数类型.equals("OutRunTipMsg")) {
            // The tip text is forwarded as read; a missing key sends "".
            String tipText = readParam(p, "tipText");
            return CCallUI.OutRunTipMsg(tipText)+回车符;
        }else if(函数类型.equals("OutRunVariable")) {
            String tipText = readParam(p, "tipText");
            return CCallUI.OutRunVariable(tipText)+回车符;
        }
        // Reached when the function type matches no branch, including when the key is absent;
        // callers get "" rather than an error.
        return "";
    }

    //读取 "参数名:值┊" 形式的参数值,找不到时返回空串
    public static String readParam(String ret,String paramName){
        // sp+1 below is the index just past the name and its one-character separator, where the
        // value starts.
        int sp=paramName.length();
        // Takes the first place the name followed by ":" appears anywhere in the string. The match
        // is not tied to the start of an entry, so a name that ends another, longer name can match
        // inside it. Example: for "FormID:3┊ControlID:7┊" and "FormID", pos is 0 and sp is 6.
        int pos = ret.indexOf(paramName + fengefu);
        if(pos==-1) return "";
        // Searches only from the value's start, so a terminator belonging to an earlier entry is
        // ignored. In the example it finds "┊" at 8, and the substring from 7 to 8 is "3".
        int pos2 = ret.indexOf(endfu, pos + sp+1);
        // A name with no terminator after it reads as "", the same as an absent name.
        if(pos2==-1) return "";
        return ret.substring(pos+sp+1,pos2);
    }
    /**
     * Returns a new string: it appends "name:value┊" when the name is absent, otherwise it swaps
     * the old value for the new one. For example, SetParam("", "x", "5") gives "x:5┊", and
     * SetParam("x:5┊", "x", "9") gives "x:9┊".
     */
    public static String SetParam(String ret,String paramName,String value){
        int pos = ret.indexOf(paramName + fengefu);
        if (pos == -1){
            return ret + paramName + fengefu + value + endfu;
        }else {

            // Builds the old "name:value" text from readParam and replaces it, leaving the
            // existing terminator in place. String.replace replaces every literal occurrence of
            // that text, not only the one found by indexOf. When the name has no terminator,
            // readParam gives "", so only "name:" is replaced and the new value lands before
            // whatever text followed.
            return ret.replace(paramName + fengefu + readParam(ret,paramName),paramName + fengefu + value);
        }
    }
}
