/*
 * Subclass of QuestByTypeFragment whose only change is getType returning "2".
 */
package com.drarono.autoknow.question.fragment;

import com.drarono.autoknow.base.QuestByTypeFragment;

public class QuestByUseFragment extends QuestByTypeFragment {
    @Override
    protected String getType(){
        return "2";
    }
}
