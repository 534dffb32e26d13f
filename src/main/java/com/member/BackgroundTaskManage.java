/*
 * Runs queued work on one worker thread, started by a lazily built singleton, and sends UI
 * callbacks through a Handler made when that singleton is built. Post tasks always go before
 * downloads: the oldest post task runs first, while the newest download runs first. Queuing a new
 * post task cancels the running download and puts it back in the queue. DownloadTask fetches an
 * image into a fixed directory, trying a small variant first and, if that fails, fetching the full
 * image and writing a 90-pixel JPEG thumbnail from it.
 */
package com.member;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

/**
 * 在单个后台线程上依次执行提交任务和下载任务
 */
public class BackgroundTaskManage{
	static final String TAG="BackgroundTaskManage";
	private static BackgroundTaskManage _backgroundTaskManage;
	private DownloadTask _downloadTask;
	private PostTask _postTask;
	/**
	 * release sets this false so the loop ends after its current pass.
	 */
	private boolean isRuning=true;
	/**
	 * Static so DownloadTask callbacks can reach it; replaced each time a manager is built.
	 */
	private static Handler _handler;
	boolean isSleep=true;//无任务时休眠
	/**
	 * Taken from the end, so the most recently queued download runs next.
	 */
	private Vector<DownloadTask> _downloadTasks=new Vector<DownloadTask>();
	/**
	 * Taken from the front, in the order tasks were added.
	 */
	private Vector<PostTask> _postTasks=new Vector<PostTask>();
	public static interface TaskResult{
		public void success();
		public void fail();
	}
	public static interface PostTask{
		public void running();//后台运行
		public void prevUI();//前台初始化
		public void postUI();//后台运行完成切换UI操作
		public void stop();
	}
	private BackgroundTaskManage(){
		// new Handler() binds to the looper of the thread that first calls getInstance, and every
		// callback below runs on that thread.
		_handler=new Handler();
		new Thread(){
			public void run() {
				runnning();
			}
		}.start();
	}

	public static BackgroundTaskManage getInstance(){
		if(_backgroundTaskManage==null){
			_backgroundTaskManage=new BackgroundTaskManage();
		}
		return _backgroundTaskManage;
	}
	private void runnning() {
		while(isRuning){
			try {
				if(_postTasks.size()>0){
					isSleep=true;
					_postTask=_postTasks.firstElement();
					if(_postTask!=null){
						runningPost(_postTask);
						// A task stays queued while it runs and is removed afterwards by identity.
						_postTasks.removeElement(_postTask);
						_postTask=null;
					}else{
						_postTasks.removeElementAt(0);
					}
				}else if(_downloadTasks.size()>0){
					isSleep=true;
					DownloadTask downloadTask=_downloadTasks.lastElement();
					_downloadTask=downloadTask;
					if(downloadTask!=null){
						if(_downloadTasks!=null){
							downloadTask.download();
							// If addPostTask re-queued this task while it ran, the vector holds it
							// twice and only the first copy is removed, so it runs again later.
							_downloadTasks.removeElement(downloadTask);
						}
						_downloadTask=null;
					}else{
						_downloadTasks.removeElementAt(_downloadTasks.size()-1);
					}
				}else{
					if(isSleep){
						isSleep = false;
					}
					// Polls every 33 ms while both queues are empty.
					Thread.sleep(33);
				}
			} catch (InterruptedException e1) {
			}
		}
	}
	private void runningPost(final PostTask postTask) {
		// running() blocks this worker thread; postUI is posted only after it returns.
		postTask.running();
		_handler.post(new Runnable(){
			@Override
			public void run() {
				postTask.postUI();
			}
		});
	}
	public void addDownloadTask(DownloadTask task){
		synchronized(_downloadTasks){
			for(DownloadTask tmpTask:_downloadTasks){
				// Uses the url-and-result equals overload; a match is moved to the end so it
				// becomes the next download, and returning at once ends the iteration.
				if(tmpTask!=null&&tmpTask.equals(task)){
					_downloadTasks.removeElement(tmpTask);
					_downloadTasks.addElement(task);
					return;
				}
			}
			_downloadTasks.addElement(task);
		}
	}
	public void removeDownloadTask(DownloadTask task){
		// A running task is cancelled rather than removed; the worker removes it once download
		// returns.
		if(task==_downloadTask){
			task.cancal();
		}else{
			_downloadTasks.removeElement(task);
		}
	}
	public void addPostTask(final PostTask postTask){
		if(postTask!=null){
			synchronized(_postTasks){
				boolean contains=false;
				for(PostTask p:_postTasks){
					if(postTask.equals(p)){
						contains=true;
						break;
					}
				}
				if(!contains){
					_postTasks.addElement(postTask);
					// The running download is interrupted and added again, so it restarts after
					// the post tasks.
					DownloadTask downloadTask=_downloadTask;
					if(downloadTask!=null){
						downloadTask.cancal();
						_downloadTasks.addElement(downloadTask);
						_downloadTask=null;
					}
					_handler.post(new Runnable(){
						@Override
						public void run() {
							postTask.prevUI();
						}
					});
				}
			}
		}
	}
	public void removeTask(PostTask task){
		if(task==_postTask){
			task.stop();
		}else{
			_postTasks.removeElement(task);
		}
	}
	private void release() {
		// The worker leaves its loop at the next check; the current task is cancelled or stopped
		// but not waited for.
		isRuning=false;
		DownloadTask downloadTask=_downloadTask;
		if(downloadTask!=null){
			downloadTask.cancal();
		}
		PostTask postTask=_postTask;
		if(postTask!=null){
			postTask.stop();
		}
		_downloadTasks.removeAllElements();
		_postTasks.removeAllElements();
	}
	public static void destroy(){
		if(_backgroundTaskManage!=null){
			_backgroundTaskManage.release();
			// The next getInstance call builds a new manager, Handler and worker thread.
			_backgroundTaskManage=null;
		}
	}
	public void clarePostTasks(){
		if(_postTasks!=null){
			_postTasks.removeAllElements();
		}
		PostTask postTask=_postTask;
		if(postTask!=null){
			postTask.stop();
		}
	}
	public static class DownloadTask{
		HttpURLConnection _httpConnection;
		boolean isCancal;
		DownloadToole _downloadToole;
	    public static String path="/sdcard/.rendalorCN2/usericon/";
	    public String _url;
		public TaskResult _result;
		/**
		 * This overloads rather than overrides equals(Object), so Vector lookups such as
		 * removeElement still compare by identity.
		 */
		public boolean equals(DownloadTask task){
			return task._url.equals(_url)&&
			        task._result.equals(_result);
		}
		public DownloadTask(String url,TaskResult result){
			_url=url;
			_result=result;
		}
		/**
		 * 下载图片,结果通过_handler回调
		 * @return 是否下载成功
		 */
		public boolean download(){
			try {
				// The file name is the URL text after the last slash, e.g. a URL ending in
				// /p/a.jpg gives a.jpg.
				download(_url,_url.substring(_url.lastIndexOf("/")+1,_url.length()));
				// Results reach the TaskResult on the Handler thread; the worker ignores the
				// returned boolean.
				_handler.post(new Runnable(){
					@Override
					public void run() {
						_result.success();
					}
				});
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				_handler.post(new Runnable(){
					@Override
					public void run() {
						_result.fail();
					}
				});
				return false;
			}
		}
		/**
		 * 下载小图
		 * @param _url
		 * @param fileName
		 * @throws IOException
		 */
		public void download(String _url,String fileName)
				throws IOException {
			try{
				// The small variant lives at the URL plus _s and is stored as the file name plus
				// _s.
				downloadBitMap(_url+"_s",fileName+"_s");
			}catch(Exception e){
				// A cancel shows up here as a failure of the small download; the flag is reset so
				// the task can run again, and the exception makes download() report fail.
				if(isCancal){
					isCancal=false;
					throw new IOException("\ufffd\ufffd\ufffd\ufffd\ufffd\u047e\ufffd\u0221\ufffd\ufffd");
				}
				downloadBitMap(_url,fileName);
				//下载失败再次生成小头像
				saveSmallBitmap(fileName);
			}
		}
		/**
		 * 保存小图到本地
		 * @throws IOException 
		 */
		private void saveSmallBitmap(String fileName) throws IOException {
			String f=fileName+"_s";
			File file=new File(path+f);
			file.createNewFile();
			Bitmap b;
			b=BitmapFactory.decodeFile(path+fileName);
			int bw=b.getWidth();
			int bh=b.getHeight();
			final int CONST_SIZE=90;//缩略图尺寸
			int tmp = CONST_SIZE;
			final int restW;
			final int restH;
			float rate=0f;
			// Scales so the longer side becomes 90 pixels, keeping the ratio: 360x240 gives rate
			// 0.25 and 90x60, while a square such as 200x200 takes the else branch and gives
			// 90x90.
			if(bw>bh){
				rate = (float)tmp/bw;
				restW=(int)(bw*rate);
				restH=(int)(bh*rate);
			}else{
				rate = (float)tmp/bh;
				restW=(int)(bw*rate);
				restH=(int)(bh*rate);
			}
			Bitmap smallBitmap = Bitmap.createScaledBitmap(b, restW, restH, true);
			mp(smallBitmap, file, 50);

		}
		/**
		  * 将bitmap存为文件
		  * @param bitmap
		  * @param file
		  * @param q 压缩质量
		  * @throws IOException
		  */
		 private void mp(Bitmap bitmap,File file,int q) throws IOException {
		     OutputStream os = new FileOutputStream(file);
		     bitmap.compress(Bitmap.CompressFormat.JPEG, q, os);
		     os.flush();
		     os.close();
		 }

		/**
		 * 下载某个图片
		 * @param _url
		 * @param fileName
		 * @throws IOException
		 */
		public void downloadBitMap(String _url, String fileName)
				throws IOException {
			Log.d("downloadBitMap", "url="+_url+"fileName="+fileName);
			final byte[] _buffer = new byte[1024];
			File uc=new File(path);
			if(!uc.exists()){
				uc.mkdirs();
			}
			// Each download writes to this shared tmp file and is renamed to its final name only
			// once complete, so a file under its final name is a finished one.
			File temp =new File(uc,"tmp");
			if(!temp.exists()){
				temp.createNewFile();
			}
			File f=new File(path+fileName);
			Log.d("downloadBitMap", "fileName================="+f.getAbsolutePath());
			// A file already on disk is reused and nothing is fetched.
			if(!f.exists()){
				URL url = new URL(_url);  
				// Kept in the field so cancal can disconnect it from another thread, making the
				// read below fail.
				_httpConnection = (HttpURLConnection) url.openConnection();  
				InputStream is=_httpConnection.getInputStream();
				OutputStream os=new FileOutputStream(new File(path+"tmp"));
				int len=0;
				while((len=is.read(_buffer))!=-1){
					os.write(_buffer,0,len);
				}
				is.close();
				os.close();
				Log.d("downloadBitMap", "fileName================="+f.getAbsolutePath());
				new File(path+"tmp").renameTo(f);
			}
		}
		public Bitmap getBitmap(String fileName) throws IOException {
			// Reads the small variant, the file that download(String, String) produces.
			FileInputStream fis=new FileInputStream(
					path+fileName+"_s");
			Bitmap b=BitmapFactory.decodeStream(fis);
			fis.close();
			return b;
		}
		/**
		 * 取消下载任务
		 */
		public void cancal() {
			isCancal=true;
			if(_httpConnection!=null){
		        _httpConnection.disconnect();
			}
		}
	}
}
