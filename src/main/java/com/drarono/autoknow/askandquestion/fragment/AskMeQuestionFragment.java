/*
 * Reports type "1" to its QuestByTypeFragment parent through getType.
 */
package com.drarono.autoknow.askandquestion.fragment;

import com.drarono.autoknow.base.QuestByTypeFragment;

public class AskMeQuestionFragment extends QuestByTypeFragment {

    @Override
    protected String getType() {
        return "1";
    }
}
