/*
 * Shows each AppendQuestModel's append question text in a single title TextView, reusing recycled
 * rows through a holder stored in the view's tag.
 */
package com.drarono.autoknow.commonview.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.model.AppendQuestModel;
import com.drarono.autoknow.utils.ToolBox;

public class AddQuestAdapter extends ArrayListAdapter<AppendQuestModel>{

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHodler viewHodler = null;
		// A new row is inflated only when no recycled view is given. Otherwise the holder stored
		// in the tag avoids repeated findViewById lookups.
		if(null == convertView){
			convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_append, null);
			viewHodler = new ViewHodler();
			viewHodler.mTitleView = (TextView) convertView.findViewById(R.id.quest_append_title);
			convertView.setTag(viewHodler);
		}else {
			viewHodler = (ViewHodler) convertView.getTag();
		}
		
		AppendQuestModel quest = (AppendQuestModel) getItem(position);
		viewHodler.mTitleView.setText(quest.getAppendQuest());
		
		return convertView;
	}

	class ViewHodler{
		TextView mTitleView;
	}
}
