/*
 * Configures the shared question-list base with the fixed type "myquestion" and a null request
 * type.
 */
package com.drarono.autoknow.personalcenter.fragment;

import com.drarono.autoknow.base.UserQuestFragment;

public class UserAskFragment extends UserQuestFragment {

	@Override
	protected String getType() {
		return "myquestion";
	}

	@Override
	protected String getRequestType() {
		return null;
	}
}
