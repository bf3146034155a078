/*
 * Keeps per-car price rows that link a car id to a dealer vendor id, and reads them back as
 * DealerPriceModel lists. insertOrUpdate is the combined write path: it removes a car's rows,
 * inserts one row per dealer with that dealer's listed price, then overwrites price from a
 * separate list. The city queries join price with dealer on venderid only to filter by the
 * dealer's cityId. Each method that touches the database calls init() first and runs its
 * statements inside its own transaction.
 */
package com.drarono.autoknow.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.drarono.autoknow.model.DealerModel;
import com.drarono.autoknow.model.DealerPriceModel;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;

import java.util.ArrayList;

public class PriceDao extends BaseDao{
	
	private static final String TAG = "PriceDao";
	private static PriceDao mPriceDao;
	private PriceDao(){
		
	};
	
	public static PriceDao getInstance(){
		if(mPriceDao==null){
			mPriceDao = new PriceDao();
		}
		return mPriceDao;
	}
	
	
	/**
	 * The order matters, because update only changes rows that insert has just created. For
	 * example: carid "100", dealers A and B listing "10" and "12", and priceList holding (100, B,
	 * "11"). The result is A=10 and B=11. The three steps commit separately, not as one
	 * transaction.
	 */
	public void insertOrUpdate(String carid, ArrayList<DealerPriceModel> priceList, ArrayList<DealerModel> mDealers){
		delete(carid);
		insert(carid, mDealers);
		update(priceList);
	}
	
	public void insert(String carid, ArrayList<DealerModel> list) {
		if(!ToolBox.isEmpty(list)){
			init();
			dbHandler.beginTransaction();
			for(DealerModel dealer:list){
				if(dealer!=null){
					
					// Each row takes the dealer's vendor price and vendor id, the given carid, and
					// the current time in milliseconds as text. The value dbHandler.insert returns
					// is only logged.
					ContentValues cv  = build(dealer, carid);
					long count = dbHandler.insert("price", cv);
					Logger.v(TAG ,count+"count");
				}
				
			}
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
		}
		
	}	
	public void update(ArrayList<DealerPriceModel> priceList) {
		if(!ToolBox.isEmpty(priceList)){
			init();
			dbHandler.beginTransaction();
			
			for(DealerPriceModel dealerPrice : priceList){
				if(dealerPrice!=null){
					ContentValues cv = buildupdate(dealerPrice);
					// Matches on each entry's own carid and venderid, not on an argument, and
					// rewrites only the price column. An entry with no matching row changes
					// nothing.
					String whereClause = "carid =? and venderId=?";
					dbHandler.update("price", cv, whereClause, new String[]{String.valueOf(dealerPrice.getCarid()), String.valueOf(dealerPrice.getVenderid())});
				}
			}
			dbHandler.commitTransaction();
			dbHandler.endTransaction();
		}
		
	}
	
	public ArrayList<DealerPriceModel> query(String carid,String cityId){
		init();
		dbHandler.beginTransaction();
		// Returns only price columns (a.*); dealer serves just to restrict by the dealer's cityId.
		String sql = "select a.* from price a, dealer b where a.venderid = b.venderid and a.carid=? and b.cityId=?";
		Cursor cursor = dbHandler.rawQuery(sql, new String[]{String.valueOf(carid), String.valueOf(cityId)});
		ArrayList<DealerPriceModel> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
		
		
	}
	public ArrayList<DealerPriceModel> queryDao(String cityId){
		init();
		dbHandler.beginTransaction();
		
		String sql = "select a.* from price a, dealer b where a.venderid = b.venderid and b.cityId=?";
		Cursor cursor = dbHandler.rawQuery(sql, new String[]{String.valueOf(cityId)});
		ArrayList<DealerPriceModel> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}
	
	
	
	public ArrayList<DealerPriceModel> getDate(int carid){

		init();
		dbHandler.beginTransaction();
		// carid is an int, so the quoted literal holds only its digits: 42 gives carid ='42'.
		String selectionStr = "carid ='"+carid+"'";
		Cursor cursor = dbHandler.query("price", null, selectionStr, null, null, null, null);
		ArrayList<DealerPriceModel> list = Cursor2List(cursor);
		cursor.close();
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
		return list;
	}
	
	
	public void deleteAll() {
		init();
		dbHandler.beginTransaction();
		// A null where clause removes every price row for every car.
		dbHandler.delete("price", null, null);
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}	
	
	public void delete(String carid){
		init();
		dbHandler.beginTransaction();
		String whereClause = "carid =?";
		dbHandler.delete("price", whereClause, new String[]{String.valueOf(carid)});
		dbHandler.commitTransaction();
		dbHandler.endTransaction();
	}

	private ContentValues build(DealerModel dealer, String carid) {
		ContentValues cv = new ContentValues();
		// updateTime records insertion time as epoch milliseconds in a string.
		cv.put("price", dealer.getVcl_VendorPrice());
		cv.put("updateTime", ""+System.currentTimeMillis());
		cv.put("venderId", dealer.getVendorID());
		cv.put("carid", carid);
		return cv;
	}
	
	private ContentValues buildupdate(DealerPriceModel dealerprice) {
		ContentValues cv = new ContentValues();
		// Only price is set, so update leaves carid, venderId, updateTime and the trend columns
		// untouched.
		cv.put("price", dealerprice.getPrice());	
		return cv;
	}
	
	private ArrayList<DealerPriceModel> Cursor2List(Cursor cursor){
		// Expects the cursor to carry price's own columns, including lastPrice, priceTrend and
		// trendDate. Every value is kept as a string, and the cursor is left open for the caller.
		ArrayList<DealerPriceModel> list=new ArrayList<DealerPriceModel>();
		while(cursor.moveToNext()){
			DealerPriceModel dealerprice=new DealerPriceModel();
			dealerprice.setCarid(cursor.getString(cursor.getColumnIndex("carid")));
			dealerprice.setLastPrice(cursor.getString(cursor.getColumnIndex("lastPrice")));
			dealerprice.setPrice(cursor.getString(cursor.getColumnIndex("price")));
			dealerprice.setPriceTrend(cursor.getString(cursor.getColumnIndex("priceTrend")));
			dealerprice.setTrendDate(cursor.getString(cursor.getColumnIndex("trendDate")));
			dealerprice.setVenderid(cursor.getString(cursor.getColumnIndex("venderId")));
			list.add(dealerprice);
		}
		return list;
	}
	

}
