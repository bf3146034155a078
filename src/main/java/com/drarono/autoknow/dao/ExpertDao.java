/*
 * Provides one shared ExpertDao, created lazily on first request. The second null check inside the
 * class lock makes a thread that waited on the lock reuse the instance made before it.
 */
package com.drarono.autoknow.dao;

import com.hans.mydb.in.DD;
import com.hans.mydb.model.SeLectInfo;
import com.drarono.autoknow.db.ExpertModel;

public class ExpertDao {
	private static ExpertDao dao; 
	public static ExpertDao getInstance(){
		if(dao == null){
			synchronized (ExpertDao.class) {
				if(dao == null){
					dao = new ExpertDao();
				}
			}
		}
		return dao;
	}
	
	public ExpertModel getExpertModel(String expertId){
		DD.get(ExpertModel.class, new SeLectInfo().selection(""));
		return null;
	}
	
	
}
