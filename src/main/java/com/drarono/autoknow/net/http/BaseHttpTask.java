/*
 * Runs an HTTP job as an AsyncTask and reports to an HttpCallBack once it finishes. Subclasses
 * supply doInBackground, register each HttpUriRequest through addRequest, and set mState and
 * mNetWorkException, which onPostExecute hands to the callback. A TaskManager given to the
 * constructor tracks the task from construction until onPostExecute removes it.
 */
package com.drarono.autoknow.net.http;

import android.os.AsyncTask;

import com.drarono.autoknow.TaskManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;

public abstract class BaseHttpTask<Result>  extends AsyncTask<Void, Void, Result> implements CancelableHttpTask  {

	protected HttpCallBack<Result> mCallBack;

	private List<HttpUriRequest> requests = new ArrayList<HttpUriRequest>();
	
	protected  int mState = HttpCallBack.STATE_LOCAL;
	
	protected Exception mNetWorkException;

	private TaskManager mTaskManager;

	public BaseHttpTask(TaskManager taskManager, HttpCallBack<Result> callBack) {
		super();
		this.mCallBack = callBack;
		
		mTaskManager = taskManager;
		
		if( mTaskManager != null ) {
			
			mTaskManager.addTask(this);
		}
	}
	
	public BaseHttpTask(HttpCallBack<Result> callBack) {
		super();
		this.mCallBack = callBack;
	}
	
	/**
	 * Interrupts the task and aborts all requests registered so far.
	 */
	public void cancel() {
		super.cancel(true);
		releaseRequests();
	}

	public void releaseRequests() {

			if( requests != null ) {
				for (HttpUriRequest request : requests) {
					request.abort();
				}
				// Dropped after aborting; a later addRequest starts a new list.
				requests = null;
			}
	}

	public void addRequest(HttpUriRequest request) {
		if( requests == null ) {
			requests = new ArrayList<HttpUriRequest>();
		}
		requests.add(request);
	}

	@Override
	protected void onPostExecute(Result result) {
	
		if (mCallBack != null) {
			
			// When a callback is set, onReceive runs first, then onException if a network
			// exception was recorded.
			mCallBack.onReceive(result, mState);
			
			if (mNetWorkException != null) {
				
				mCallBack.onException(mNetWorkException);
			}
		}
		
		if(mTaskManager != null) {
			mTaskManager.removeTask(this);
		}
	}

}
