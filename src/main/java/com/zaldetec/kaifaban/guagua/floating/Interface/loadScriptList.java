/*
 * Fetches the script list for the current game on a background thread, parses the JSON reply into
 * Script objects and fills a ScrollView with one inflated row per script. The expected call order
 * is loadScript(handler), which posts a message with arg1 = 1 once the text is in mScriptList,
 * then load(handler, layout, context), which builds the rows and starts portrait downloads that
 * showPortait later paints by row index. The static mScritpDetailsList and the
 * my_LinearLayout_item kept in mList's tag are shared by every row's listener, and they map a row
 * index to both its Script and its view. Good, bad and start buttons carry that index in their
 * tag. Good and bad send a rating on a worker thread and update the row on the handler thread.
 * Start copies the chosen script's fields into the floating window and loads the script there.
 */
package com.zaldetec.kaifaban.guagua.floating.Interface;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.login.login_save;
import com.zaldetec.kaifaban.activity.script.Script;
import com.zaldetec.kaifaban.activity.script.game.down_portrait;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.floating.FloatingShow;
import com.zaldetec.kaifaban.guagua.ftp.httpRead;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.guagua.toast.configToast;
import com.zaldetec.kaifaban.guagua.urlMid;
import com.zaldetec.kaifaban.scrollview.my_LinearLayout_item;
import com.zaldetec.kaifaban.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class loadScriptList {
    /**
     * Caller's handler, stored by loadScript and notified by the fetch thread when mScriptList has
     * been filled.
     */
    private static Handler mHandler;
    /**
     * Raw JSON text of the last fetched list; written by the fetch thread and parsed later by
     * load.
     */
    public static String mScriptList = "";
    /**
     * Container that load fills; its tag holds the my_LinearLayout_item used to find a row by
     * index.
     */
    static ScrollView mList;
    /**
     * Parsed scripts in row order, so list index j is also row j, button tag j and portrait file
     * j.jpg.
     */
    public static List<Script> mScritpDetailsList;
    public static int mScritpIndex = -1;

    /**
     * Sends a "bad" rating for the row whose index is in the clicked button's tag. A new instance
     * is made for every row.
     */
    static class badClick implements View.OnClickListener {
        Context mContext;
        int index = 0;
        /**
         * Made when the listener is constructed inside load, so results are handled on that
         * thread's looper and can touch views.
         */
        private final Handler msgHandler = new Handler() {
            public void handleMessage(Message msg) {
                // arg1 = 3 marks a reply from bad_thread; arg2 is the server result code, and only
                // 1 means success.
                if (msg.arg1 == 3) {
                    if (msg.arg2 == -1) {
                        Util.toastMsg("踩,网络错误!", -3000);
                    } else if (msg.arg2 == 1) {
                        Util.toastMsg("踩成功!", -3000);
                        // obj carries the index captured when the request was sent, so the right
                        // row is updated even after later clicks change this.index.
                        badClick.this.updateBadNum(((Integer) msg.obj).intValue());
                    } else if (msg.arg2 == -2) {
                        Util.toastMsg("踩,参数格式错误", -3000);
                    } else if (msg.arg2 == -3) {
                        Util.toastMsg("踩,用户id格式错误", -3000);
                    } else if (msg.arg2 == -4) {
                        Util.toastMsg("踩,没有这个用户", -3000);
                    } else if (msg.arg2 == -5) {
                        Util.toastMsg("你已经对这个脚本点过赞了!", -3000);
                    } else if (msg.arg2 == -6) {
                        Util.toastMsg("你已经对这个脚本踩过了!,", -3000);
                    } else if (msg.arg2 == -7) {
                        Util.toastMsg("踩,当前用户没有绑定手机号!", -3000);
                    } else if (msg.arg2 == -8) {
                        Util.toastMsg("踩,数据库异常!", -3000);
                    }
                }
            }
        };
        int sid = 0;

        /**
         * Does the network call off the UI thread and hands the result code to msgHandler.
         */
        class bad_thread extends Thread {
            bad_thread() {
            }

            public void run() {
                // Reads index and sid as onClick set them just before starting this thread.
                int fh = new guagua().scriptBad(login_save.getID(badClick.this.mContext), badClick.this.sid);
                System.out.println("---------fh:" + fh);
                Message msg = badClick.this.msgHandler.obtainMessage();
                msg.arg1 = 3;
                msg.arg2 = fh;
                msg.obj = Integer.valueOf(badClick.this.index);
                badClick.this.msgHandler.sendMessage(msg);
            }
        }

        badClick() {
        }

        /**
         * Updates the row locally instead of refetching: adds one to the Script's badNum, shows
         * the new number and switches the button to its selected image. Does nothing if load has
         * not yet set mList's tag.
         */
        void updateBadNum(int index) {
            my_LinearLayout_item item_list = (my_LinearLayout_item) loadScriptList.mList.getTag();
            if (item_list != null) {
                LinearLayout ll = item_list.getItem(index);
                Script script = (Script) loadScriptList.mScritpDetailsList.get(index);
                script.badNum++;
                ((TextView) ll.findViewById(R.id.text_bad)).setText(script.badNum + "");
                ((Button) ll.findViewById(R.id.but_bad)).setBackgroundResource(R.drawable.script_bad_sel);
            }
        }

        /**
         * Rating needs a logged-in user with a stored phone number. Without one a toast is shown
         * and no request is sent.
         */
        public void onClick(View v) {
            this.mContext = v.getContext();
            if (Ones.isLogin) {
                String phoneNum = login_save.getPhoneNum(v.getContext());
                if (phoneNum == null || phoneNum.length() <= 0) {
                    Util.toastMsg("评价需要绑定手机号!", -3000);
                    return;
                }
                // Button tag is the row index set in initItemEvent; sid is that script's id, the
                // value sent to the server.
                this.index = ((Integer) v.getTag()).intValue();
                this.sid = ((Script) loadScriptList.mScritpDetailsList.get(this.index)).id;
                new bad_thread().start();
                return;
            }
            Util.toastMsg("你还没有登录,不能对脚本评价!", -3000);
        }
    }

    /**
     * Same flow as badClick but for "good": arg1 = 2, guagua.scriptGood, and goodNum with the
     * good-button image on success.
     */
    static class goodClick implements View.OnClickListener {
        Context mContext;
        int index = 0;
        /**
         * Bound to the looper of the thread that constructed the listener, as in badClick.
         */
        private final Handler msgHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.arg1 == 2) {
                    if (msg.arg2 == -1) {
                        Util.toastMsg("点赞,网络错误!", -3000);
                    } else if (msg.arg2 == 1) {
                        Util.toastMsg("点赞成功!", -3000);
                        goodClick.this.updateGoodNum(((Integer) msg.obj).intValue());
                    } else if (msg.arg2 == -2) {
                        Util.toastMsg("点赞,参数格式错误", -3000);
                    } else if (msg.arg2 == -3) {
                        Util.toastMsg("点赞,用户id格式错误", -3000);
                    } else if (msg.arg2 == -4) {
                        Util.toastMsg("点赞,没有这个用户", -3000);
                    } else if (msg.arg2 == -5) {
                        Util.toastMsg("你已经对这个脚本点过赞了!", -3000);
                    } else if (msg.arg2 == -6) {
                        Util.toastMsg("你已经对这个脚本踩过了!,", -3000);
                    } else if (msg.arg2 == -7) {
                        Util.toastMsg("点赞,当前用户没有绑定手机号!", -3000);
                    } else if (msg.arg2 == -8) {
                        Util.toastMsg("点赞,数据库异常!", -3000);
                    }
                }
            }
        };
        int sid = 0;

        class good_thread extends Thread {
            good_thread() {
            }

            public void run() {
                // Sends the stored user id and the script id; the returned code goes into arg2 for
                // the handler to turn into a toast.
                int fh = new guagua().scriptGood(login_save.getID(goodClick.this.mContext), goodClick.this.sid);
                System.out.println("---------fh:" + fh);
                Message msg = goodClick.this.msgHandler.obtainMessage();
                msg.arg1 = 2;
                msg.arg2 = fh;
                msg.obj = Integer.valueOf(goodClick.this.index);
                goodClick.this.msgHandler.sendMessage(msg);
            }
        }

        goodClick() {
        }

        /**
         * Adds one to goodNum and marks the button as selected for row index, only when mList's
         * tag holds the item list.
         */
        void updateGoodNum(int index) {
            my_LinearLayout_item item_list = (my_LinearLayout_item) loadScriptList.mList.getTag();
            if (item_list != null) {
                LinearLayout ll = item_list.getItem(index);
                Script script = (Script) loadScriptList.mScritpDetailsList.get(index);
                script.goodNum++;
                ((TextView) ll.findViewById(R.id.text_good)).setText(script.goodNum + "");
                ((Button) ll.findViewById(R.id.but_good)).setBackgroundResource(R.drawable.script_good_sel);
            }
        }

        /**
         * Same login and phone-number check as badClick before a rating request is started.
         */
        public void onClick(View v) {
            this.mContext = v.getContext();
            if (Ones.isLogin) {
                String phoneNum = login_save.getPhoneNum(v.getContext());
                if (phoneNum == null || phoneNum.length() <= 0) {
                    Util.toastMsg("点赞需要绑定手机号!", -3000);
                    return;
                }
                this.index = ((Integer) v.getTag()).intValue();
                this.sid = ((Script) loadScriptList.mScritpDetailsList.get(this.index)).id;
                new good_thread().start();
                return;
            }
            Util.toastMsg("你还没有登录,不能对脚本点赞!", -3000);
        }
    }

    /**
     * Starts the script of the clicked row by selecting it by name and copying its details into
     * the floating window.
     */
    static class startClick implements android.view.View.OnClickListener {
        startClick() {
        }

        public void onClick(View v) {
            int id = ((Integer) v.getTag()).intValue();
            // The script name comes from the script's url, and it is used both for selection and
            // as mScriptName below.
            Ones.gcName = urlMid.getScriptName(((Script) loadScriptList.mScritpDetailsList.get(id)).url);
            guagua gg = new guagua();
            // Root path and selected name are set on guagua before the config and resolution are
            // read.
            gg.setRunRootPath("/sdcard/zaldetec");
            gg.changeSelScriptName(Ones.gcName);
            configToast.readConfig();
            Util.getCustomResolution();
            // Each field of the chosen Script is copied to interface1 before loadScript, which
            // runs last and so sees all of them.
            FloatingShow.bigWindow.interface1.mScriptID = ((Script) loadScriptList.mScritpDetailsList.get(id)).id + "";
            FloatingShow.bigWindow.interface1.mGameName = ((Script) loadScriptList.mScritpDetailsList.get(id)).gameName;
            FloatingShow.bigWindow.interface1.mScriptName = Ones.gcName;
            FloatingShow.bigWindow.interface1.mAdminName = ((Script) loadScriptList.mScritpDetailsList.get(id)).uid + "";
            FloatingShow.bigWindow.interface1.mScriptUrl = ((Script) loadScriptList.mScritpDetailsList.get(id)).url;
            FloatingShow.bigWindow.interface1.mScriptTitle = ((Script) loadScriptList.mScritpDetailsList.get(id)).name;
            FloatingShow.bigWindow.interface1.mScriptFee = ((Script) loadScriptList.mScritpDetailsList.get(id)).fee;
            FloatingShow.bigWindow.interface1.mPrice = ((Script) loadScriptList.mScritpDetailsList.get(id)).price;
            FloatingShow.bigWindow.interface1.mPeasMax = ((Script) loadScriptList.mScritpDetailsList.get(id)).userPeasMax;
            FloatingShow.bigWindow.interface1.mPeasNum = ((Script) loadScriptList.mScritpDetailsList.get(id)).userPeasNum;
            FloatingShow.bigWindow.interface1.mTestTime = ((Script) loadScriptList.mScritpDetailsList.get(id)).testTime;
            FloatingShow.bigWindow.interface1.mAgent = ((Script) loadScriptList.mScritpDetailsList.get(id)).agent;
            FloatingShow.bigWindow.interface1.mAdminNick = ((Script) loadScriptList.mScritpDetailsList.get(id)).nickName;
            FloatingShow.bigWindow.interface1.mEndTime = ((Script) loadScriptList.mScritpDetailsList.get(id)).endTime;
            FloatingShow.bigWindow.interface1.mVipExp = ((Script) loadScriptList.mScritpDetailsList.get(id)).vipExp;
            FloatingShow.bigWindow.interface1.loadScript();
        }
    }

    /**
     * Fetches the list text for interface1's current game and user, then signals mHandler with
     * arg1 = 1.
     */
    private static final class loadScriptListThread extends Thread {
        private loadScriptListThread() {
        }

        public void run() {
            // mScriptList is written here on the worker thread and read by load after the message
            // arrives.
            loadScriptList.mScriptList = httpRead.readGameScriptList(FloatingShow.bigWindow.interface1.mGameName, login_save.getID(Ones.context));
            System.out.println("-------gameScriptList:" + loadScriptList.mScriptList);
            Message msg = loadScriptList.mHandler.obtainMessage();
            msg.arg1 = 1;
            loadScriptList.mHandler.sendMessage(msg);
        }
    }

    /**
     * Starts one download per script into the external cache dir as index.jpg, using the script's
     * uid and load's handler. The index passed lets showPortait find the same row.
     */
    private static void downPortrait(Handler handler) {
        for (int i = 0; i < mScritpDetailsList.size(); i++) {
            down_portrait.down_portrait(mList.getContext().getExternalCacheDir() + "/" + i + ".jpg", i, ((Script) mScritpDetailsList.get(i)).uid, handler, 10);
        }
    }

    /**
     * Paints the cached portrait index.jpg into the row's RoundImageView, only if load has already
     * set mList's tag.
     */
    public static void showPortait(int index) {
        my_LinearLayout_item item_list = (my_LinearLayout_item) mList.getTag();
        if (item_list != null) {
            LinearLayout ll = item_list.getItem(index);
            // Path must match the one downPortrait builds: external cache dir plus "/" plus the
            // index plus ".jpg".
            String portraitPath = mList.getContext().getExternalCacheDir() + "/" + index + ".jpg";
            System.out.println("-----------:" + portraitPath);
            ((RoundImageView) ll.findViewById(R.id.touxiang)).setImageBitmap(BitmapFactory.decodeFile(portraitPath));
        }
    }

    /**
     * Tags the good, bad and start buttons with the row index and gives each its own listener, so
     * a click resolves to mScritpDetailsList.get(index).
     */
    private static void initItemEvent(LinearLayout ll, int index) {
        Button btn_good = (Button) ll.findViewById(R.id.but_good);
        Button btn_bad = (Button) ll.findViewById(R.id.but_bad);
        btn_good.setTag(Integer.valueOf(index));
        btn_bad.setTag(Integer.valueOf(index));
        btn_good.setOnClickListener(new goodClick());
        btn_bad.setOnClickListener(new badClick());
        Button but_start = (Button) ll.findViewById(R.id.but_start);
        but_start.setTag(Integer.valueOf(index));
        but_start.setOnClickListener(new startClick());
    }

    /**
     * Stores the handler before starting the thread, because the thread reads mHandler when it
     * finishes.
     */
    public static void loadScript(Handler handler) {
        mHandler = handler;
        // The loadScriptListThread is passed as the Runnable of a new Thread, so its run()
        // executes on that new thread.
        new Thread(new loadScriptListThread()).start();
    }

    /**
     * Parses a JSON array of script objects in order. Keys that are absent or JSON null keep the
     * Script defaults. On a JSONException a toast is shown and the scripts parsed before the error
     * are returned. The result is never null.
     */
    public static List<Script> getScriptDetails(String scriptList) {
        List<Script> list = new ArrayList();
        int i = 0;
        try {
            // The same list object is returned by both the normal path and the catch block, so a
            // failure at element 3 still returns elements 0 to 2.
            list = new ArrayList();
            JSONArray jsonarr = new JSONArray(scriptList);
            while (true) {
                if (i >= jsonarr.length()) {
                    return list;
                }
                JSONObject jsonObject = jsonarr.getJSONObject(i);
                Script script = new Script();
                // Each key is checked with isNull before reading, so a missing or null field never
                // throws here.
                if (!jsonObject.isNull("id")) {
                    script.id = jsonObject.getInt("id");
                }
                if (!jsonObject.isNull("uid")) {
                    script.uid = jsonObject.getInt("uid");
                }
                if (!jsonObject.isNull("nickname")) {
                    script.nickName = jsonObject.getString("nickname");
                }
                if (!jsonObject.isNull("studentsLevel")) {
                    script.studentsLevel = jsonObject.getInt("studentsLevel");
                }
                if (!jsonObject.isNull("updateTime")) {
                    script.updateTime = jsonObject.getString("updateTime");
                }
                if (!jsonObject.isNull("introduce")) {
                    script.introduce = jsonObject.getString("introduce");
                }
                if (!jsonObject.isNull("bad")) {
                    script.badNum = jsonObject.getInt("bad");
                }
                if (!jsonObject.isNull("good")) {
                    script.goodNum = jsonObject.getInt("good");
                }
                if (!jsonObject.isNull("fee")) {
                    script.fee = jsonObject.getInt("fee");
                }
                if (!jsonObject.isNull("price")) {
                    script.price = jsonObject.getInt("price");
                }
                if (!jsonObject.isNull("scriptname")) {
                    script.name = jsonObject.getString("scriptname");
                }
                if (!jsonObject.isNull("state")) {
                    script.state = jsonObject.getInt("state");
                }
                if (!jsonObject.isNull("isGood")) {
                    script.isGood = jsonObject.getInt("isGood");
                }
                if (!jsonObject.isNull("isBad")) {
                    script.isBad = jsonObject.getInt("isBad");
                }
                if (!jsonObject.isNull("gid")) {
                    script.gid = jsonObject.getInt("gid");
                }
                if (!jsonObject.isNull("gamename")) {
                    script.gameName = jsonObject.getString("gamename");
                }
                if (!jsonObject.isNull("url")) {
                    script.url = jsonObject.getString("url");
                }
                if (!jsonObject.isNull("maxUsePeas")) {
                    script.userPeasMax = jsonObject.getInt("maxUsePeas");
                }
                if (!jsonObject.isNull("myPeasNum")) {
                    script.userPeasNum = jsonObject.getInt("myPeasNum");
                }
                if (!jsonObject.isNull("testTime")) {
                    script.testTime = jsonObject.getInt("testTime");
                }
                if (!jsonObject.isNull("endTime")) {
                    script.endTime = jsonObject.getString("endTime");
                }
                if (!jsonObject.isNull("agent")) {
                    script.agent = jsonObject.getString("agent");
                }
                if (!jsonObject.isNull("vipExp")) {
                    script.vipExp = jsonObject.getInt("vipExp");
                }
                // Keeps only the text before the first space. If the first space is at position
                // 10, the first 10 characters remain. A space at position 0 leaves the value
                // unchanged.
                if (script.updateTime.indexOf(" ") > 0) {
                    script.updateTime = script.updateTime.substring(0, script.updateTime.indexOf(" "));
                }
                // Introduction text is passed through Util.urlToString before it is shown in the
                // row.
                script.introduce = Util.urlToString(script.introduce);
                list.add(script);
                i++;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Util.toastMsg("加载脚本列表失败...", -3000);
            return list;
        }
    }

    /**
     * Builds the list UI from mScriptList, which must already be filled by loadScript's thread.
     * The handler is used only for the portrait downloads.
     */
    public static void load(Handler handler, RelativeLayout r, Context c) {
        mList = (ScrollView) r.findViewById(R.id.list2);
        LayoutInflater inflater = LayoutInflater.from(c);
        // Parses the text again on each call and replaces the shared list, so any listeners from
        // earlier rows now index into the new list.
        mScritpDetailsList = getScriptDetails(mScriptList);
        if (mScritpDetailsList == null) {
            Util.toastMsg("网络错误,无法获取脚本列表!");
            return;
        }
        // Collects the rows, which are later placed in mList and stored in its tag for lookup by
        // index.
        my_LinearLayout_item item_list = new my_LinearLayout_item(c);
        for (int j = 0; j < mScritpDetailsList.size(); j++) {
            Script script = (Script) mScritpDetailsList.get(j);
            LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.items_game_script, null);
            ((TextView) ll.findViewById(R.id.deve_nickname)).setText(script.nickName);
            ((TextView) ll.findViewById(R.id.update_time)).setText(script.updateTime);
            ((TextView) ll.findViewById(R.id.introduce)).setText(script.introduce);
            ((TextView) ll.findViewById(R.id.text_bad)).setText(script.badNum + "");
            ((TextView) ll.findViewById(R.id.text_good)).setText(script.goodNum + "");
            ((TextView) ll.findViewById(R.id.script_name)).setText(script.name);
            TextView tv_fee_state = (TextView) ll.findViewById(R.id.script_fee_state);
            TextView tv_fee_lbl = (TextView) ll.findViewById(R.id.script_fee_ico);
            TextView tv_fee = (TextView) ll.findViewById(R.id.script_fee);
            // A fee of 0 shows the free icon and a fee of 1 the VIP icon, with the price hidden in
            // both cases. Any other value hides the icon and shows the price label and the price.
            // Visibility 8 is View.GONE and 0 is View.VISIBLE.
            if (script.fee == 0) {
                tv_fee_state.setBackgroundResource(R.drawable.script_free_ico);
                tv_fee_lbl.setVisibility(8);
                tv_fee.setVisibility(8);
            } else if (script.fee == 1) {
                tv_fee_state.setBackgroundResource(R.drawable.script_vip_ico);
                tv_fee_lbl.setVisibility(8);
                tv_fee.setVisibility(8);
            } else {
                tv_fee_state.setVisibility(8);
                tv_fee_lbl.setVisibility(0);
                tv_fee.setVisibility(0);
                tv_fee.setText(script.price + "");
            }
            TextView tv_state = (TextView) ll.findViewById(R.id.script_state);
            // State 0 hides the state label. Other values leave it as the layout defines it.
            if (script.state == 0) {
                tv_state.setVisibility(8);
            }
            Button btn_good = (Button) ll.findViewById(R.id.but_good);
            Button btn_bad = (Button) ll.findViewById(R.id.but_bad);
            // Restores the user's earlier rating from isGood or isBad. A value of 1 shows the
            // selected image.
            if (script.isGood == 1) {
                btn_good.setBackgroundResource(R.drawable.script_good_sel);
            }
            if (script.isBad == 1) {
                btn_bad.setBackgroundResource(R.drawable.script_bad_sel);
            }
            ImageView portrait = (ImageView) ll.findViewById(R.id.deve_level);
            // Levels 0 to 6 choose a level image. Any other value leaves the image the layout
            // sets.
            if (script.studentsLevel == 0) {
                portrait.setImageResource(R.drawable.students_level_0);
            } else if (script.studentsLevel == 1) {
                portrait.setImageResource(R.drawable.students_level_1);
            } else if (script.studentsLevel == 2) {
                portrait.setImageResource(R.drawable.students_level_2);
            } else if (script.studentsLevel == 3) {
                portrait.setImageResource(R.drawable.students_level_3);
            } else if (script.studentsLevel == 4) {
                portrait.setImageResource(R.drawable.students_level_4);
            } else if (script.studentsLevel == 5) {
                portrait.setImageResource(R.drawable.students_level_5);
            } else if (script.studentsLevel == 6) {
                portrait.setImageResource(R.drawable.students_level_6);
            }
            // Row j gets tag j, matching its position in item_list and in mScritpDetailsList.
            initItemEvent(ll, j);
            item_list.addItem(ll);
        }
        // Old rows are cleared so repeated loads don't stack lists.
        mList.removeAllViews();
        mList.addView(item_list.getView());
        // The tag must be set before downPortrait, because updateGoodNum, updateBadNum and
        // showPortait all find rows through it.
        mList.setTag(item_list);
        downPortrait(handler);
    }
}
