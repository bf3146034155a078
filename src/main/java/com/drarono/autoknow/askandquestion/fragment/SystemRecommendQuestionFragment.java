/*
 * Supplies type code "3", marked as system questions, to the inherited QuestByTypeFragment
 * behaviour.
 */
package com.drarono.autoknow.askandquestion.fragment;

import com.drarono.autoknow.base.QuestByTypeFragment;

/**
 *
 * 系统推荐问题。
 */
public class SystemRecommendQuestionFragment extends QuestByTypeFragment {

    @Override
    protected String getType() {
        return "3"; //系统问题
    }
}
