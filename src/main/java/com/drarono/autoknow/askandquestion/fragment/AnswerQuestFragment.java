/*
 * Reports a null type to its QuestByTypeFragment parent through getType.
 */
package com.drarono.autoknow.askandquestion.fragment;

import com.drarono.autoknow.base.QuestByTypeFragment;

public class AnswerQuestFragment extends QuestByTypeFragment {

    @Override
    protected String getType() {
        return null;
    }
}
