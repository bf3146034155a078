/*
 * Groups a flat list of car parameters into rows of one or two, where two adjacent entries share a
 * row only when their names match.
 */
package com.drarono.autoknow.askandquestion;

import com.drarono.autoknow.model.CarParamModel;

import java.util.ArrayList;

/**
 * 对车的参数分组的类
 */
public class ParamsUtil {
	/**
	 * Walks result once while holding an open row, and skips null entries. A second entry joins
	 * the open row only when the first entry has a non-null name equal to its own, and a full row
	 * is emitted at once. Example: names x,x,y,z,z give [[x,x],[y],[z,z]], and three x in a row
	 * give [[x,x],[x]]. An empty input gives an empty list.
	 */
	public static ArrayList<ArrayList<CarParamModel>> setParamsModels( ArrayList<CarParamModel> result) {
		ArrayList<ArrayList<CarParamModel>> paramsModels = new ArrayList<ArrayList<CarParamModel>>();
		ArrayList<CarParamModel> twoSourceList = null;
		for (int i = 0,len = result.size(); i < len; i++) {
			if(twoSourceList == null){
				twoSourceList = new ArrayList<CarParamModel>();
			}
			CarParamModel carParamModel = result.get(i);
			if(carParamModel == null)
				continue;
			if(twoSourceList.size() == 1){
				CarParamModel paramModel = twoSourceList.get(0);
				String nameStr = paramModel.getName();
				if(nameStr != null && nameStr.equals(carParamModel.getName())){
					twoSourceList.add(carParamModel);
				}else{
					paramsModels.add(twoSourceList);
					twoSourceList = new ArrayList<CarParamModel>();
					twoSourceList.add(carParamModel);
				}
			}else if(twoSourceList.size() == 0){
				twoSourceList.add(carParamModel);
			}
			if(twoSourceList != null && twoSourceList.size() == 2){
				paramsModels.add(twoSourceList);
				twoSourceList = null;
			}
		}
		// A single entry left over at the end still forms its own row.
		if(twoSourceList != null && twoSourceList.size() == 1){
			paramsModels.add(twoSourceList);
		}
		return paramsModels;
	}
}
