/*
 * Shows a fragment that fetches a ranked list of agent entries on a background thread and has the
 * handler parse the JSON array into AgentTop objects. It then fills up to five fixed rows with an
 * icon, a script name and a discount. initView wires the three category tiles and starts the
 * fetch. It runs on creation and again through the static init on each onResume, so the list is
 * fetched again every time the fragment is shown. The static mThis points at the latest created
 * instance so init can reach its view. Row buttons carry their list index as a tag, which
 * agentClick uses to pass that entry's fields to pay_agent.
 */
package com.zaldetec.kaifaban.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldetec.kaifaban.R;
import com.zaldetec.kaifaban.activity.agent.AgentTop;
import com.zaldetec.kaifaban.activity.agent.agent_card;
import com.zaldetec.kaifaban.activity.agent.agent_market_game;
import com.zaldetec.kaifaban.activity.agent.agent_money;
import com.zaldetec.kaifaban.activity.pay.pay_agent;
import com.zaldetec.kaifaban.guagua.Ones;
import com.zaldetec.kaifaban.guagua.Util;
import com.zaldetec.kaifaban.guagua.guagua;
import com.zaldetec.kaifaban.view.viewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class main_acitvity_tuiguang extends Fragment {
    /**
     * Root view inflated in onCreateView; initView, initData and init all read it, so none of them
     * can run before onCreateView has set it.
     */
    View mView = null;
    /**
     * Set to each newly created instance so the static init can re-run initView without holding a
     * reference to the fragment.
     */
    static main_acitvity_tuiguang mThis = null;

    /**
     * Stays null until the first response is parsed, and initData then shows no rows; each later
     * response replaces it with a new list.
     */
    List<AgentTop> agentTops = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mView = inflater
                .inflate(R.layout.activity_main_tuiguang, container, false);
        mThis = this;
        // Starts a fetch at once; onResume also calls init, so a first display starts two fetches.
        initView(mView);
        return mView;
    }

    // ---------------------------------------------------------------------------------------------

    public static void init() {
        // Does nothing before the first onCreateView, since both the instance and its view are
        // needed.
        if (mThis != null && mThis.mView != null) {
            mThis.initView(mThis.mView);
        }
    }

    // ---------------------------------------------------------------------------------------------

    public final Handler handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled, and msg.obj is the raw response string posted by
            // getMsgThread. A no-argument Handler binds to the looper of the thread that
            // constructs it, so parsing and initData run there rather than on the fetch thread.
            if (msg.what == 1) {
                String result = (String) msg.obj;
                try {
                    // A fresh list is built for each response, so entries from an earlier fetch
                    // never mix in; if parsing throws, initData is not called and the rows keep
                    // what they showed before.
                    agentTops = new ArrayList<AgentTop>();
                    JSONArray m = new JSONArray(result);
                    for (int i = 0; i < m.length(); ++i) {
                        JSONObject json = m.getJSONObject(i);
                        AgentTop b = new AgentTop();

                        // Each field is copied only when the key is present and not JSON null, so
                        // missing keys leave AgentTop's own defaults in place.
                        if (!json.isNull("scriptName"))
                            b.scriptName = json.getString("scriptName");
                        if (!json.isNull("tuiguang"))
                            b.tuiguang = json.getString("tuiguang");
                        if (!json.isNull("sid"))
                            b.sid = json.getInt("sid");
                        if (!json.isNull("gid"))
                            b.gid = json.getInt("gid");
                        if (!json.isNull("price"))
                            b.price = json.getInt("price");
                        if (!json.isNull("aid"))
                            b.aid = json.getInt("aid");
                        if (!json.isNull("game"))
                            b.game = json.getString("game");
                        if (!json.isNull("adminNick"))
                            b.adminNick = json.getString("adminNick");

                        agentTops.add(b);
                    }
                    // Runs only after every array element has been parsed.
                    initData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    void initData() {
        View ll_top1 = mView.findViewById(R.id.ll_top1);
        View ll_top2 = mView.findViewById(R.id.ll_top2);
        View ll_top3 = mView.findViewById(R.id.ll_top3);
        View ll_top4 = mView.findViewById(R.id.ll_top4);
        View ll_top5 = mView.findViewById(R.id.ll_top5);

        // All five rows are hidden first, then row k is shown only when the list holds at least k
        // entries. With 3 entries, rows 1 to 3 show and rows 4 and 5 stay hidden; entries past the
        // fifth are never shown.
        ll_top1.setVisibility(View.GONE);
        ll_top2.setVisibility(View.GONE);
        ll_top3.setVisibility(View.GONE);
        ll_top4.setVisibility(View.GONE);
        ll_top5.setVisibility(View.GONE);

        if (null != agentTops) {
            if (agentTops.size() > 0) {
                ll_top1.setVisibility(View.VISIBLE);
                ImageView tv_game = (ImageView) mView.findViewById(R.id.tv_game1);
                TextView tv_script = (TextView) mView
                        .findViewById(R.id.tv_script1);
                TextView tv_zhekou = (TextView) mView
                        .findViewById(R.id.tv_zhekou1);
                Button but = (Button) mView.findViewById(R.id.but_1);
                // The icon URL is built from the entry's gid, e.g. gid 12 gives Ones.http +
                // "/image/game_ico/12.jpg".
                viewUtil.loadImg(
                        Ones.http + "/image/game_ico/" + agentTops.get(0).gid
                                + ".jpg", tv_game);
                tv_script.setText(agentTops.get(0).scriptName);
                // tuiguang is a pipe-separated string. The discount text is set only when it
                // splits into exactly four parts, e.g. "a|b|c|d" shows d; otherwise the discount
                // view keeps its previous text.
                String s[] = agentTops.get(0).tuiguang.split("\\|");
                if (s.length == 4)
                    tv_zhekou.setText(s[3]);// 第4段为折扣
                // The tag is the list index that agentClick reads back to pick this entry.
                but.setTag(0);
                but.setOnClickListener(new agentClick());
            }
            // Rows 2 to 5 repeat the same steps with indexes 1 to 4 and their own view ids.
            if (agentTops.size() > 1) {
                ll_top2.setVisibility(View.VISIBLE);
                ImageView tv_game = (ImageView) mView.findViewById(R.id.tv_game2);
                TextView tv_script = (TextView) mView
                        .findViewById(R.id.tv_script2);
                TextView tv_zhekou = (TextView) mView
                        .findViewById(R.id.tv_zhekou2);
                Button but = (Button) mView.findViewById(R.id.but_2);
                viewUtil.loadImg(
                        Ones.http + "/image/game_ico/" + agentTops.get(1).gid
                                + ".jpg", tv_game);
                tv_script.setText(agentTops.get(1).scriptName);
                String s[] = agentTops.get(1).tuiguang.split("\\|");
                if (s.length == 4)
                    tv_zhekou.setText(s[3]);// 第4段为折扣
                but.setTag(1);
                but.setOnClickListener(new agentClick());
            }
            if (agentTops.size() > 2) {
                ll_top3.setVisibility(View.VISIBLE);
                ImageView tv_game = (ImageView) mView.findViewById(R.id.tv_game3);
                TextView tv_script = (TextView) mView
                        .findViewById(R.id.tv_script3);
                TextView tv_zhekou = (TextView) mView
                        .findViewById(R.id.tv_zhekou3);
                Button but = (Button) mView.findViewById(R.id.but_3);
                viewUtil.loadImg(
                        Ones.http + "/image/game_ico/" + agentTops.get(2).gid
                                + ".jpg", tv_game);
                tv_script.setText(agentTops.get(2).scriptName);
                String s[] = agentTops.get(2).tuiguang.split("\\|");
                if (s.length == 4)
                    tv_zhekou.setText(s[3]);// 第4段为折扣
                but.setTag(2);
                but.setOnClickListener(new agentClick());
            }
            if (agentTops.size() > 3) {
                ll_top4.setVisibility(View.VISIBLE);
                ImageView tv_game = (ImageView) mView.findViewById(R.id.tv_game4);
                TextView tv_script = (TextView) mView
                        .findViewById(R.id.tv_script4);
                TextView tv_zhekou = (TextView) mView
                        .findViewById(R.id.tv_zhekou4);
                Button but = (Button) mView.findViewById(R.id.but_4);
                viewUtil.loadImg(
                        Ones.http + "/image/game_ico/" + agentTops.get(3).gid
                                + ".jpg", tv_game);
                tv_script.setText(agentTops.get(3).scriptName);
                String s[] = agentTops.get(3).tuiguang.split("\\|");
                if (s.length == 4)
                    tv_zhekou.setText(s[3]);// 第4段为折扣
                but.setTag(3);
                but.setOnClickListener(new agentClick());
            }
            if (agentTops.size() > 4) {
                ll_top5.setVisibility(View.VISIBLE);
                ImageView tv_game = (ImageView) mView.findViewById(R.id.tv_game5);
                TextView tv_script = (TextView) mView
                        .findViewById(R.id.tv_script5);
                TextView tv_zhekou = (TextView) mView
                        .findViewById(R.id.tv_zhekou5);
                Button but = (Button) mView.findViewById(R.id.but_5);
                viewUtil.loadImg(
                        Ones.http + "/image/game_ico/" + agentTops.get(4).gid
                                + ".jpg", tv_game);
                tv_script.setText(agentTops.get(4).scriptName);
                String s[] = agentTops.get(4).tuiguang.split("\\|");
                if (s.length == 4)
                    tv_zhekou.setText(s[3]);// 第4段为折扣
                but.setTag(4);
                but.setOnClickListener(new agentClick());
            }
        }

        // 更多脚本监听
        View ll_gengduo = mView.findViewById(R.id.ll_gengduo);
        View tv_gengduo = mView.findViewById(R.id.tv_gengduo);

        // The more-scripts listeners are set on every call, whether the list is null, empty or
        // full.
        ll_gengduo.setOnClickListener(new gengduoClick());
        tv_gengduo.setOnClickListener(new gengduoClick());
    }

    /**
     * Uses mView rather than its argument. Each call re-sets the tile listeners and starts another
     * fetch thread.
     */
    void initView(View v) {
        // 代理类别监听
        View ll_agent1 = mView.findViewById(R.id.ll_agent1);
        View ll_agent2 = mView.findViewById(R.id.ll_agent2);
        View ll_agent3 = mView.findViewById(R.id.ll_agent3);
        ll_agent1.setOnClickListener(new agentMoneyClick());
        ll_agent2.setOnClickListener(new agentCardClick());
        ll_agent3.setOnClickListener(new wechatClick());

        // getMsgThread is used here only as a Runnable, so the outer Thread is what runs its run
        // method.
        Thread th = new Thread(new getMsgThread());
        th.start();
    }

    private class getMsgThread extends Thread {
        @Override
        public void run() {
            // The fetch and the message happen only when Util.isSdQuanXian returns true; otherwise
            // the rows stay as they are.
            if (Util.isSdQuanXian()) {
                // 获取代理推荐列表
                String s = new guagua().getAgentTop();
                // Posts the response to handle with what 1, moving parsing and view updates off
                // this background thread.
                main_acitvity_tuiguang.this.handle.sendMessage(main_acitvity_tuiguang.this.handle.obtainMessage(1, s));
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }

    @Override
    public void onResume() {
        super.onResume();

        // 每次显示时重新加载列表
        init();
    }

    // --------------------------------------------------------------------------------------------------

    class agentCardClick implements View.OnClickListener {
        public void onClick(View v) {
            // Both agent tiles require Ones.isLogin; when logged out they show a toast instead of
            // opening their screen.
            if (Ones.isLogin) {
                Intent intent = new Intent(v.getContext(), agent_card.class);
                startActivity(intent);
            } else {
                Util.toastMsg("请先登录!", -3000);
            }
        }
    }

    class agentMoneyClick implements View.OnClickListener {
        public void onClick(View v) {
            if (Ones.isLogin) {
                Intent intent = new Intent(v.getContext(), agent_money.class);
                startActivity(intent);
            } else {
                Util.toastMsg("请先登录!", -3000);
            }
        }
    }

    class wechatClick implements View.OnClickListener {
        public void onClick(View v) {
            // Opens a fixed web article link through Util.openURL, with no login check.
            Util.openURL(
                    v.getContext(),
                    "https://mp.weixin.qq.com/s?__biz=MzU2NjU3NTk2MQ==&mid=100000067&idx=1&sn=0870ed8806508145a22fae38ffcaa125&chksm=7cab17754bdc9e6320164d4257700db1bb4b12c5bc8df65ed69983960a5e87f2367bf2ffbde8&xtrack=1&scene=0&subscene=10000&clicktime=1553327082&ascene=7&devicetype=android-28&version=2700033b&nettype=WIFI&abtest_cookie=AwABAAoACwATAAQAI5ceAFaZHgDBmR4A3JkeAAAA&lang=zh_CN&pass_ticket=No1kJWwuu9N9ppQBaF%2BZiSwyKXFsimy%2BlfFTQlNcb%2F6FNspLXLHEHRS1CRmzqb1T&wx_header=1");
        }
    }

    // ---------------------------

    private class gengduoClick implements View.OnClickListener {
        public void onClick(View v) {
            // Shared by the more-scripts row and its label, so tapping either one starts
            // agent_market_game.
            Intent intent = new Intent(v.getContext(),
                    agent_market_game.class);
            startActivity(intent);
        }
    }

    private class agentClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Reads back the index set in initData; the bounds check skips the click when the list
            // has since been replaced by a shorter one.
            int i = (Integer) v.getTag();
            if (i >= 0 && i < agentTops.size()) {
                Intent intent = new Intent(v.getContext(),
                        pay_agent.class);
                // The intent is started from the view's context, not through the fragment's
                // startActivity, and carries FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("price", agentTops.get(i).price);
                intent.putExtra("agent", agentTops.get(i).tuiguang);
                intent.putExtra("scriptName", agentTops.get(i).scriptName);
                // adminID and scriptId are sent as strings built from int fields, while price
                // stays an int extra, so pay_agent must read each extra with the matching type.
                intent.putExtra("adminID", "" + agentTops.get(i).aid);
                intent.putExtra("scriptId", "" + agentTops.get(i).sid);
                intent.putExtra("gameName", agentTops.get(i).game);
                intent.putExtra("adminNick", agentTops.get(i).adminNick);

                v.getContext().startActivity(intent);
            }
        }
    }
}
