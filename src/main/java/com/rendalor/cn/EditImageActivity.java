/*
 * Lets the user pick a gallery image, adjust it and upload it as their account thumbnail. onCreate
 * opens the system picker at once. The picked image is decoded on a worker thread, with
 * downsampling, into _buffBitmap and shown in the editing view, where buttons rotate, zoom and
 * shrink it. Save writes the edited bitmap to the private file upload.jpg, then an AsyncTask posts
 * the email and that file to the server's account-update script. When the server answers 1, the
 * upload is copied into the local avatar and the activity finishes with RESULT_OK.
 */
package com.rendalor.cn;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.rendalor.view.EditImageView;
import com.download.tooles.ServerRootURLConfigure;
import com.member.DownloadToole;
import com.member.MemberManager;
import com.member.MyInfoEditeFragment;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class EditImageActivity extends BasicActivity {

	/**
	 * MIME type for the pick intent, so the picker offers only images.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	EditImageView _imgView;
	/**
	 * Decoded picture, written by the worker thread in onActivityResult; recycled before a new
	 * pick replaces it and again in finish.
	 */
	Bitmap _buffBitmap;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_image_layout);
		initViews();
		// The picker opens on every creation, so the editor shows nothing until a pick result
		// arrives.
		startChoseImage();
		System.gc();
	}

	private void initViews() {
		_imgView = (EditImageView) findViewById(R.id.imag);
		
		findViewById(R.id.ration_90).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_imgView.rotateDegrees(90);
			}
		});
		findViewById(R.id.ration_90_).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_imgView.rotateDegrees(-90);
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				try {
					// Order matters: creatUserIcon reads upload.jpg, so the file must be written
					// first; if writing throws, the upload is not attempted.
					saveBitmapToUpload(_imgView.getEidtedBitmap());
					creatUserIcon();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		findViewById(R.id.zoom).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_imgView.zoom();
			}
		});
		findViewById(R.id.narrow).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				_imgView.narrow();
			}
		});
		findViewById(R.id.cancal).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		_imgView.fixLayout(findViewById(R.id.sizefix));
	}
	

	public void startChoseImage() {
		System.gc();
    	Intent intent=new Intent(Intent.ACTION_PICK,null);  
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);  
        // Request code 1 is never checked in onActivityResult, so any returned result is treated
        // as the pick.
        startActivityForResult(intent, 1);	
	}
	@Override 
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         if (resultCode == RESULT_CANCELED) { 
        	 // A cancelled pick is passed on to the caller as a cancel.
        	 setResult(RESULT_CANCELED);
        	 finish();
        	 return;
         }
         if (data == null) { 
        	 // -10 tells the caller no image was obtained; the same code is used when reading the
        	 // image fails.
        	 setResult(-10, null);
        	 finish(); 
        	 return;
         }
      
         final Uri uri = data.getData();
         final ContentResolver cr = this.getContentResolver();	
         // Detach and free the previous bitmap before decoding another, so the view never draws a
         // recycled bitmap.
         if (_buffBitmap != null) {
 			_imgView.setImageBitmap(null);
 			_buffBitmap.recycle();
 			_buffBitmap = null;
         }
         new Thread(){
        	 public void run() {
        		 try {
        			 System.gc();
        			 InputStream inputStream = cr.openInputStream(uri);
        			 BitmapFactory.Options options = new BitmapFactory.Options();
        			 // First pass reads only the dimensions; it consumes the stream, which is why
        			 // the URI is opened again before the real decode.
        			 options.inJustDecodeBounds = true;
        			 BitmapFactory.decodeStream(inputStream, null, options);
        			 // Downsample large images to limit memory use
        			 if (options.outWidth > 6000 || options.outHeight > 6000) {
        				 // Thresholds are strict: 8000x3000 gives sample 4 and decodes to
        				 // 2000x750, 3000x1500 gives 2 and decodes to 1500x750, and 2000x2000
        				 // decodes at full size.
        				 options.inSampleSize = 4;
        			 } else if (options.outWidth > 2000 || options.outHeight > 2000){
        				 options.inSampleSize = 2;
        			 }
        			 options.inJustDecodeBounds = false;
        			 inputStream.close();   
        			 inputStream = cr.openInputStream(uri);
        			 _buffBitmap = BitmapFactory.decodeStream(inputStream, null, options);
        			 inputStream.close();
        			 System.gc();
        			 // run executes on the worker thread, so the bitmap is handed to the view
        			 // through post.
        			 _imgView.post(new Runnable() {
						
						@Override
						public void run() {
							_imgView.setImageBitmap(_buffBitmap);
						}
					});
 				   
 			   } catch (FileNotFoundException e) {
 				   setResult(-10, null);
 				   finish();
 			   } catch (IOException e) {
 				   setResult(-10, null);
 				   finish();
 			   }
        	 }
         }.start();      
    }
	
	/**
	 * Runs in doInBackground after the server accepted the upload: sets the member avatar path to
	 * /myIcon.png, hands the upload.jpg stream to DownloadToole for that path, then deletes
	 * upload.jpg.
	 */
	private void replaceUserIcon() throws IOException {
		MemberManager manager = MemberManager.getInstenc(this);
		this.deleteFile("userIcon.jpg");
		InputStream inputStream = this.openFileInput("upload.jpg");
		DownloadToole downloadToole = new DownloadToole(null);
		manager.setContext(this);
		manager.setAvatar("/myIcon.png");
		downloadToole.replaceUserIcon(inputStream, manager.getAvatar());
		this.deleteFile("upload.jpg");
	}
	/**
	 * Writes the bitmap as JPEG at quality 100, replacing any earlier upload.jpg, then recycles
	 * the bitmap, so the caller must not use it afterwards.
	 */
	private void saveBitmapToUpload(Bitmap bitmap) throws IOException {
		this.deleteFile("upload.jpg");
		BufferedOutputStream bos = 
				new BufferedOutputStream(this.openFileOutput("upload.jpg", MODE_PRIVATE));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();
		bitmap.recycle();
		System.gc();
	}
	private void creatUserIcon() {
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("Email", MemberManager.getInstenc(this).getEmail());
		HashMap<String, String> files = null;
		try {
			// The file goes under Thumbnail only when more than 10 bytes are available; otherwise
			// files stays null and only Email is posted. Any exception, such as a missing file,
			// skips the post silently.
			if (openFileInput("upload.jpg").available() > 10) {
				files = new HashMap<String, String>();
				files.put("Thumbnail", "upload.jpg");
			}
			postTask(paramsMap, files);
		} catch (Exception e) {
		}
	}
	private void postTask(Map<String, String> paramsMap, Map<String, String> files) {
		AsyncTask<Map<String, String>, Integer , Integer> asyncTask = new AsyncTask<Map<String, String>, Integer, Integer>() {
			
			ProgressDialog progressDialog;
			@Override
			protected Integer doInBackground(Map<String, String>... params) {
				// 2 is the default result, kept unless the server reply parses as an int.
				Integer integer = 2;
				try {
					String url = ServerRootURLConfigure.getServerRootURLConfigure(EditImageActivity.this).getCommunityRootURl() + "updateAccountInfo.php";
					String result = MyInfoEditeFragment.post(url, params[0], params[1], EditImageActivity.this);
					int state = Integer.parseInt(result);
					// The local icon is replaced only when the server returns 1 and a file was
					// sent.
					if (state == 1 && params[1] != null) {
						replaceUserIcon();
					}
					integer = state;
				} catch (Exception e) {
					// On any failure, if updating the server configuration returns true, the whole
					// post is run again with the same parameters; otherwise 2 is returned.
					if (ServerRootURLConfigure.getServerRootURLConfigure(EditImageActivity.this).updateSeverConfigure() ) {
						integer = doInBackground(params);
					}
				}
				return integer;
			}
			@Override
			protected void onPreExecute() {
				// The dialog exists only when the login state is false; onPostExecute checks the
				// same flag before cancelling it and clears the flag afterwards.
				if (!LogInActivity.getLogInState()) {
					progressDialog = new ProgressDialog(EditImageActivity.this);
					progressDialog.setMessage(getString(R.string.uploading_please_wait));
					progressDialog.setCanceledOnTouchOutside(false);
					progressDialog.show();
				}
				
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				// upload.jpg is removed whatever the outcome.
				deleteFile("upload.jpg");
				if (!LogInActivity.getLogInState()) {
					progressDialog.cancel();
				}
				// Only 1 counts as success; any other result shows a toast and leaves the editor
				// open.
				if (result == 1) {
					setResult(RESULT_OK, null);
					finish();
				} else {
					Toast.makeText(EditImageActivity.this,R.string.save_faild, Toast.LENGTH_LONG).show();
				}
				
				LogInActivity.setLogInState(false);
			}
		};
		asyncTask.execute(paramsMap, files);	
	}
	
	@Override
	public void finish() { 
		// The bitmap is detached before it is recycled.
		if (_buffBitmap != null) {
			_imgView.setImageBitmap(null);
			_buffBitmap.recycle();
		}
		System.gc();
		super.finish();
	}
	
	
}
