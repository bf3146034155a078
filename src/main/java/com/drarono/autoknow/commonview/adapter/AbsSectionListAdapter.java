/*
 * Groups a list of Groupable items into sections by group name and serves those sections to a
 * fast-scroll index and to a pinned-header list. updateTotalCount runs once, from the constructor,
 * and only when the list is non-empty; otherwise the count stays 0 and the section arrays stay
 * null. The resulting arrays are parallel and indexed by section: mSections holds the name,
 * mPositions the first item position, and mCountsOfEachSection the size. The pinned-header methods
 * subtract 1 from the list position because the list has one header row before the first item.
 */
package com.drarono.autoknow.commonview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.annotation.Groupable;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.widget.PinnedHeaderListView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbsSectionListAdapter<T extends Groupable> extends BaseAdapter implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
	
	protected final LayoutInflater inflater;
	
	protected List<T> mDatas;
	
	protected int mTotalCount = 0;
	
	protected String[] mSections;
	
	protected int[] mPositions;
	
	protected int[] mCountsOfEachSection;
	
	
	public AbsSectionListAdapter(LayoutInflater inflater, List<T> datas) {
		this.inflater = inflater;
		mDatas = datas;
		if(!ToolBox.isEmpty(datas)){
			updateTotalCount();
		}
	}
	
	
	/**
	 * 核心方法集合里面所有数据封装而已
	 */
	private synchronized void updateTotalCount(){
		mTotalCount = mDatas.size();
		//section=>count
		Map<String,Integer> sectionCountMap = new LinkedHashMap<String,Integer>();
		for(int i=0; i<mTotalCount; ++i){
			String groupName = mDatas.get(i).getGroupName();
			if(sectionCountMap.containsKey(groupName))
			{
				Integer count = sectionCountMap.get(groupName);
				count++;
				sectionCountMap.put(groupName, count);
			}
			else 
				sectionCountMap.put(groupName, 1);
		}
		
		
		int sectionCount = sectionCountMap.size();
		mSections = new String[sectionCount];
		mCountsOfEachSection = new int[sectionCount];
		mPositions = new int[sectionCount];
		Set<Map.Entry<String, Integer>> entries = sectionCountMap.entrySet();
		
		//section's position
		int currentIndex = 0;
		int posOfSection = 0;
		for (Map.Entry<String, Integer> entry : entries) {
			mPositions[currentIndex] = posOfSection;
			mSections[currentIndex] = entry.getKey();

			//计算下一个section的position
			int currentCounts = entry.getValue();
			mCountsOfEachSection[currentIndex] = currentCounts;
			posOfSection += currentCounts;

			currentIndex++;
		}
	}
	
	@Override
	public int getPinnedHeaderState(int position) {
		// The return value 0 means no pinned header is drawn, 1 means it is shown as is, and 2
		// means the row is the last one of its section, so the next section's header is about to
		// push it away.
		if (mDatas == null) {
			return 0;
		}
		position = position-1;
		if(position<0){
			return 0;
		}
		int section = getSectionForPosition(position);
		int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
	}
	
	@Override
	public void configurePinnedHeader(View header, int position, int alpha) {
		position = position-1;
		int section = getSectionForPosition(position);
		if (section != -1) {
			String title = (String) mSections[section];
			TextView txtView = (TextView) header.findViewById(R.id.header_text);
			txtView.setText(title);
		}
	}
	
	@Override
	public int getCount() {
		return mTotalCount;
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * 获取section对应的position
	 */
	@Override
	public int getPositionForSection(int section) {
		// Section numbers out of range are clamped to the first or last section instead of
		// failing.
		if (mPositions == null) return 0;
		if (section < 0) {
			section = 0;
		}
		if (section >= mPositions.length) {
			section = mPositions.length - 1;
		}
		return mPositions[section];
	}

	/**
	 * 根据位置获取区号
	 */
	@Override
	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mTotalCount) {
			return -1;
		}
		// mPositions is ascending, so a binary search works here. Example: with positions [0,3,7]
		// and position 5, the search returns -3, and -(-3)-2 gives section 1.
		int index = Arrays.binarySearch(mPositions, position);
		// 未找到时 binarySearch 返回 -(插入点) - 1，换算为所在区号
		return index >= 0 ? index : -index - 2;
	}

	/**
	 * This is true only for the first position of a section.
	 */
	public boolean isPinnerPosition(int position){
		int index = Arrays.binarySearch(mPositions, position);
		return index >= 0 ? true : false;
	}
	
	@Override
	public String[] getSections() {
		return mSections;
	}
	
	public int getPositionForIndex(String indexStr){
		// The binary search gives a correct result only when mSections is already in natural
		// String order. An index that is not found gives position 0.
		int pos = Arrays.binarySearch(mSections, indexStr);
		return pos>=0 ? getPositionForSection(pos)+1 : 0;//+1指的是Header
	}
	
}
