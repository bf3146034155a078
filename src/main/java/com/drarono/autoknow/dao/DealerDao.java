/*
 * Stores dealer rows and reads them back joined with per-car price rows, turning each cursor row
 * into a DealerModel. insertAndDelete writes dealers, replacing them one vendor id at a time. Most
 * reads join dealer and price on venderid and map rows with Cursor2List, while queryDao reads
 * dealer alone through Cursor2ListVendors. Each public method that has work to do calls init()
 * before using dbHandler, and places its statements between beginTransaction and
 * commitTransaction/endTransaction.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.DealerModel;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;

public class DealerDao extends BaseDao{
	private static final String TAG = "DealerDao";
	/**
	 * Shared instance; stays null until getInstance first runs, and every later call returns the
	 * same object.
	 */
	private static DealerDao mDealerDao;
	private DealerDao(){
		
	};
	
	public static DealerDao getInstance(){
		if(mDealerDao == null){
			mDealerDao = new DealerDao();
		}
		return mDealerDao;
	}
	
	/**
	 * 插入删除dealer
	 * @param mdDealers
	 */
	public void insertAndDelete(ArrayList<DealerModel> mdDealers){
		// If ToolBox.isEmpty reports the list empty, the method returns without calling init() or
		// opening a transaction.
		if(!ToolBox.isEmpty(mdDealers)){
			init();
			dbHandler.beginTransaction();
			for(DealerModel dealer : mdDealers){
				if(dealer!=null){
					//先删除,再插入
					String whereClause = "venderId=?";
					// Deleting by vendor id before inserting keeps at most one dealer row per
					// vendor on this path. For example, two models with vendor id 7 in one list
					// leave only the second stored. Null entries are skipped.
					dbHandler.delete("dealer", whereClause, new String[]{String.valueOf(dealer.getVendorID())});
					dbHandler.insert("dealer",getContentValue(dealer));
				}
			}
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
		}
	}
	
	/**
	 * 查询数据
	 * @param carid
	 * @param cityId
	 * @return
	 */
	public ArrayList<DealerModel> query(String carid, String cityId){
		init();
		dbHandler.beginTransaction();
		// With an inner join, a dealer with no price row for this car is left out, and a dealer
		// gets one entry per matching price row. String.valueOf turns a null carid or cityId into
		// the text "null", not SQL NULL.
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid and b.carid=? and a.cityId=? order by bizType ";
		Cursor cursor = dbHandler.rawQuery(sql, new String[]{String.valueOf(carid), String.valueOf(cityId)});
		ArrayList<DealerModel> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}
	/**
	 * Returns every dealer–price pairing with no car or city filter and no ORDER BY, so the
	 * database decides the order.
	 */
	public ArrayList<DealerModel> query(){
		init();
		dbHandler.beginTransaction();
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid";
		Cursor cursor = dbHandler.rawQuery(sql, null);
		ArrayList<DealerModel> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}
	/**
	 * 查询4S店
	 * @param carid
	 * @param cityId
	 * @return
	 */
	public ArrayList<DealerModel> query4s(String carid, String cityId){
		init();
		dbHandler.beginTransaction();
		// query4s, query4sNow, queryzh and queryzhnow split the joined rows two ways: by whether
		// bizType equals '综合店', and by whether smsprice is null. SQL comparisons with NULL are
		// never true, so a row whose bizType is null appears in none of the four.
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid and b.carid=? and a.cityId=? and bizType!='综合店' and smsprice is null order by bizType ";
		Cursor cursor = dbHandler.rawQuery(sql, new String[]{String.valueOf(carid), String.valueOf(cityId)});
		ArrayList<DealerModel> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}
	/**
	 * 查询带smsprice的4s店
	 * 
	 * @param carid
	 * @param cityId
	 * @return
	 */
	public ArrayList<DealerModel> query4sNow(String carid, String cityId){
		init();
		dbHandler.beginTransaction();
		// Same split as query4s, but keeps only rows that do have an smsprice value; an empty
		// string counts as not null here.
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid and b.carid=? and a.cityId=? and bizType!='综合店' and smsprice is not null order by bizType ";
		Cursor cursor = dbHandler.rawQuery(sql, new String[]{String.valueOf(carid), String.valueOf(cityId)});
		ArrayList<DealerModel> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}
	/**
	 * 查询综合店
	 * @param carid
	 * @param cityId
	 * @return
	 */
	public ArrayList<DealerModel> queryzh(String carid, String cityId){
		init();
		dbHandler.beginTransaction();
		// Rows whose bizType equals '综合店' and whose smsprice is null.
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid and b.carid=? and a.cityId=? and bizType='综合店' and smsprice is null order by bizType ";
		Cursor cursor = dbHandler.rawQuery(sql, new String[]{String.valueOf(carid), String.valueOf(cityId)});
		ArrayList<DealerModel> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}
	/**
	 * 查询带smsprice的综合店
	 * @param carid
	 * @param cityId
	 * @return
	 */
	public ArrayList<DealerModel> queryzhnow(String carid, String cityId){
		init();
		dbHandler.beginTransaction();
		// Rows whose bizType equals '综合店' and that carry a non-null smsprice.
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid and b.carid=? and a.cityId=? and bizType='综合店' and smsprice is not null order by bizType ";
		Cursor cursor = dbHandler.rawQuery(sql, new String[]{String.valueOf(carid), String.valueOf(cityId)});
		ArrayList<DealerModel> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}
	/**
	 * 查询经销商
	 * @param favour
	 * @return
	 */
	public ArrayList<DealerModel> queryDao(String favour){
		init();
		dbHandler.beginTransaction();
		// Reads dealer alone, with no price columns, so it must use Cursor2ListVendors. Rows come
		// out with the largest favTime first.
		String sql = "select a.* from dealer a where a.favour=? order by favTime desc ";
		Cursor cursor = dbHandler.rawQuery(sql, new String[]{String.valueOf(favour)});
		ArrayList<DealerModel> list = Cursor2ListVendors(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}

	
	/**
	 * 一些特殊的ContentValues,放在这里
	 * @param dealer
	 * @return
	 */
	private ContentValues getContentValue(DealerModel dealer){
		// Starts from the model's own values, then writes smsprice explicitly. A null smsprice is
		// stored as SQL NULL, which the "is null" queries select. An empty string is stored as
		// text, which the "is not null" queries select.
		ContentValues mValues = dealer.getContentValues();
		if("".equals(dealer.getSmsprice())){
			mValues.put("smsprice", "");
		}else{
			mValues.put("smsprice", dealer.getSmsprice());
		}
		
		return mValues;
	}
	/**
	 * 从DB层抽取出来的cursor到实体类
	 */
	   private ArrayList<DealerModel> Cursor2ListVendors(Cursor cursor){
	 // Advances with moveToNext from the cursor's current position, so a fresh cursor yields every
	 // row in order. The cursor is left open for the caller to close. Price and location fields of
	 // the models stay unset.
	 ArrayList<DealerModel> list=new ArrayList<DealerModel>();
	 while(cursor.moveToNext()){
	  DealerModel dealer=new DealerModel();
	  //抽象父类的字段赋值
	  dealer.setVendorID(cursor.getString(cursor.getColumnIndex("venderId")));
	  dealer.setVendorName(cursor.getString(cursor.getColumnIndex("name")));
	  dealer.setCallCenterNumber(cursor.getString(cursor.getColumnIndex("callCenterNumber")));
	  dealer.setVendorBizMode(cursor.getString(cursor.getColumnIndex("bizType")));
	  dealer.setFavour(cursor.getString(cursor.getColumnIndex("favour")));
	  dealer.setVendorSaleAddr(cursor.getString(cursor.getColumnIndex("address")));
	  dealer.setVendorTel(cursor.getString(cursor.getColumnIndex("telephone")));
	  dealer.setCity_id(cursor.getString(cursor.getColumnIndex("cityId")));
	  dealer.setFavTime(cursor.getString(cursor.getColumnIndex("favTime")));
	  list.add(dealer);
	 }
	 return list;
	}
	/**
	 * Same walk as Cursor2ListVendors, but it also reads location and price columns. The cursor
	 * must therefore carry every column named below, which the dealer–price joins supply through
	 * a.*,b.*. totalprices is read with getDouble; every other value is kept as a string.
	 */
	private ArrayList<DealerModel> Cursor2List(Cursor cursor){
		ArrayList<DealerModel> list=new ArrayList<DealerModel>();
		while(cursor.moveToNext()){
			DealerModel dealer=new DealerModel();
			//抽象父类的字段赋值
			dealer.setCallCenterNumber(cursor.getString(cursor.getColumnIndex("callCenterNumber")));
			dealer.setCity_id(cursor.getString(cursor.getColumnIndex("cityId")));
			dealer.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
			dealer.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
			dealer.setImage(cursor.getString(cursor.getColumnIndex("image")));
			//序列车款
			dealer.setNewcarid(cursor.getString(cursor.getColumnIndex("carid")));
			dealer.setSmsprice(cursor.getString(cursor.getColumnIndex("smsprice")));
			dealer.setTotlePrice(cursor.getDouble(cursor.getColumnIndex("totalprices")));
			dealer.setVcl_VendorPrice(cursor.getString(cursor.getColumnIndex("prices")));
			dealer.setVendorBizMode(cursor.getString(cursor.getColumnIndex("bizType")));
			dealer.setVendorFullName(cursor.getString(cursor.getColumnIndex("fullName")));
			dealer.setVendorID(cursor.getString(cursor.getColumnIndex("venderId")));
			dealer.setVendorName(cursor.getString(cursor.getColumnIndex("name")));
			dealer.setVendorSaleAddr(cursor.getString(cursor.getColumnIndex("address")));
			dealer.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
			dealer.setVendorTel(cursor.getString(cursor.getColumnIndex("telephone")));
			dealer.setWeighing(cursor.getString(cursor.getColumnIndex("weighing")));
			dealer.setCarAdvicePrice(cursor.getString(cursor.getColumnIndex("carAdvicePrice")));
			dealer.setHotline(cursor.getString(cursor.getColumnIndex("hotline")));
			dealer.setFavour(cursor.getString(cursor.getColumnIndex("favour")));
			//经销商获取时间
			dealer.setFavTime(cursor.getString(cursor.getColumnIndex("favTime")));
			dealer.setPromotion(cursor.getString(cursor.getColumnIndex("promotion")));
			dealer.setPromotionsUpdateTime(cursor.getString(cursor.getColumnIndex("promotionsUpdateTime")));
			dealer.setUpdateTime(cursor.getString(cursor.getColumnIndex("updateTime")));
			list.add(dealer);
		}
		return list;
	}
	/**
	 * 查询经销商
	 * 
	 * @param vendorid
	 * @return 
	 */
	public DealerModel queryVendor(String vendorid){
		init();
		dbHandler.beginTransaction();
		// Returns the first joined row or null. A vendor with no price row also gives null,
		// because of the inner join. With several price rows there is no ORDER BY, so which row
		// comes first is up to the database.
		String sql = "select a.*,b.* from dealer a, price b where a.venderid = b.venderid and a.venderid=?";
		Cursor cursor = dbHandler.rawQuery(sql, new String[]{String.valueOf(vendorid)});
		ArrayList<DealerModel> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list.size()>0?list.get(0):null;
	}

}
