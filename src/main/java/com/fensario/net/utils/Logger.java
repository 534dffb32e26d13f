/*
 * Sends debug output to Android logcat and, when asked, appends text to files under external
 * storage. File appends go through one single-thread executor, so they run off the caller's
 * thread, one at a time, in submission order. Most methods do nothing unless Debug.isDebug is
 * true; LogChannle does not check it. A Logger instance also gathers messages per URL, then prints
 * and discards them as a group.
 */
package com.fensario.net.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Logger {
	
	public static final String LOGGER_TASK="LOGGER_TASK";
	
	public static final String LOGGER_NATIVE="LOGGER_NATIVE";
	
	/**
	 * With one worker thread, queued appends never overlap and land in the order they were
	 * submitted.
	 */
	public static ExecutorService pool=Executors.newSingleThreadExecutor();
	
	/**
	 * Belongs to each Logger instance. Net fills it and print drains it.
	 */
	private Hashtable<String,ArrayList<String>> logcache=new Hashtable<String,ArrayList<String>>();
	
	/*****************native***********************/
	public static void d(String TAG,String content){
		if(Debug.isDebug){
			Log.d(TAG,content);
		}
	}
	
	/**
	 * The trace comes from getStackTrace, which leaves out the five innermost frames.
	 */
	public static void stackTrace(String TAG,String content){
		if(Debug.isDebug){
			Log.d(TAG,content+"\n"+"  StackTrace :"+"  \n"+getStackTrace());
		}
	}
	
	
	/**
	 * This file append runs even when Debug.isDebug is false. Any Throwable is printed so it does
	 * not reach the executor.
	 */
	public static void LogChannle(final String log){
		pool.execute(new Thread(){
			public void run(){
				try {
					writetoLocal(log,"channle_d.txt");	
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * The file copy is made only when debug is on and isWriteToLocal is true. The stack trace is
	 * taken inside run, so it shows the pool thread's frames, not the caller's.
	 */
	public static void d(String TAG,final String log,boolean isWriteToLocal){
		if(Debug.isDebug){
			Log.d(TAG,log);
			
			if(isWriteToLocal){
				pool.execute(new Thread(){
					public void run(){
						writetoLocal(log+getStackTrace());
					}
				});
			}
			
		}
	}
	
	
	public static void e(String TAG,String content){
		if(Debug.isDebug){
			Log.e(TAG,content);
		}
	}
	
	public static void e(String TAG,final String log,boolean isWriteToLocal){
		if(Debug.isDebug){
			// This overload logs at warning level, while the two-argument e logs at error level.
			Log.w(TAG,log);
			if(isWriteToLocal){
				pool.execute(new Thread(){
					public void run(){
						writetoLocal(log+"\n");
					}
				});
			}
		}
	}
	

	/**
	 * If createNewFile fails, the error is only printed. FileOutputStream in append mode then
	 * creates the file itself where it can. Write errors are printed and swallowed, and the stream
	 * is closed in finally whenever it was opened.
	 */
	private static void writetoLocal(String content){
		String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/statisticlogs.txt";
		
		File file=new File(path);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		FileOutputStream outstream=null;
		try {
			outstream=new FileOutputStream(file,true);
			outstream.write(content.getBytes());
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(outstream!=null){
				try {
					outstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Follows the same create, append and close steps as writetoLocal(String), but uses the file
	 * name the caller gives.
	 */
	private static void writetoLocal(String content,String filename){
		// This path is under the external storage directory, like the path used for other log
		// writes.
		String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+filename;
		File file=new File(path);
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		FileOutputStream outstream=null;
		try {
			outstream=new FileOutputStream(file,true);
			outstream.write(content.getBytes());
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(outstream!=null){
				try {
					outstream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// Current thread's stack, skipping the first five frames
	private static String getStackTrace(){
		String mStackTrace="";
		try{
			Map<Thread, StackTraceElement[]> threadStacks=Thread.getAllStackTraces();
			if(threadStacks !=null && threadStacks.size() >0){
				// Looks up the current thread's entry in a snapshot of all threads. If the map or
				// stack is empty, or any exception occurs, the result is "".
				StackTraceElement[] stacks=threadStacks.get(Thread.currentThread());
				StringBuffer sb=new StringBuffer("");
				if(stacks !=null && stacks.length >0){
					for(int i=0;i<stacks.length;i++){
						// For example, with 8 frames, indices 5 to 7 are appended, giving three
						// lines, each ending in a newline.
						if(i>=5){
							sb.append(stacks[i].toString()).append("\n");
						}
					}
				}
				mStackTrace=sb.toString();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return mStackTrace;
	}
	
	/*****************net***********************/
	public void Net(String url,String log){
		if(Debug.isDebug){
			ArrayList<String> localLogs=null;
			if((localLogs=logcache.get(url))==null){
				localLogs= new ArrayList<String>();
				logcache.put(url, localLogs);
			}
			localLogs.add(log);
		}
	}
	
	public  void print(String url){
		if(Debug.isDebug){
			ArrayList<String> loglist = logcache.get(url);
			if(loglist!=null){
				Iterator<String> lt = loglist.iterator();
				while(lt.hasNext()){
					String log = lt.next();
					Log.d("netinfo",log);
				}
			// Removing the entry means a second print of the same URL outputs nothing until Net
			// adds more messages.
			logcache.remove(url);
			loglist.clear();
		}
		}
	}
}
