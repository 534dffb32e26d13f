/*
 * Base HTTP task. run gathers the method, content type, headers and request body from overridable
 * hooks, sends them through Http.doRequest and passes the response to onFinish. By default
 * onFinish hands the body stream to a ProjNetTaskListener. Failures from the network check, the
 * request or onFinish are funnelled to onError, which notifies the same listener. equals compares
 * class, URL and request body, so two tasks of one class for the same URL and body compare equal.
 */
package com.fensario.net.ordinal;

import android.content.Context;

import com.fensario.net.NetLibInfo;
import com.fensario.net.NetWorkUtil;
import com.fensario.net.http.Http;
import com.fensario.net.http.HttpResponseException;
import com.fensario.net.utils.Debug;
import com.fensario.net.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/**
 * base http connect Task
 *
 */
public class ProjProtocolTask extends ProjNetTask{
	private static final long serialVersionUID = 1L;
	public final static String TASKNAME = "NetTask";
	public static final int[] lockObj = new int[0];
	public final static String tag = "netinfo";
	private static SimpleDateFormat format = new SimpleDateFormat("yy/MM/dd HH:mm:ss");


	public String mApn;
	
	/**
	 * Cached request body: a String from getRequestContent or, failing that, the map from
	 * getRequestNameParams; it is filled on the first getRequest call.
	 */
	protected Object mRequest = null;
	protected transient ProjNetTaskListener mListener;
	protected transient Context mContext;
	protected String mContentType;
	protected HashMap<String, String> mHeaders = new HashMap<String, String>();
	
	/**
	 * Set just before the request is sent in run; it stays 0 until then.
	 */
	private long mRunTime;
	private long mTid;

	public ProjProtocolTask()
	{
		this((ProjNetTaskListener) null);
	}
	
	public ProjProtocolTask(ProjNetTaskListener aListener)
	{
		init(aListener);	
	}

	private void init(ProjNetTaskListener aListener){
		mListener = aListener;
		mContext = NetLibInfo.getInstance().getApplicationContext();
		initBasicHeader();
	}
	
	public Context getContext(){
		// mContext is transient and so null after deserialization; the application context is
		// fetched again on demand.
		if(mContext == null){
			mContext = NetLibInfo.getInstance().getApplicationContext();
		}
		return mContext; 
	}

	public String getTaskName() {
		return TASKNAME;
	}
	
	public void setTid(long aTid){
		mTid = aTid;
	}
	
	public String getApn(){
		return mApn;
	}
	
	public long getTid(){
		return mTid;
	}
	
	public long getRunTime(){
		return mRunTime;
	}
	
	public void registerNetTaskListener(ProjNetTaskListener aListener)
	{
		mListener = aListener;
	}

	public ProjNetTaskListener getRegisterNetTaskListener(){
		return mListener;
	}
	public void unregisterNetTaskListener()
	{
		mListener = null;
	}

	private void initBasicHeader()
	{
	}

	protected void addHeader(String key, String value)
	{
		// Recreates the map if run stored a null returned by an overridden getBasicHeader.
		if (mHeaders == null)
		{
			mHeaders = new HashMap<String, String>();
		}
		mHeaders.put(key, value);
	}

	public HashMap<String, String> getBasicHeader()
	{
		return mHeaders;
	}
	
	public String getRequestMethod()
	{
		return "GET";
	}
	/**
	 * get request context
	 */
	protected String getRequestContent()
	{
		return null;
	}

	public Object getRequest(){
		// The body is computed once and cached, so later changes in what getRequestContent returns
		// are not seen. Example: getRequestContent returns null and getRequestNameParams returns a
		// two-entry map, so the map becomes the body. If both return null, the body stays null and
		// is rebuilt on each call.
		if(mRequest == null) {
			mRequest = getRequestContent();
		}
		if(mRequest == null){
			HashMap<String, String> nameParam = getRequestNameParams();
			if(nameParam != null){
				mRequest = nameParam;
			}
		}
		// Logs on every call, including the calls made from equals.
		logger.Net(getTaskKey(), " Params :  " + mRequest);
		return mRequest;
	}

	public boolean isGzipTask(){
		return false;
	}
	
	public HashMap<String, String> getRequestNameParams(){
		return null;
	}
	
	public boolean isNeedLogin()
	{
		return false;
	}
	
	/**
	 * get request context type
	 */
	public String getContentType()
	{
		return null;
	}
	
	/**
	 * if connFailed interupt Task
	 */
	protected boolean interuptNoConn()
	{
		return false;
	}
	
	public void run() {
	    super.run();

	    logger.Net(getTaskKey(), "\n\n");
	    logger.Net(getTaskKey(), "=======================================NetInfo=======================================");
	    logger.Net(getTaskKey(), "begin connect " + System.currentTimeMillis());
	    logger.Net(getTaskKey(), "[" +format.format(System.currentTimeMillis())+"]");			
	    logger.Net(getTaskKey(), " Method : " + getRequestMethod());
	    
	    try{
	        // Only subclasses that return true from interuptNoConn check connectivity. If the
	        // network is down, the task reports an error and returns before the closing log lines
	        // and logger.print.
	        if(interuptNoConn()) {
	            boolean isRet = NetWorkUtil.isNetworkAvaiable(mContext);
	            if (!isRet) {
	                onError(new Exception("net is unAvaiable!"));
	                return;
	            }
	        }
	        
	        HttpResponse res = null;
	        mApn = getApn();
	        String method = getRequestMethod();
	        mContentType = getContentType(); 
	        // Reassigns the field from the hook so that a subclass override of getBasicHeader
	        // takes effect; the field may become null.
	        mHeaders = getBasicHeader();
	        mRunTime = System.currentTimeMillis();

	        // Thread.interrupted() also clears the interrupt flag. An interrupted task returns
	        // here without calling the listener or printing the log.
	        if (!Thread.interrupted()) {
	        	try {
	            	res = Http.doRequest(mUrl, getRequest(), isGzipTask(), method, mHeaders, mContentType, mContext);
					
					// onFinish runs inside this try, so exceptions thrown by it or by the listener
					// also end up in onError.
					onFinish(res);
	            }
	            catch (HttpResponseException ex){
	            	if (Debug.isDebug) {
	                    ex.printStackTrace();
					}
					logger.Net(getTaskKey(), "HttpResponseException " + ex);
					onError(ex);
	            }
	            catch (IOException ex){
					if (Debug.isDebug) {
	                    ex.printStackTrace();
					}
					logger.Net(getTaskKey(), "IOException " + ex);
					onError(ex);
	            }
	            catch (Exception ex){
	            	if (Debug.isDebug) {
	                    ex.printStackTrace();
					}

					logger.Net(getTaskKey(), "Exception " + ex);
					onError(ex);
	            }
	            finally{
					// Drains any unread body so the connection can be reused. An exception here
					// reaches the outer catch and then onError.
					if (res != null){
						res.getEntity().consumeContent();
					}
	            } 
	        }
	        else{
				Logger.e("thread interrupted", "before request");
				return;
	        }
		}
	    catch(Exception ex){
	    	if (Debug.isDebug) {
	            ex.printStackTrace();
			}

			logger.Net(getTaskKey(), "Exception " + ex);
			onError(ex);
	    }


	    
	    logger.Net(getTaskKey(), "end task "+ System.currentTimeMillis());
		logger.Net(getTaskKey(), "[" + format.format(System.currentTimeMillis()) + "]");
	    logger.Net(getTaskKey(), "=====================================END ===========================================");
	    logger.Net(getTaskKey(), "\n\n");
	    logger.print(getTaskKey());
	}
	
	protected void onError(Exception aException)
	{
		logger.Net("Task", getClass().getSimpleName() + " onError... : " + getTaskKey());
		if (mListener != null) {
			mListener.onConnectionError(this, aException);
		}

		if(Thread.interrupted()){
			Logger.e("thread interrupted", "on error");
		}
	}

	/**
	 * Hands the raw body stream to the listener and closes it once the callback returns, so the
	 * listener must read the stream before returning. Exceptions propagate to run, which passes
	 * them to onError.
	 */
	protected void onFinish(HttpResponse aResponse) throws Exception {
		logger.Net(getTaskKey(), getClass().getSimpleName() + " onFinish... : " + getTaskKey()+"   "+ System.currentTimeMillis());
		if(Thread.interrupted()){
			Logger.e("thread interrupted", "on finish  "+System.currentTimeMillis());
		}else {
			InputStream istream = null;
			HttpEntity entity = aResponse.getEntity();

			try {
				istream = entity.getContent();

				long valueSize = entity.getContentLength();
				if (mListener != null){
					mListener.onConnectionRecieveData(this, istream, valueSize);
				}
			}finally {
				if (istream != null) {
					try {
						istream.close();
					} catch (IOException e) {
						//do nothing
					}
				}
			}
		}
	}
	
	
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (this == o){
			result = true;
		} else if (o instanceof ProjProtocolTask) {
			ProjProtocolTask otherTask = (ProjProtocolTask) o;
			// Compares runtime class names, so tasks of different subclasses are never equal.
			// Example: two instances of one subclass for /Path and /path with equal request maps
			// are equal.
			if (this.getClass().toString().equals(otherTask.getClass().toString()) && 
					mUrl.equalsIgnoreCase(otherTask.getUrl())) {
				result = equalsRequestContent(this, otherTask);
			}
		}
		return result;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	private boolean equalsRequestContent(ProjProtocolTask aTask, ProjProtocolTask bTask) {
		// Two null bodies count as equal, but one null and one non-null do not. Each getRequest
		// call here may compute and cache the body.
		if (aTask.getRequest() != null && bTask.getRequest() != null) {
			return aTask.getRequest().equals(bTask.getRequest());
		}
		else if (aTask.getRequest() == null && bTask.getRequest() == null) {
			return true;
		}
		return false;
	}
}
