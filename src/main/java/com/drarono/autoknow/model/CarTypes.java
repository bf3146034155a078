/*
 * Maps the JSON that the image gallery returns for one car series. Years or model years hold car
 * models, and each model holds picture counts per body position. A parallel tree holds colours per
 * year, each with its own position counts. The three lookup methods walk only PhotoCarParamList,
 * in list order. They return null when there is nothing to search, rather than an empty list.
 */
package com.drarono.autoknow.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 图库返回的车系JSON Model
 */
public class CarTypes {
	
	public static class PhotoCarParam{		//  年份/年款  信息集合
		public String YearID;				// 年份ID
		public String YearName;				// 年份/年款
		public int Count;					// 年份/年款下带有图片的车型数量
		public String DefaultCarId;			// 默认车型ID
		/**
		 * Package-private, unlike its siblings. The lookup methods in the enclosing class read it
		 * directly.
		 */
		List<CarSecond> List;				//对应车型信息
		
	}
	
	public static class CarSecond{			//车型信息
		public String CarID;				//车型ID
		public String CarName;				// 车型名字
		public int Count;					// 该车型图片数量
		public List<CarThird> List;			// 该车型不同部位图片信息
	}
	
	public static class CarThird{			//该车型不同部位图片信息
		public int PositionID;				//图片部位ID
		public String PositionName;			// 图片部位名字
		public int Count;					// 该部位图片数量
	}
	
	
	public static class PhotoColorParam{	//颜色参数
		public String YearID;				//年份ID
		public String YearName;				// 年份/年款
		public int Count;					// 年份/年款下带有图片的颜色数量
		public String DefaultCarId;			// 默认车型ID
		public List<CarColorSecond> List;	// 颜色图片信息
	}
	
	public static class CarColorSecond{		//颜色图片信息
		public int ColorID;					//颜色图ID
		public String ColorName;			// 颜色名字
		public int Count;					// 图片数量
		public String RGB;					// 颜色RGB值
		/**
		 * Reuses CarThird, so colour pictures and model pictures share the same per-position
		 * shape.
		 */
		public List<CarThird> List;			// 该颜色不同部位图片信息
	}

	public String SerialID;
	public String TjImgNum;
	public String GfImgNum;
	public String WgImgNum;					//外观图片总数
	public String NsImgNum;					//内饰图片总数
	public String KjImgNum;					//空间图片总数
	public String CzImgNum;
	public String AliasName;
	public List<PhotoCarParam> PhotoCarParamList;	// 年份/年款 及下属车型图片集合
	public List<PhotoColorParam> PhotoColorParamList;	// 年份/年款 及下属颜色集合
	
	
	/**
	 * Returns the first model whose CarID equals id, scanning years in order and skipping years
	 * with a null or empty model list. If one id appears under two years, the earlier year wins.
	 * Returns null for a null id, a missing or empty list, or no match.
	 */
	public CarSecond getPics(String id){
		if(id == null || PhotoCarParamList == null || PhotoCarParamList.isEmpty()){
			return null;
		}
		CarSecond carSecond;
		for(PhotoCarParam param : PhotoCarParamList){
			if(param.List == null || param.List.isEmpty()) continue;
			int childCount = param.List.size();
			for(int i=0;i<childCount;i++) {
				carSecond = param.List.get(i);
				if(id.equals(carSecond.CarID)) {
					return carSecond;
				}
			}
		}
		return null;
	}
	
	/**
	 * 根据年份ID获取车的ID列表
	 * @param year_id 年份ID
	 */
	public List<String> getCarIDByYear(String year_id) {
		if(year_id == null || PhotoCarParamList == null){
			return null;
		}
		int size = PhotoCarParamList.size();
		PhotoCarParam data = null;
		for(int i=0;i<size;++i) {
			PhotoCarParam tmp = PhotoCarParamList.get(i);
			// Only the first year with a matching YearID is used. A later duplicate year is
			// ignored.
			if(year_id.equals(tmp.YearID)){
				data = tmp;
				break;
			}
		}
		
		// Returns null when the year is not found or its model list is null. A year whose model
		// list is empty gives an empty list. Null CarIDs are copied as they are.
		List<String> carId_list = null;
		if(data != null && data.List != null) {
			carId_list = new ArrayList<String>();
			int childCount = data.List.size();
			for(int j=0;j<childCount;j++) {
				carId_list.add(data.List.get(j).CarID);
			}
		}
		
		return carId_list;
	}
	
	/**
	 * 获取所有的车的ID
	 */
	public List<String> getAllCarID() {
		// Returns null when there are no years. Otherwise it returns a list, possibly empty, of
		// every CarID in year order, with duplicates kept.
		List<String> carId_list = null;
		if(PhotoCarParamList != null && !PhotoCarParamList.isEmpty()) {
			carId_list = new ArrayList<String>();
			for(PhotoCarParam cc : PhotoCarParamList){//年份/年款
				if(cc.List == null || cc.List.isEmpty()) continue;
				
				int childCount = cc.List.size();
				for(int i=0;i<childCount;i++) {
					carId_list.add(cc.List.get(i).CarID);
				}
			}
		}
		
		return carId_list;
	}
}
