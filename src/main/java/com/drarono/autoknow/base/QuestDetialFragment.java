/*
 * Shows one question in detail: a header with title, content, image, appended questions, best
 * answer and a login prompt, a pull-to-refresh list of answers below it, and a bottom bar for
 * answering, adding to one's own question, or marking the same question. Subclasses supply the
 * header view, the answer adapter and setQuestDetial. mModel and type must be set before initView,
 * which renders mModel at once. Later answer pages are fetched through doBack and appended to
 * mDataList; pull-up loading is turned off once a page brings fewer than 20 answers. The
 * answer-box draft is saved per question id on pause and restored on resume, and ToZhuiWenEvent is
 * received only between onResume and onPause.
 */
package com.drarono.autoknow.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import cn.safetrip.edog.net.NetException;

import com.hans.pull.CC;
import com.hans.pull.PullToRefreshListView;
import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.FullScreeenFragmentActivity;
import com.drarono.autoknow.commonview.QuestDetiaFragmentlActivity;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.commonview.adapter.ResolvedQuestDetialAdapter;
import com.drarono.autoknow.commonview.adapter.UserQuestDetailAdapter;
import com.drarono.autoknow.commonview.model.Identity;
import com.drarono.autoknow.commonview.model.NR;
import com.drarono.autoknow.commonview.model.QuestionDetail;
import com.drarono.autoknow.commonview.model.ZhuiWen;
import com.drarono.autoknow.model.BF;
import com.drarono.autoknow.model.BF2;
import com.drarono.autoknow.net.api.APIS;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.question.ExpertIntroduceActivity;
import com.drarono.autoknow.question.ZhuiWenActivity;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.EasyProgressDialog;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;
import com.drarono.autoknow.utils.preferencetool.PreferenceTool;
import com.drarono.autoknow.widget.CircleImageView;
import com.drarono.autoknow.widget.QuestionAppendItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Subclasses pick the header layout and the adapter class; that adapter class must match the type
 * field, as the casts in setDataToViewList and getNetData require.
 */
public abstract class QuestDetialFragment extends BaseFragment
        implements View.OnClickListener, CC.PTRRefreshListener {

    /**
     * The pull-to-refresh list from the layout; its getCC() result drives refresh mode and
     * completion.
     */
    private PullToRefreshListView ptrl;

    /**
     * Prefix of the preference key holding the unsent answer text for one question.
     */
    public static final String SP_QUEST_EDIT = "sp_quest_edit";

    /**
     * Obtained from ptrl; it wraps mListView and receives every mode change and refresh-completed
     * call.
     */
    private CC<ListView> cc;
    private ListView mListView;
    private View mHeadView;
    //问题title
    private TextView mQuestTitleTv;
    //附加问题List容器
    private LinearLayout mHeadListContainer;
    //问题内容和图片
    private TextView mContentView;
    private View mQuestImageLayout;
    private ImageView mQuestImageView;
    //没有登录信息
    private LinearLayout mLoginWarnView;
    //最佳回答信息
    private RelativeLayout mBestAnswerView;
    private TextView mBestName;
    private TextView mBestOtherCount;
    private TextView mBestTime;
    private TextView mBestContent;
    private TextView mBestMasterType;
    private TextView mHeaderTime;
    //问题作者
    private TextView mAuthorTxt;
    private CircleImageView mBestUpic;
    private TextView mZhuiWen;
    private ImageView mBestIdentify;

    /**
     * The question being shown. initView dereferences it, so it must be non-null by then.
     */
    protected QuestionDetail mModel;
    public String mQuestStr;

    /**
     * Copied from the model in setDataToView; onFootRefresh uses it to request the next page.
     */
    public String mQuestId;
    private ArrayListAdapter<QuestionDetail.Answer> mAdapter;
    /**
     * The answers that came with the model itself, before any extra page is loaded.
     */
    private ArrayList<QuestionDetail.Answer> mList;
    /**
     * Every answer shown so far: the model's own answers plus each page fetched later. The adapter
     * is handed this list.
     */
    private ArrayList<QuestionDetail.Answer> mDataList;
    /**
     * Type 0 also lists appended questions, type 1 never shows the bottom bar, and types 1 and 2
     * use the resolved adapter.
     */
    public int type;
    /**
     * Reset to 1 in initView and raised by one before each page request.
     */
    private int mPageIndex;
    private String TAG = "QuestDetialFragment";

    /**
     * Must return the adapter class that matches type; it is cast to that class when answers
     * arrive.
     */
    protected abstract ArrayListAdapter<QuestionDetail.Answer> getAdapter();

    /**
     * The view returned must contain every id that initView and initHeadView look up.
     */
    protected abstract View getHeadView();

    protected abstract void setQuestDetial(QuestionDetail result);

    private View mBottomView;
    private Button mCommitBtn;
    private EditText mCommitEditText;

    //操作按钮
    private TextView mIanswer;
    private Button mTongwen;
    private ViewAnimator viewAnim;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_resolved, container, false);
    }

    @Override
    public void onHeadRefresh(View refreshView, boolean isManual) {
        // A pull from the top reloads nothing; it only closes the refresh indicator 800 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cc.onRefreshCompleted(1);
            }
        }, 800);
    }

    @Override
    public void onFootRefresh(View refreshView) {
        // The index is raised before the request, so the first pull from the bottom asks for page
        // 2.
        mPageIndex++;
        getNetData(mQuestId, mPageIndex);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Each register here is matched by the unregister in onPause.
        super.onResume();
        // Paired with the unregister in onPause: only the shown screen receives ToZhuiWenEvent
        // posts.
        EventBus.getDefault().register(this);
        // Status 2 hides the login warning whether or not the user is signed in.
        if (mModel != null && mModel.Status == 2) { // 已被采纳
            mLoginWarnView.setVisibility(View.GONE);
        } else {
            if (!ToolBox.isLogin()) {
                mLoginWarnView.setVisibility(View.VISIBLE);
            } else {
                mLoginWarnView.setVisibility(View.GONE);
            }
        }
        // The draft is restored only when the question has an id, since the key is built from it.
        if (mModel != null && mModel.Id != null) {
            String lastEdit = PreferenceTool.get(getSavedKey());
            mCommitEditText.setText(lastEdit);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        // The trimmed text is always stored, even when empty, so a cleared box stays cleared on
        // return.
        String edit = mCommitEditText.getText().toString().trim();
        if (mModel != null && mModel.Id != null) {
            PreferenceTool.put(getSavedKey(), edit);
            PreferenceTool.commit();
        }
    }

    /**
     * For example, a question with Id "42" uses the key "sp_quest_edit_42".
     */
    private String getSavedKey() {
        return SP_QUEST_EDIT + "_" + mModel.Id;
    }

    @Override
    public void initView() {
        // 底部
        mBottomView = getActivity().findViewById(R.id.title_layout_bootom);
        mCommitBtn = (Button) mBottomView.findViewById(R.id.quest_detial_button);
        mCommitEditText = (EditText) mBottomView.findViewById(R.id.quest_detial_center_text);

        mIanswer = (TextView) mBottomView.findViewById(R.id.text_i_answer);
        mTongwen = (Button) mBottomView.findViewById(R.id.check_tongwen);
        viewAnim = (ViewAnimator) mBottomView.findViewById(R.id.view_anim);
        mBottomView.setVisibility(View.GONE);

        mDataList = new ArrayList<QuestionDetail.Answer>();
        ptrl = (PullToRefreshListView) findViewById(R.id.resolved_newslist);
        cc = ptrl.getCC();
        mListView = cc.getWrappedView();
        // Starts with top pull only; pulling from both ends is turned on only when a batch holds
        // 20 or more answers.
        cc.changeMode(CC.PTRMode.MODE_TOP);
        mHeadView = getHeadView();
        mHeadListContainer = (LinearLayout) mHeadView.findViewById(R.id.linear_header_list);
        initHeadView();
        // The header is added before setAdapter, which older platform versions require. With
        // isSelectable false, taps on it are not handled as item clicks.
        mListView.addHeaderView(mHeadView, null, false);
        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
        cc.setRefreshListener(this);
        // Kept hidden until setDataToView finds a non-null model and shows it.
        mHeadView.setVisibility(View.GONE);
        mPageIndex = 1;
        setDataToView(mModel);
        // Reads mModel.UserName directly, so a null model fails here even though setDataToView
        // skips it.
        mAdapter.setId(mModel.UserName);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initNetData() {

    }

    @Override
    public void setEventListener() {
        // The follow-up link acts on mModel.BestAnswer, which onClick reads without a null check.
        mZhuiWen.setOnClickListener(this);
    }

    /**
     * Builds two ZhuiWen records for the follow-up screen. The question part uses the body when it
     * has at least 30 characters and the title otherwise. The answer part takes its avatar from
     * the identity when one was found. The last argument tells whether the question has a best
     * answer.
     */
    public void onEvent(ResolvedQuestDetialAdapter.ToZhuiWenEvent event) { // 跳转追问追答页
        Identity aid = event.aid;
        QuestionDetail.Answer an = event.an;
        String qcontent;
        // Same 30-character rule as the header, so both screens show the same question text.
        if (!TextUtils.isEmpty(mModel.getmContent()) && mModel.getmContent().length() >= 30) {
            qcontent = mModel.getmContent();
        } else {
            qcontent = mModel.Title;
        }
        ZhuiWen question = new ZhuiWen(mModel.Id,
                qcontent, mModel.CreatedTimeStr,
                mModel.UserId, mModel.UserName, null);
        ZhuiWen answer = new ZhuiWen(an.Id, an.Content,
                an.CreatedTimeStr, an.UserId, an.UserName,
                aid == null ? null : aid.UserAvatar);
        ZhuiWenActivity.open(getActivity(), question, answer, mModel.BestAnswer != null);
    }

    /**
     * Adds one QuestionAppendItem per appended question to the header container. The container is
     * shown only when the list has items.
     */
    private void handleHeaderListView(QuestionDetail result) {
        if (result != null) {
            List<QuestionDetail.Append> appends = result.AppendList;
            if (appends != null && !appends.isEmpty()) {
                mHeadListContainer.setVisibility(View.VISIBLE);
                for (QuestionDetail.Append appendQuestModel : appends) {
                    QuestionAppendItem item = new QuestionAppendItem(getActivity());
                    item.setText(appendQuestModel.AppendContent);
                    mHeadListContainer.addView(item);
                }
            }
        }
    }

    /**
     * Measures every adapter row with an unspecified size, then sets the list height to the sum
     * plus dividers plus 5 px. For example, 3 rows of 100 px with a 2 px divider give 300 + 2 × 2
     * + 5 = 309.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int length = listAdapter.getCount();
            Logger.v(TAG, length + " +++ ");
            for (int i = 0; i < length; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 计算子项View的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight
                    + (listView.getDividerHeight() * (listAdapter.getCount() - 1)) + 5;
            Logger.v(TAG, params.height + "  ");
            // listView.getDividerHeight()获取子项间分隔符占用的高度
            // params.height最后得到整个ListView完整显示需要的高度
            listView.setLayoutParams(params);
        }

    }

    /**
     * Binds the header widgets once. The best-answer avatar is wired for clicks here, and its
     * identity tag is set later.
     */
    private void initHeadView() {
        mQuestTitleTv = (TextView) mHeadView.findViewById(R.id.common_title_header_tv);
        mContentView = (TextView) mHeadView.findViewById(R.id.common_content_header_tv);
        mAuthorTxt = (TextView) mHeadView.findViewById(R.id.common_publisanthor_header_tv);
        mHeaderTime = (TextView) mHeadView.findViewById(R.id.common_publishtime_header_tv);
        mQuestImageLayout = mHeadView.findViewById(R.id.image_view);
        mQuestImageView = (ImageView) mHeadView.findViewById(R.id.quest_image_view);
        mLoginWarnView = (LinearLayout) mHeadView.findViewById(R.id.linear_no_login_warn);
        mBestAnswerView = (RelativeLayout) mHeadView.findViewById(R.id.linear_best_answer);
        mBestName = (TextView) mHeadView.findViewById(R.id.text_best_uname);
        mBestMasterType = (TextView) mHeadView.findViewById(R.id.text_master_type);
        mBestOtherCount = (TextView) mHeadView.findViewById(R.id.text_other_answer);
        mBestTime = (TextView) mHeadView.findViewById(R.id.text_best_time);
        mBestContent = (TextView) mHeadView.findViewById(R.id.text_best_content);
        mBestUpic = (CircleImageView) mHeadView.findViewById(R.id.civ_expert_avatar);
        mBestUpic.setOnClickListener(this);
        mZhuiWen = (TextView) mHeadView.findViewById(R.id.common_quest_count);
        mBestIdentify = (ImageView) mHeadView.findViewById(R.id.image_identity);
    }

    private void setDataToHeaderView(QuestionDetail model) {
        if (model != null) {
            // Bodies of 30 or more characters are shown in full, and their tag-stripped start, cut
            // at 30 characters, becomes the title. Shorter bodies hide the content view, and the
            // HTML title is shown instead.
            if (!TextUtils.isEmpty(model.getmContent()) && model.getmContent().length() >= 30) {
                mContentView.setText(model.getmContent());
                // 去掉标签后的文字可能不足30个字符
                CharSequence plainContent = Html.fromHtml(model.getmContent());
                mQuestTitleTv.setText(plainContent.subSequence(0, Math.min(30, plainContent.length())) + "...");
            } else {
                mContentView.setVisibility(View.GONE);
                mQuestTitleTv.setText(Html.fromHtml(model.Title));
            }
            mAuthorTxt.setText(model.UserName);
            mHeaderTime.setText(DateTools.getDateTime(model.CreatedTimeStr, false));
            // The image area is shown only when the URL is non-empty and is not the literal text
            // "null". Otherwise it keeps its layout visibility.
            if (!TextUtils.isEmpty(model.getmContentImage()) && !TextUtils.equals("null", model.getmContentImage())) {
                mQuestImageLayout.setVisibility(View.VISIBLE);
                mQuestImageView.setOnClickListener(this);
                AutoImageLoader.getInstance().displayImage(model.getmContentImage(), mQuestImageView,
                        AutoImageLoader.COMMON_IMAGE_OPTION);
            }

            if (model.BestAnswer != null) { // 有最佳答案
                mBestAnswerView.setVisibility(View.VISIBLE);
                mBestName.setText(model.BestAnswer.UserName);
                mBestContent.setText(model.BestAnswer.Content);
                mBestTime.setText(DateTools.getDateTime(model.BestAnswer.CreatedTimeStr, false));

                AutoImageLoader.getInstance().displayImage(model.getmContentImage(), mQuestImageView,
                        AutoImageLoader.COMMON_IMAGE_OPTION);
                // The count includes the best answer, so AnswersCount 5 shows 4 others, and
                // AnswersCount 1 gives 0 and hides the label.
                int otherAnswerCount = model.AnswersCount - 1;
                if (otherAnswerCount == 0) {
                    mBestOtherCount.setVisibility(View.GONE);
                } else {
                    mBestOtherCount.setVisibility(View.VISIBLE);
                    mBestOtherCount.setText("其他回答（" + (model.AnswersCount - 1) + "" + "）");
                }

                // Avatar, expertise label and badge are hidden first. They reappear only if an
                // identity matches the best answerer.
                mBestUpic.setVisibility(View.GONE);
                mBestMasterType.setVisibility(View.GONE);
                mBestIdentify.setVisibility(View.GONE);
                if (model.identities != null && !model.identities.isEmpty()) {
                    Identity bestid = null;
                    for (Identity id : model.identities) {
                        // Uses the first identity whose UserId equals the best answer's UserId,
                        // which must be non-null here.
                        if (model.BestAnswer.UserId.equals(id.UserId)) {// 最佳
                            bestid = id;
                            break;
                        }
                    }
                    if (bestid != null) {
                        mBestUpic.setTag(bestid);
                        mBestUpic.setVisibility(View.VISIBLE);
                        mBestIdentify.setVisibility(View.VISIBLE);
                        AutoImageLoader.getInstance().displayImage(bestid.UserAvatar,
                                mBestUpic, AutoImageLoader.COMMON_UPIC_OPTION);
                        String zuanjiaOrbiaobing;
                        // Only UserType 2 and 4 get a badge and a label suffix. Every other type
                        // hides the badge and adds nothing to the label.
                        if (bestid.UserType == 2) {
                            mBestIdentify.setImageResource(R.drawable.ic_zhuanjia_nor);
                            zuanjiaOrbiaobing = "专家";
                        } else if (bestid.UserType == 4) {
                            mBestIdentify.setImageResource(R.drawable.ic_biaobing_nor);
                            zuanjiaOrbiaobing = "标兵";
                        } else {
                            zuanjiaOrbiaobing = "";
                            mBestIdentify.setVisibility(View.GONE);
                        }
                        //识别类型区分
                        int masterSize = bestid.MasterBrand == null ? 0 : bestid.MasterBrand.size();
                        int categorySize = bestid.Category == null ? 0 : bestid.Category.size();
                        // With no brands or categories the label is hidden. With exactly one, it
                        // is that item's name plus the suffix, looked up in MasterBrand when that
                        // list holds it and in Category otherwise.
                        if (masterSize + categorySize == 0) {
                            mBestMasterType.setVisibility(View.GONE);
                        } else if (masterSize + categorySize == 1) {
                            mBestMasterType.setVisibility(View.VISIBLE);
                            String s = masterSize == 1 ? bestid.MasterBrand.get(0).Name
                                    : bestid.Category.get(0).Name;
                            mBestMasterType.setText(s + zuanjiaOrbiaobing);
                        } else { // 两个以上
                            mBestMasterType.setVisibility(View.VISIBLE);
                            //有多个类型，直接命名为汽车
                            mBestMasterType.setText("汽车" + zuanjiaOrbiaobing);
                        }
                        // For UserType 4 this text replaces the one set above. If both lists were
                        // empty, the label stays hidden even though its text changes.
                        if (bestid.UserType == 4) {
                            mBestMasterType.setText("问答标兵");
                        }
                    }
                }

            } else {
                mBestAnswerView.setVisibility(View.GONE);
            }
            // An accepted question leaves the bottom bar hidden, as set in initView. Type 1 leaves
            // it hidden too.
            if (model.Status == 2) { // 已被采纳
                mLoginWarnView.setVisibility(View.GONE);
            } else {
                if (type == 1) { //答案详情，隐藏回答
                } else {
                    mBottomView.setVisibility(View.VISIBLE);
                    // The asker is detected by comparing the stored user id, as text, with the
                    // question's UserId. The asker gets child 1 with a supplement button. Everyone
                    // else gets child 0 with the same-question and answer controls.
                    if (TextUtils.equals(model.UserId, "" + AutoKnowUserInfoPreferenceUtil.getUserId())) {
                        viewAnim.setDisplayedChild(1);
                        mCommitBtn.setText("补充");
                        mCommitEditText.setHint("我要补充");
                    } else {
                        viewAnim.setDisplayedChild(0);
                        if (model.IsSameQuestion) {
                            mTongwen.setSelected(true);
                            mTongwen.setText("已同问");
                            mTongwen.setTextColor(Color.parseColor("#006dc1"));
                        } else {
                            mTongwen.setSelected(false);
                            mTongwen.setText("同问");
                        }
                        mCommitBtn.setText("回答");
                        mCommitEditText.setHint("我来回答");

                        mTongwen.setOnClickListener(this);
                        mIanswer.setOnClickListener(this);

                    }
                }
            }
            // The login warning is clickable in every state. onClick then either opens sign-in or
            // hides the warning.
            mLoginWarnView.setOnClickListener(this);
        }
    }


    /**
     * Shows the list and the header, fills the header, stores the question id for paging and loads
     * the model's own answers. Appended questions are added only when type is 0.
     */
    private void setDataToView(QuestionDetail result) {
        if (result != null) {
            mListView.setVisibility(View.VISIBLE);
            if (type == 0) { // 回答 or 待回答详情
                handleHeaderListView(result);
            }
            mHeadView.setVisibility(View.VISIBLE);
            setDataToHeaderView(result);
            mQuestId = result.Id;
            setDataToViewList(result);
        }
    }

    private void setDataToViewList(QuestionDetail result) {
        // Without a model, only top pull is allowed and the host activity may not auto-hide.
        if (result == null) {
            cc.changeMode(CC.PTRMode.MODE_TOP);
            setAutoHide(false);
        } else {
            // Requires getAllAnswer to return an ArrayList; any other List throws
            // ClassCastException here.
            mList = (ArrayList<QuestionDetail.Answer>) result.getAllAnswer();
            if (!ToolBox.isEmpty(mList)) {
                for (QuestionDetail.Answer model : mList) {
                    mDataList.add(model);
                }

                // 20 serves as the page size: a smaller batch means no more pages. A batch of
                // exactly 20 turns on bottom loading, and getNetData turns it off again if the
                // next page is short or empty.
                if (mList.size() < 20) {
                    cc.changeMode(CC.PTRMode.MODE_TOP);
                } else {
                    cc.changeMode(CC.PTRMode.MODE_BOTH);
                }

                // Types 1 and 2 expect a ResolvedQuestDetialAdapter and every other type a
                // UserQuestDetailAdapter, so getAdapter() must return the matching class or these
                // casts throw ClassCastException. Only the user adapter has an id: the asker's
                // name, which it sends as the best-answer operator.
                if (type != 2 && type != 1) {
                    ((UserQuestDetailAdapter) mAdapter).setList(mDataList);
                    ((UserQuestDetailAdapter) mAdapter).setIdentities(result.identities);
                    mAdapter.setmContext(getActivity());
                    mAdapter.setId(mModel.UserName);
                } else {
                    ((ResolvedQuestDetialAdapter) mAdapter).setList(mDataList);
                    ((ResolvedQuestDetialAdapter) mAdapter).setIdentities(result.identities);
                    mAdapter.setmContext(getActivity());
                }
                mAdapter.notifyDataSetChanged();
                // Decides auto-hide after the list has had time to lay out the new rows.
                postSetHide();
            } else {
                cc.changeMode(CC.PTRMode.MODE_TOP);
                setAutoHide(false);
            }
        }

    }

    /**
     * After 300 ms, compares the last visible list position minus 2, header included, with the
     * adapter's row count. For example, position 5 and 10 rows give 3 < 10, so hiding is allowed.
     */
    private void postSetHide() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView.getLastVisiblePosition() - 2 < mAdapter.getCount()) {
                    setAutoHide(true);
                } else {
                    setAutoHide(false);
                }
            }
        }, 300);
    }

    /**
     * Has an effect only when the host is a QuestDetiaFragmentlActivity; under any other activity
     * it does nothing.
     */
    private void setAutoHide(boolean b) {
        Activity ac = getActivity();
        if (ac instanceof QuestDetiaFragmentlActivity) {
            QuestDetiaFragmentlActivity qac = (QuestDetiaFragmentlActivity) ac;
            qac.setAllowedHide(b);
        }
    }

    /**
     * doBack stores the response or a failure flag in the anonymous object, and doMain then reads
     * those fields to update the list.
     */
    private void getNetData(final String qid, final int page) {
        doBack(new BF() {
            private QuestionDetail qd;
            private boolean failed;

            @Override
            public void doMain() {
                // After a NetException nothing is appended and the pull mode is left as it was,
                // but the refresh is still marked complete.
                if (!failed) {
                    // A page with a null answer list turns off bottom loading. A page with answers
                    // is appended and passed to the adapter matching type, the same way as
                    // setDataToViewList.
                    if (qd != null && qd.AnswerList != null) {
                        mDataList.addAll(qd.AnswerList);
                        if (type != 2 && type != 1) {
                            ((UserQuestDetailAdapter) mAdapter).setList(mDataList);
                            ((UserQuestDetailAdapter) mAdapter).setIdentities(qd.identities);
                            mAdapter.setmContext(getActivity());
                            mAdapter.setId(mModel.UserName);
                        } else {
                            ((ResolvedQuestDetialAdapter) mAdapter).setList(mDataList);
                            ((ResolvedQuestDetialAdapter) mAdapter).setIdentities(qd.identities);
                            mAdapter.setmContext(getActivity());
                        }
                        mAdapter.notifyDataSetChanged();

                        if (qd.AnswerList.size() < 20) { // 当有返回数据 且返回数据<20 说明遍历完成
                            cc.changeMode(CC.PTRMode.MODE_TOP);
                        } else {
                            cc.changeMode(CC.PTRMode.MODE_BOTH);
                        }
                    } else {
                        cc.changeMode(CC.PTRMode.MODE_TOP);
                    }
                }
                // Runs on every path, so the footer indicator never stays spinning.
                cc.onRefreshCompleted(-1);
            }

            @Override
            public void doBack() {
                try {
                    // The stored user id is made a string by appending it to "". The same call
                    // serves the question id and page.
                    qd = APIS.doGetQuestionDetail("" + AutoKnowUserInfoPreferenceUtil.getUserId(), qid, page);
                } catch (NetException e) {
                    failed = true;
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Builds the same event the adapter posts, for the best answer, and handles it
            // directly through onEvent instead of posting it.
            case R.id.common_quest_count: { // 追问追答
                ResolvedQuestDetialAdapter.ToZhuiWenEvent TZ = new ResolvedQuestDetialAdapter.ToZhuiWenEvent(
                        getInedtify(mModel.BestAnswer.UserId),
                        mModel.BestAnswer);
                onEvent(TZ);
            }
            break;

            case R.id.check_tongwen: { // 同问
                // Runs only while the button is unselected; once marked, there is no way to undo
                // it from here.
                if (!mTongwen.isSelected()) {
                    // Users who are not signed in are sent to the sign-in screen, with the same
                    // extras as the other login redirects in this method.
                    if (!ToolBox.isLogin()) {
                        Intent intent = new Intent(getActivity(), UserFragmentActivity.class);
                        intent.putExtra("user_layout_type", 1);
                        intent.putExtra("fromintent", "");
                        startActivity(intent);
                    } else {
                        MobclickAgent.onEvent(getActivity(), "detail_same");
                        EasyProgressDialog.show(getActivity(), "提交中");
                        doBack(new BF2<NR>() {
                            @Override
                            public void doMain(NR nr) {
                                // The button changes only when the server reports success. The
                                // progress dialog is dismissed in both cases.
                                if (nr.IsSuccess) {
                                    mTongwen.setSelected(true);
                                    mTongwen.setText("已同问");
                                    mTongwen.setTextColor(Color.parseColor("#006dc1"));
                                }
                                EasyProgressDialog.dismiss();
                            }

                            @Override
                            public NR doBack() {
                                NR nr = APIS.addTongwen("" + AutoKnowUserInfoPreferenceUtil.getUserId(), mModel.Id);
                                return nr;
                            }
                        });
                    }
                }
            }
            break;
            case R.id.text_i_answer: { // 我来回答
                if (!ToolBox.isLogin()) {
                    Intent intent = new Intent(getActivity(), UserFragmentActivity.class);
                    intent.putExtra("user_layout_type", 1);
                    intent.putExtra("fromintent", "");
                    startActivity(intent);
                } else {
                    MobclickAgent.onEvent(getActivity(), "detail_answer");
                    // Shows the input child of the bottom bar, focuses the answer box and asks for
                    // the soft keyboard.
                    viewAnim.setDisplayedChild(1);
                    mCommitEditText.requestFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) getActivity().
                                    getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(mCommitEditText, 0);
                }
            }
            break;
            // For a user who is not signed in, a tap on the answer box opens sign-in. For a
            // signed-in user it does nothing.
            case R.id.quest_detial_center_text: { // 回答框
                if (!ToolBox.isLogin()) {
                    Intent intent = new Intent(getActivity(), UserFragmentActivity.class);
                    intent.putExtra("user_layout_type", 1);
                    intent.putExtra("fromintent", "");
                    startActivity(intent);
                }
            }
            break;
            // Opens the question image full screen with a scale animation; the image URL is passed
            // as an extra.
            case R.id.quest_image_view: {
                Intent picIntent = new Intent(getActivity(), FullScreeenFragmentActivity.class);
                picIntent.putExtra("imageUrl", mModel.getmContentImage());
                picIntent.putExtra("fullscreen", 0);
                startActivity(picIntent);
                getActivity().overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
            }
            break;
            // A signed-in user gets a toast, and the warning is hidden.
            case R.id.linear_no_login_warn: { // 登陆框
                if (!ToolBox.isLogin()) {
                    MobclickAgent.onEvent(getActivity(), "detail_login");
                    Intent intent = new Intent(getActivity(), UserFragmentActivity.class);
                    intent.putExtra("user_layout_type", 1);
                    intent.putExtra("fromintent", "");
                    startActivity(intent);
                } else {
                    mLoginWarnView.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), "您已经登录!", Toast.LENGTH_LONG).show();
                }
            }
            break;
            // The tag is set only when the best answerer's identity was found. Without it, a tap
            // does nothing.
            case R.id.civ_expert_avatar: {
                Identity bestid = (Identity) mBestUpic.getTag();
                if (bestid != null) {
                    ExpertIntroduceActivity.openActvity(getActivity(), bestid.UserId,
                            bestid.UserType + "", mModel.BestAnswer.UserName);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Linear search for the first identity with the given user id. Returns null for a null id, a
     * null model, an empty identity list or no match.
     */
    public Identity getInedtify(String uid) {
        if (uid != null && mModel != null
                && mModel.identities != null
                && !mModel.identities.isEmpty()) {
            Iterator<Identity> iterator = mModel.identities.iterator();
            while (iterator.hasNext()) {
                Identity id = iterator.next();
                if (uid.equals(id.UserId)) {
                    return id;
                }
            }
        }
        return null;
    }
}
