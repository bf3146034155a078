/*
 * Hosts the app's five bottom-bar screens in a TabHost, where each tab runs its own activity, and
 * keeps a row of five buttons in step with the current tab. Tab order, button array slots and the
 * ASK_QUEST..MY_QUEST constants all share one numbering, so mIndex picks both the selected button
 * and the shown tab. A red message dot is switched by bus events, by login state and by an
 * update-time check. On create, launch extras can schedule a jump to another screen 1.5 seconds
 * later. Cancelable network tasks are tracked for TaskManager, and lifecycle calls are forwarded
 * to analytics and app-state monitors.
 */
package com.drarono.autoknow;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.drarono.autoknow.askandquestion.AskAndQuestionActivity;
import com.drarono.autoknow.message.MessageActivity;
import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.net.http.Cancelable;
import com.drarono.autoknow.net.http.DefaultHttpCallback;
import com.drarono.autoknow.personalcenter.PersonalCenterActivity;
import com.drarono.autoknow.personalcenter.PersonalCenterFragmentActivity;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.personalcenter.fragment.UserMessageFragment;
import com.drarono.autoknow.question.QuestionActivityNew;
import com.drarono.autoknow.tools.CarToolsActivity;
import com.drarono.autoknow.tools.CarToolsFragmentActivity;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.MessagePushPreferenceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

@Instrumented
public class MainActivity extends TabActivity implements View.OnClickListener, TaskManager {
    private String TAG = MainActivity.class.getSimpleName();

    private TabHost mTabHost;

    /**
     * Created on first use by addTask and set back to null by cancel(); it holds the requests that
     * cancel() must stop.
     */
    private ArrayList<Cancelable> mTaskList;

    /**
     * Each value is both a tab index in initTabHost order and a slot in the button array, so
     * reordering one of them without the others mismatches buttons and tabs.
     */
    public static final int ASK_QUEST = 0;
    public static final int QUEST_BASE = 1;
    public static final int CAR_TOOL = 2;
    public static final int MY_MSG = 3;
    public static final int MY_QUEST = 4;

    /**
     * Must equal the number of tabs and index constants, since handOnClick loops over exactly this
     * many buttons.
     */
    private int BUTTONSIZE = 5;
    private Button[] button = new Button[BUTTONSIZE];

    private View mBottomView;

    private ImageView mMessPoint;

    public static final String START_TAB = "statr_tab";
    public static final String MY_QUEST_STR = "myquest";

    /**
     * Index of the current tab; it is saved under "index" in onSaveInstanceState and read back in
     * onCreate, so a recreated activity returns to the same tab.
     */
    private int mIndex;

    /**
     * Set at the end of onCreate to the newest instance, which gives other code static access; it
     * is never cleared here.
     */
    public static MainActivity mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_autoq_main);
        // Registered here and unregistered in onDestroy, so onEvent receives red-dot events for
        // the activity's whole life.
        EventBus.getDefault().register(this);
        // Buttons must be bound before handOnClick below reads the button array.
        initView();

        UmengUpdateAgent.setChannel(ToolBox.getMetaValue(this, "UMENG_CHANNEL"));
        UmengUpdateAgent.update(this.getApplicationContext());

        FeedbackAgent agent = new FeedbackAgent(this);
        agent.sync();

        Intent firIntent = this.getIntent();
        Bundle bundle = firIntent.getExtras();
        if (bundle != null) {
            Object newsIdObj = bundle.get("newsid");
            // String.valueOf turns a missing key into the text "null", so only an explicit
            // "applynum" value matches.
            String newsId = String.valueOf(newsIdObj);
            if (TextUtils.equals(newsId, "applynum")) {
                // The jump to the car tools screen runs 1500 ms later on the uptime clock, after
                // onCreate has finished setting up the tabs.
                handler.postAtTime(updateThread, SystemClock.uptimeMillis() + 1500);
            }
        }
        // This is independent of the check above, so one launch intent can schedule both delayed
        // jumps.
        if (TextUtils.equals(getIntent().getStringExtra("baidubundle"), "baidubundle")) {
            handler.postAtTime(updateThreadPush, SystemClock.uptimeMillis() + 1500);
        }

        mTabHost = getTabHost();
        initTabHost();
        // Without saved state the first tab (ASK_QUEST) is shown.
        if (savedInstanceState != null) {
            mIndex = savedInstanceState.getInt("index", 0);
        } else {
            mIndex = 0;
        }
        mTabHost.setCurrentTab(mIndex);
        // Brings the buttons' selected state in line with the restored tab.
        handOnClick(mIndex);

        mainActivity = this;

        //公用推送
        ToolBox.startPush(this, "BAIDU_PUSH");


    }

    /**
     * Called by the event bus. event.visiable is passed straight to setVisibility, so it must be
     * one of View's visibility constants.
     */
    public void onEvent(UserMessageFragment.RedEvent event) {
        if (null != event) {
            mMessPoint.setVisibility(event.visiable);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Lets other code animate the bottom button bar.
     */
    public void setAnimali(Animation animation) {
        mBottomView.setAnimation(animation);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", mIndex);
    }

    /**
     * Adds the five tabs in the order the index constants assume; each tab's tag is its activity's
     * simple class name, and its indicator has no title.
     */
    private void initTabHost() {
        Intent mIntent1 = new Intent(this, AskAndQuestionActivity.class);
        TabHost.TabSpec mTabSpec1 = mTabHost.newTabSpec(AskAndQuestionActivity.class.getSimpleName());
        mTabSpec1.setContent(mIntent1);
        mTabSpec1.setIndicator("", getResources().getDrawable(R.drawable.icon));
        mTabHost.addTab(mTabSpec1);

        Intent mIntent2 = new Intent(this, QuestionActivityNew.class);
        TabHost.TabSpec mTabSpec2 = mTabHost.newTabSpec(QuestionActivityNew.class.getSimpleName());
        mTabSpec2.setContent(mIntent2);
        mTabSpec2.setIndicator("", getResources().getDrawable(R.drawable.icon));
        mTabHost.addTab(mTabSpec2);

        Intent mIntent3 = new Intent(this, CarToolsActivity.class);
        TabHost.TabSpec mTabSpec3 = mTabHost.newTabSpec(CarToolsActivity.class.getSimpleName());
        mTabSpec3.setContent(mIntent3);
        mTabSpec3.setIndicator("", getResources().getDrawable(R.drawable.icon));
        mTabHost.addTab(mTabSpec3);

        Intent mIntent4 = new Intent(this, MessageActivity.class);
        TabHost.TabSpec mTabSpec4 = mTabHost.newTabSpec(MessageActivity.class.getSimpleName());
        mTabSpec4.setContent(mIntent4);
        mTabSpec4.setIndicator("", getResources().getDrawable(R.drawable.icon));
        mTabHost.addTab(mTabSpec4);

        Intent mIntent5 = new Intent(this, PersonalCenterActivity.class);
        TabHost.TabSpec mTabSpec5 = mTabHost.newTabSpec(PersonalCenterActivity.class.getSimpleName());
        mTabSpec5.setContent(mIntent5);
        mTabSpec5.setIndicator("", getResources().getDrawable(R.drawable.icon));
        mTabHost.addTab(mTabSpec5);
    }

    /**
     * Binds the bottom buttons into slots 0..4 so that slot i matches tab i; all of them share
     * this activity as click listener.
     */
    private void initView() {
        button[0] = (Button) findViewById(R.id.main_bottom_btn1);
        button[0].setOnClickListener(this);
        button[1] = (Button) findViewById(R.id.main_bottom_btn2);
        button[1].setOnClickListener(this);
        button[2] = (Button) findViewById(R.id.main_bottom_btn3);
        button[2].setOnClickListener(this);
        button[3] = (Button) findViewById(R.id.main_bottom_btn4);
        button[3].setOnClickListener(this);
        button[4] = (Button) findViewById(R.id.main_bottom_btn5);
        button[4].setOnClickListener(this);

        mMessPoint = (ImageView) findViewById(R.id.my_message_point);
        mBottomView = findViewById(R.id.main_bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.main_bottom_btn1:
            if (mIndex != ASK_QUEST) {
                HashMap<String, String> purchase = new HashMap<String, String>();
                purchase.put("segment", "问答");
                MobclickAgent.onEvent(this, "page_tab", purchase);
                mIndex = ASK_QUEST;
            }
            break;
        case R.id.main_bottom_btn2:
            if (mIndex != QUEST_BASE) {
                HashMap<String, String> purchase = new HashMap<String, String>();
                purchase.put("segment", "问题库");
                MobclickAgent.onEvent(this, "page_tab", purchase);
                mIndex = QUEST_BASE;
            }
            break;
        case R.id.main_bottom_btn3:
            if (mIndex != CAR_TOOL) {
                HashMap<String, String> purchase = new HashMap<String, String>();
                purchase.put("segment", "工具");
                MobclickAgent.onEvent(this, "page_tab", purchase);
                mIndex = CAR_TOOL;
            }
            break;
        case R.id.main_bottom_btn4:
            // When logged out, this opens the login screen with request code 3 and returns before
            // changing tab; onActivityResult completes the switch after a successful login.
            if (!ToolBox.isLogin()) {
                Intent intentUser = new Intent(this, UserFragmentActivity.class);
                intentUser.putExtra("user_layout_type", 1);
                intentUser.putExtra("fromintent", "");
                startActivityForResult(intentUser, 3);
                return;
            }
            if (mIndex != MY_MSG) {
                HashMap<String, String> purchase = new HashMap<String, String>();
                purchase.put("segment", "消息");
                MobclickAgent.onEvent(this, "page_tab", purchase);
                mIndex = MY_MSG;
            }
            break;
        case R.id.main_bottom_btn5:
            if (mIndex != MY_QUEST) {
                HashMap<String, String> purchase = new HashMap<String, String>();
                purchase.put("segment", "我的");
                MobclickAgent.onEvent(this, "page_tab", purchase);
                mIndex = MY_QUEST;
            }
            break;
        }
        // Runs for every case, including an unmatched id, in which case the current tab is simply
        // shown again.
        handOnClick(mIndex);
        changeTab(mIndex);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 comes only from the message button's login redirect. On RESULT_OK,
        // performClick reruns onClick, so the login check and the tab switch happen again.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                button[MY_MSG].performClick();
            }
        }
    }
    
    /**
     * Switches only the shown tab and touches neither mIndex nor button selection.
     */
    private void changeTab(int index) {
        mTabHost.setCurrentTab(index);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keycode = event.getKeyCode();
        if (keycode == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
            ToolBox.ExitDialog(this);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reacts only to the "show_message" flag that changeToMessageTab attaches.
        String flag = intent.getStringExtra("flag");
        if (flag != null && "show_message".equals(flag)) {
            changeTab(MY_MSG);
        }
    }
    
    /**
     * Starts this activity from any context with the flag that onNewIntent checks. NEW_TASK
     * permits a non-activity context, and CLEAR_TOP removes activities stacked above an existing
     * instance.
     */
    public static void changeToMessageTab(Context cx) {
        Intent intent = new Intent(cx, MainActivity.class);
        intent.putExtra("flag", "show_message");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        cx.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The dot is hidden whenever the screen resumes while logged out, whatever earlier events
        // set.
        if (!ToolBox.isLogin()) {
            mMessPoint.setVisibility(View.GONE);
        }
    }

    public void setMessagePoint(boolean isShow) {
        if (isShow) {
            mMessPoint.setVisibility(View.VISIBLE);
        } else {
            mMessPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Returns whether the model's update time is newer than the stored mark, and advances the mark
     * when it is. On the first run (stored value -1) it only records the time and returns true.
     * Example: with 1000 ms stored, an update at 2000 ms returns true and stores 2000; the same
     * model again compares 2000 <= 2000 and returns false.
     */
    private boolean comPareTime(NormalQuestModel model) {
        boolean isShow = true;
        if (MessagePushPreferenceUtils.getMessageTimeMain() == -1) {
            MessagePushPreferenceUtils.saveMessageTimeMain(model.getUpdatetime());
        } else {
            if (DateTools.getDateMills(model.getUpdatetime()) <= MessagePushPreferenceUtils
                    .getMessageTimeMain()) {
                isShow = false;
            }
            if (isShow) {
                MessagePushPreferenceUtils.saveMessageTimeMain(model.getUpdatetime());
            }
        }
        return isShow;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Shows the dot when the first item of a non-empty list is newer than the stored mark; an
     * empty or null result leaves the dot unchanged.
     */
    private class ListCallback extends DefaultHttpCallback<ArrayList<NormalQuestModel>>{
        @Override
        public void onReceive(ArrayList<NormalQuestModel> model, int type) {
            if (!ToolBox.isEmpty(model)) {
                if (comPareTime(model.get(0))) {
                    mMessPoint.setVisibility(View.VISIBLE);
                } else {
                    mMessPoint.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Selects the button whose slot equals mIndex and deselects the other four, so mIndex must be
     * set before this is called.
     */
    private void handOnClick(int index) {
        for (int i = 0; i < BUTTONSIZE; i++) {
            if (mIndex != i) {
                button[i].setSelected(false);
            } else {
                button[i].setSelected(true);
            }
        }

    }

    @Override
    public void cancel() {
        if (mTaskList != null) {
            for (Cancelable cancel : mTaskList) {
                cancel.cancel();
            }
        }

        mTaskList = null;
    }

    @Override
    public void addTask(Cancelable cancel) {
        if (mTaskList == null) {
            mTaskList = new ArrayList<Cancelable>();
        }

        mTaskList.add(cancel);
    }

    @Override
    public void removeTask(Cancelable cancel) {
        // the list is dropped by cancel(), so it may already be gone
        if (cancel != null && mTaskList != null) {
            mTaskList.remove(cancel);
        }
    }

    /**
     * Created during field initialisation on the main thread, so posted runnables run on the UI
     * thread.
     */
    Handler handler = new Handler();

    /**
     * Opens the car tools screen with cartools=2; onCreate schedules it for the "applynum" launch
     * extra.
     */
    Runnable updateThread = new Runnable() {

        @Override
        public void run() {
            Intent firIntent1 = new Intent(MainActivity.this, CarToolsFragmentActivity.class);
            firIntent1.putExtra("cartools", 2);
            startActivity(firIntent1);
        }
    };

    /**
     * Scheduled by onCreate for the push launch extra. Logged-in users go to the personal center
     * with ismore=5, and everyone else goes to the login screen marked fromintent=notice. Login
     * state is checked when the runnable runs, not when it is posted.
     */
    Runnable updateThreadPush = new Runnable() {

        @Override
        public void run() {
            if (ToolBox.isLogin()) {
                Intent it = new Intent(MainActivity.this, PersonalCenterFragmentActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("ismore", 5);
                MainActivity.this.startActivity(it);
            } else {
                Intent it = new Intent(MainActivity.this, UserFragmentActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                it.putExtra("fromintent", "notice");
                it.putExtra("user_layout_type", 1);
                MainActivity.this.startActivity(it);

            }
        }
    };

    @Override
    protected void onStart() {
        // Paired with activityStopped in onStop, so the monitor sees every start matched by a
        // stop.
        super.onStart();
        NBSApplicationStateMonitor.getInstance().activityStarted();   //nbsnetwork
    }

    @Override
    protected void onStop() {
        super.onStop();
        NBSApplicationStateMonitor.getInstance().activityStopped();
    }
}
