/*
 * Static launchers for question requests. Each builds an anonymous BaseHttpTask and starts it at
 * once with execute(). Inside doInBackground the work goes through QuestAPI. The paged user-list
 * methods also compare the fetched page with rows cached through DD and decide whether to write it
 * back. The question-sort method reads QuestSortDao first and goes to the network only when the
 * stored list is empty or DateTools flags it. Many tasks also set the inherited fields mState or
 * mNetWorkException, which the shown code only writes. Every task returns null, or whatever was
 * assigned before an exception, when a call fails.
 */
package com.drarono.autoknow.net.controller;

import com.hans.mydb.in.DD;
import com.hans.mydb.model.SeLectInfo;
import com.drarono.autoknow.TaskManager;
import com.drarono.autoknow.dao.QuestSortDao;
import com.drarono.autoknow.db.UserAnswerModel;
import com.drarono.autoknow.db.UserAskModel;
import com.drarono.autoknow.db.UserSameQuestionModel;
import com.drarono.autoknow.model.AnsweredQuestionList;
import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.model.QuesTypeModel;
import com.drarono.autoknow.model.QuestDetialModel;
import com.drarono.autoknow.model.QuestSortModel;
import com.drarono.autoknow.model.QuestionList;
import com.drarono.autoknow.model.SameQuestionList;
import com.drarono.autoknow.net.api.QuestAPI;
import com.drarono.autoknow.net.http.BaseHttpTask;
import com.drarono.autoknow.net.http.HttpCallBack;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description : quest controller
 */
public class QuestController {
    /**
     * 通过关键字搜索匹配的问题
     *
     * @param taskManager
     * @param httpCallBack
     * @param key
     */
    public static void searchQuestByKey(TaskManager taskManager, HttpCallBack<QuesTypeModel> httpCallBack, final String key) {
        // Looks up question types matching key through QuestAPI.getQuestType.
        new BaseHttpTask<QuesTypeModel>(taskManager, httpCallBack) {
            @Override
            protected QuesTypeModel doInBackground(Void... params) {
                QuesTypeModel queList = null;
                try {
                    queList = QuestAPI.getQuestType(this, key);
                } catch (Exception e) {
                    // Besides printing the failure, keeps it in the inherited mNetWorkException
                    // field. The returned value is then null.
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return queList;
            }
        }.execute();

    }

    /**
     * 通过关键字搜索车型
     *
     * @param taskManager
     * @param httpcallBack
     * @param keyy
     */
    public static void getNormalQuest(TaskManager taskManager, HttpCallBack<ArrayList<NormalQuestModel>> httpcallBack, final String keyy, final int mFirst) {
        // Passes keyy and the paging offset mFirst to QuestAPI.getNormalQuest. Unlike
        // searchQuestByKey, a failure is only printed and mNetWorkException is left untouched.
        new BaseHttpTask<ArrayList<NormalQuestModel>>(taskManager, httpcallBack) {
            @Override
            protected ArrayList<NormalQuestModel> doInBackground(Void... params) {

                ArrayList<NormalQuestModel> quest = null;
                try {
                    quest = QuestAPI.getNormalQuest(this, keyy, mFirst);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return quest;
            }
        }.execute();
    }

    /**
     * 获取我的回答问题
     *
     * @param taskManager
     * @param httpCallBack
     * @param userId
     * @param mIndex       页
     */
    public static void getUserAnswerQuestion(TaskManager taskManager, HttpCallBack<AnsweredQuestionList<UserAnswerModel>> httpCallBack, final int userId, final int mIndex) {
        // Loads one page of the user's answered questions. It sets the paging flag and may refresh
        // the local cache of answers for that user.
        new BaseHttpTask<AnsweredQuestionList<UserAnswerModel>>(taskManager, httpCallBack) {
            @Override
            protected AnsweredQuestionList<UserAnswerModel> doInBackground(Void... params) {
                AnsweredQuestionList<UserAnswerModel> mList = null;
                try {
                    mList = QuestAPI.getUserAnswerQuestion(this, userId, mIndex);
                    // A page whose size is an exact multiple of 20 sets the inherited mState to 1.
                    // For example, 20 or 40 items set it and 13 do not. An empty page also sets
                    // it, since 0 % 20 == 0. If mList is null the NullPointerException is caught
                    // and null is returned. If only its list is null, mList is returned as is.
                    if (mList.AnsweredQuestionList.size() % 20 == 0) {
                        mState = 1;
                    }
                    // Reads this user's cached answers, newest SaveDBTime first, so get(0) below
                    // is the most recent save.
                    List<UserAnswerModel> answers = DD.get(UserAnswerModel.class, new SeLectInfo().selection(" UserId = ? ").selectionArgs(new String[]{String.valueOf(userId)}).orderBy("SaveDBTime desc"));
                    // The fetched page is written with DD.replaceOrPopup only when the user has no
                    // cached rows, or when DateTools.isDepreCatedToDay returns true for the newest
                    // SaveDBTime. The isEmpty check comes first, which keeps get(0) from running
                    // on an empty list. The network page is returned whether or not it was stored.
                    if (ToolBox.isEmpty(answers) || DateTools.isDepreCatedToDay(String.valueOf(answers.get(0).SaveDBTime))) {
                        DD.replaceOrPopup(mList.AnsweredQuestionList, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();
    }

    /**
     * 获取我的提问问题
     *
     * @param taskManager
     * @param httpCallBack
     * @param userId
     * @param type
     * @param mIndex       页
     */
    public static void getUserAskQuestion(TaskManager taskManager, HttpCallBack<QuestionList<UserAskModel>> httpCallBack, final int userId, final String type, final int mIndex) {
        // Same page, flag and cache pattern as getUserAnswerQuestion, but for the user's asked
        // questions. Here type is also forwarded.
        new BaseHttpTask<QuestionList<UserAskModel>>(taskManager, httpCallBack) {
            @Override
            protected QuestionList<UserAskModel> doInBackground(Void... params) {
                QuestionList<UserAskModel> mList = null;
                try {
                    // Argument order differs from this method's signature: the API takes type
                    // before userId.
                    mList = QuestAPI.getUserAskQuestion(this, type, userId, mIndex);
                    // Example: a page of 20 sets mState to 1, a page of 7 leaves it unchanged.
                    if (mList.QuestionList.size() % 20 == 0) {
                        mState = 1;
                    }
                    // Restricted to this user's rows through the " UserId = ? " selection, newest
                    // first.
                    List<UserAskModel> models = DD.get(UserAskModel.class, new SeLectInfo().selection(" UserId = ? ").selectionArgs(new String[]{String.valueOf(userId)}).orderBy("SaveDBTime desc"));
                    if (ToolBox.isEmpty(models) || DateTools.isDepreCatedToDay(String.valueOf(models.get(0).SaveDBTime))) {
                        DD.replaceOrPopup(mList.QuestionList, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();


    }

    /**
     * 获取我的问题相关的类似问题
     *
     * @param taskManager
     * @param httpCallBack
     * @param userId
     */
    public static void getUserSameQuestion(TaskManager taskManager, HttpCallBack<SameQuestionList<UserSameQuestionModel>> httpCallBack, final int userId, final int mIndex) {
        // Fetches one page of questions similar to the user's own and applies the same
        // multiple-of-20 paging flag.
        new BaseHttpTask<SameQuestionList<UserSameQuestionModel>>(taskManager, httpCallBack) {
            @Override
            protected SameQuestionList<UserSameQuestionModel> doInBackground(Void... params) {
                SameQuestionList<UserSameQuestionModel> mList = null;
                try {
                    mList = QuestAPI.getUserSameQuestion(this, userId, mIndex);
                    if (mList.SameQuestionList.size() % 20 == 0) {
                        mState = 1;
                    }
                    // No UserId selection here. Whether to write the page depends on the newest
                    // cached row of any user, not just this one.
                    List<UserSameQuestionModel> sameQuestionModels = DD.get(UserSameQuestionModel.class, new SeLectInfo().orderBy(" SaveDBTime desc "));
                    if (ToolBox.isEmpty(sameQuestionModels) || DateTools.isDepreCatedToDay(String.valueOf(sameQuestionModels.get(0).SaveDBTime))) {
                        // Replaces or adds the fetched similar-question rows through DD, with the
                        // same true flag as the other cache writes.
                        DD.replaceOrPopup(mList.SameQuestionList, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();
    }

    /**
     * 通问题类型获取相关问题
     *
     * @param taskManager
     * @param httpCallBack
     * @param mIndex
     * @param typeId
     */
    public static void getQuestByType(TaskManager taskManager, HttpCallBack<ArrayList<NormalQuestModel>> httpCallBack, final int mIndex, final String typeId) {
        // Fetches one page of questions for typeId. It sets mState but uses no local cache.
        new BaseHttpTask<ArrayList<NormalQuestModel>>(taskManager, httpCallBack) {
            @Override
            protected ArrayList<NormalQuestModel> doInBackground(Void... params) {
                ArrayList<NormalQuestModel> mList = null;
                try {
                    mList = QuestAPI.getQuestByType(this, mIndex, typeId);
                    // A null list throws inside the try. The exception is printed and null is
                    // returned.
                    if (mList.size() % 20 == 0) {
                        mState = 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();

    }

    /**
     * 获取问题分类
     *
     * @param taskManager
     * @param httpCallBack
     */
    public static void getQuestSort(TaskManager taskManager, HttpCallBack<ArrayList<QuestSortModel>> httpCallBack) {
        // Cache-first loading of question categories: QuestSortDao is read first, and the network
        // is used only when needed.
        new BaseHttpTask<ArrayList<QuestSortModel>>(taskManager, httpCallBack) {
            @Override
            protected ArrayList<QuestSortModel> doInBackground(Void... params) {
                ArrayList<QuestSortModel> mList = null;
                try {
                    mList = QuestSortDao.getInstance().query();
                    // QuestAPI is called only when the stored list is empty or
                    // DateTools.isListDepreCatedToDay returns true for it. The fetched list then
                    // replaces the stored rows through insertAndDelete.
                    if (mList.size() < 1 || DateTools.isListDepreCatedToDay(mList)) {
                        mList = QuestAPI.getQuestSort(this);
                        QuestSortDao.getInstance().insertAndDelete(mList);
                    }

                } catch (Exception e) {
                    // The exception is kept in mNetWorkException, but the method still goes on to
                    // return the stored rows.
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                // Queries the DAO again instead of returning mList, so the callback always gets
                // what is stored. After a failed fetch it gets whichever rows remain.
                return QuestSortDao.getInstance().query();
            }
        }.execute();

    }

    /**
     * 获取关于车型相关的各类问题
     *
     * @param taskManager
     * @param httpCallBack
     */
    public static void getQuestBySeries(TaskManager taskManager, HttpCallBack<ArrayList<NormalQuestModel>> httpCallBack, final String seriesId, final int mIndex, final int categoryId) {
        // Fetches one page of questions for a series and category, sets the multiple-of-20 paging
        // flag, and records any failure in mNetWorkException.
        new BaseHttpTask<ArrayList<NormalQuestModel>>(taskManager, httpCallBack) {
            @Override
            protected ArrayList<NormalQuestModel> doInBackground(Void... params) {
                ArrayList<NormalQuestModel> mList = null;
                try {
                    mList = QuestAPI.getQuestBySeries(this, seriesId, mIndex, categoryId);
                    if (mList.size() % 20 == 0) {
                        mState = 1;
                    }
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();
    }


    /**
     * 获取问题详情
     *
     * @param taskMananger
     * @param httpCallBack
     * @param questId
     * @param mIndex
     */
    public static void getQuestDetial(TaskManager taskMananger, HttpCallBack<QuestDetialModel> httpCallBack, final String questId, final int mIndex) {
        // Fetches the detail of one question at page mIndex. On failure mNetWorkException holds
        // the exception and null is returned.
        new BaseHttpTask<QuestDetialModel>(taskMananger, httpCallBack) {
            @Override
            protected QuestDetialModel doInBackground(Void... params) {
                QuestDetialModel mList = null;

                try {
                    mList = QuestAPI.getQuestDetial(this, questId, mIndex);

                } catch (Exception e) {

                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();
    }

    /**
     * 设置问题采纳
     *
     * @param httpCallBack
     * @param questionId
     * @param answerId
     * @param userId
     * @param userName
     * @param opUserName
     */
    public static void setQuestBest(HttpCallBack<Map> httpCallBack, final String questionId, final String answerId, final String userId, final String userName, final String opUserName) {
        // Uses the BaseHttpTask constructor that takes only the callback, with no TaskManager. The
        // five identifiers are forwarded unchanged to QuestAPI.getResult.
        new BaseHttpTask<Map>(httpCallBack) {
            @Override
            protected Map doInBackground(Void... params) {

                Map mList = null;
                try {
                    mList = QuestAPI.getResult(this, questionId, answerId, userId, userName, opUserName);
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();

    }

    /**
     * 解答问题
     *
     * @param taskManager
     * @param httpCallBack
     * @param token
     * @param questId
     * @param content
     */
    public static void anSwer(TaskManager taskManager, HttpCallBack<Map> httpCallBack, final String token, final String questId, final String content) {
        // Posts content as an answer to questId, using token, and returns the response map.
        new BaseHttpTask<Map>(taskManager, httpCallBack) {
            @Override
            protected Map doInBackground(Void... params) {
                Map mList = null;
                try {
                    mList = QuestAPI.answerQuest(this, token, questId, content);
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();
    }

    /**
     * 新增问题
     *
     * @param taskManager
     * @param httpCallBack
     * @param title
     * @param imageUrl
     * @param versionName
     * @param masterId
     * @param serialId
     * @param expertId
     */
    public static void add(TaskManager taskManager, HttpCallBack<Map> httpCallBack, final String title, final String imageUrl, final String versionName, final String masterId, final String serialId, final String expertId) {
        // Sends the new question's fields to QuestAPI.add, in the same order as this method's
        // parameters, and returns the response map.
        new BaseHttpTask<Map>(taskManager, httpCallBack) {
            @Override
            protected Map doInBackground(Void... params) {
                Map mList = null;
                try {
                    mList = QuestAPI.add(this, title, imageUrl, versionName, masterId, serialId, expertId);
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }

                return mList;
            }
        }.execute();

    }


    /**
     * Fetches one page of unresolved questions through QuestAPI.getUnresolvedQuest. No paging flag
     * is set here.
     */
    public static void getUnResolvedQuest(TaskManager taskManager, HttpCallBack<ArrayList<NormalQuestModel>> httpCallBack, final int mIndex) {
        new BaseHttpTask<ArrayList<NormalQuestModel>>(taskManager, httpCallBack) {
            @Override
            protected ArrayList<NormalQuestModel> doInBackground(Void... params) {
                ArrayList<NormalQuestModel> mList = null;
                try {
                    mList = QuestAPI.getUnresolvedQuest(this, mIndex);
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();

    }

    /**
     * 返回问答中的邀请问答
     *
     * @param taskManager
     * @param httpCallBack
     * @param userId
     * @param first
     */
    public static void getAskMeQuestion(TaskManager taskManager, HttpCallBack<ArrayList<NormalQuestModel>> httpCallBack, final int userId, final int first) {
        // Fetches questions from QuestAPI.getAskMeQuestion for userId, starting at first. A
        // failure is kept in mNetWorkException.
        new BaseHttpTask<ArrayList<NormalQuestModel>>(taskManager, httpCallBack) {
            @Override
            protected ArrayList<NormalQuestModel> doInBackground(Void... params) {
                ArrayList<NormalQuestModel> mList = null;
                try {
                    mList = QuestAPI.getAskMeQuestion(this, userId, first);
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();

    }

    /**
     * 返回系统推荐问答
     *
     * @param taskManager
     * @param httpCallBack
     * @param userId
     * @param first
     */
    public static void getSystemRecommendQuestion(TaskManager taskManager, HttpCallBack<ArrayList<NormalQuestModel>> httpCallBack, final int userId, final int first) {
        // Fetches system-recommended questions for userId from offset first. The error handling
        // matches getAskMeQuestion.
        new BaseHttpTask<ArrayList<NormalQuestModel>>(taskManager, httpCallBack) {
            @Override
            protected ArrayList<NormalQuestModel> doInBackground(Void... params) {
                ArrayList<NormalQuestModel> mList = null;
                try {
                    mList = QuestAPI.getSystemRecommendQuestion(this, userId, first);
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();
    }

    /**
     * 获取待解决的零悬赏
     *
     * @param taskManager
     * @param httpCallBack
     * @param mIndex
     */
    public static void getBrokeZeroQuest(TaskManager taskManager, HttpCallBack<ArrayList<NormalQuestModel>> httpCallBack, final int mIndex) {
        // Fetches one page from QuestAPI.getBrokeZeroQuest and returns it without a paging flag or
        // cache write.
        new BaseHttpTask<ArrayList<NormalQuestModel>>(taskManager, httpCallBack) {
            @Override
            protected ArrayList<NormalQuestModel> doInBackground(Void... params) {
                ArrayList<NormalQuestModel> mList = null;
                try {
                    mList = QuestAPI.getBrokeZeroQuest(this, mIndex);
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();

    }

    /**
     * 代领取我的消息列表
     *
     * @param taskManage
     * @param httpCallBack
     * @param mIndex
     */
    public static void getMessageQuest(TaskManager taskManage, HttpCallBack<ArrayList<NormalQuestModel>> httpCallBack, final int mIndex) {
        // Loads page mIndex from QuestAPI.getUserMessage as a list of NormalQuestModel.
        new BaseHttpTask<ArrayList<NormalQuestModel>>(taskManage, httpCallBack) {
            @Override
            protected ArrayList<NormalQuestModel> doInBackground(Void... params) {
                ArrayList<NormalQuestModel> mList = null;
                try {
                    mList = QuestAPI.getUserMessage(this, mIndex);
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();


    }

    /**
     * 获取是否点赞
     *
     * @param taskManage
     * @param httpCallBack
     * @param typeId
     */
    public static void getUsefullQuest(TaskManager taskManage, HttpCallBack<Map> httpCallBack, final int typeId) {
        // Sends the integer typeId to QuestAPI.getIsUseful and returns its raw response map, or
        // null on failure.
        new BaseHttpTask<Map>(taskManage, httpCallBack) {
            @Override
            protected Map doInBackground(Void... params) {
                Map mList = null;
                try {
                    mList = QuestAPI.getIsUseful(this, typeId);
                } catch (Exception e) {
                    mNetWorkException = e;
                    e.printStackTrace();
                }
                return mList;
            }
        }.execute();
    }
}
