/*
 * Shows one image full screen from the intent's piction_path extra and lets the user close it, ask
 * for deletion or save it. init reads the intent and loads the image through Universal Image
 * Loader into a zoomable PhotoView. It also wires the click handlers. The loaded bitmap is kept in
 * mCacheBitmap, which gates the long-press save dialog. The type and position extras decide
 * whether the top bar with back and delete is shown, and delete hands the launching intent back
 * with action 1 under result code 3.
 */
package com.ixnetro.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.imageloader.ImageLoaderOptions;
import com.rendalor.cn.BasicActivity;
import com.rendalor.cn.widget.photoview.PhotoView;
import com.rendalor.cn.widget.photoview.PhotoViewAttacher;
import com.rendalor.cn.widget.MyDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rendalor.cn.utils.CommonUtil;

import java.io.IOException;

/**
 * 图片浏览
 */
public class ShowPictureActivity extends BasicActivity implements PhotoViewAttacher.OnViewTapListener, View.OnLongClickListener{

	private String mUrl;
	private PhotoView showPicture;
	private Intent mIntent;
	RelativeLayout mLayout;
	private Bitmap mCacheBitmap;

	public static final int FROM_DEFAULT = 0;
	public static final int FROM_AVATAR = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showpicture);
		initTiltBar();	
		init();
	}

	private void init() {
		mIntent = getIntent();
		showPicture = (PhotoView)findViewById(R.id.show_picture);
		mUrl = mIntent.getStringExtra("piction_path");
		final int from = mIntent.getIntExtra("from", FROM_DEFAULT);
		showPicture.setOnLongClickListener(this);
		showPicture.setOnViewTapListener(this);
		String fixUrl = mUrl;
		if (mUrl != null && mUrl.contains("http"))
		{
			fixUrl = mUrl;
		}
		else
		{
			fixUrl = "file://" + mUrl;
		}
		// Avatar images use the avatar display options, and other images use the options field,
		// which is not declared in this class; both listeners handle completion the same way.
		if (from == FROM_AVATAR) {
			ImageLoader.getInstance().displayImage(fixUrl, showPicture, ImageLoaderOptions.getAvatorOption(),
					new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Storing the bitmap is what enables the long-press save dialog, and
						// storing a null result keeps that dialog disabled.
						mCacheBitmap = loadedImage;
						
						// Only a bitmap with positive width and height replaces the view's image;
						// a zero-sized result leaves whatever displayImage already set.
						if(loadedImage!=null&&loadedImage.getWidth()>0&&loadedImage.getHeight()>0)
							{ 
								showPicture.setImageBitmap(loadedImage);	
							}
												
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
		}
		else {
			ImageLoader.getInstance().displayImage(fixUrl, showPicture, options, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					mCacheBitmap = loadedImage;
					
					if(loadedImage!=null&&loadedImage.getWidth()>0&&loadedImage.getHeight()>0)
						{ 
							showPicture.setImageBitmap(loadedImage);	
						}
											
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
		
		mLayout = (RelativeLayout) findViewById(R.id.showpicture_rl);
		LinearLayout showpiture_ll = (LinearLayout) findViewById(R.id.showpiture_ll);
		// A type below 1, with 0 as the default, hides the top bar and makes both the outer layout
		// and the picture close the activity on click; otherwise those clicks are disabled and the
		// bar is shown.
		if (mIntent.getIntExtra("type", 0) < 1){
			mLayout.setVisibility(View.GONE);
			showpiture_ll.setClickable(true);
			showPicture.setClickable(true);
			showpiture_ll.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			showPicture.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}else{
			showpiture_ll.setClickable(false);
			showPicture.setClickable(false);
			mLayout.setVisibility(View.VISIBLE);
		}
		mLayout.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLayout.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The caller gets back its own launching intent, still holding its extras, with
				// action set to 1 under result code 3.
				mIntent.putExtra("action", 1);
				setResult(3, mIntent);
				finish();
			}
		});

		// A position extra makes the top bar visible even when type hid it; without one, the
		// delete button is hidden and only back remains.
		if(mIntent.getIntExtra("position", -1) != -1)
		{
			mLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			this.findViewById(R.id.delete).setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onLongClick(View v) {
		// The save dialog opens only after a bitmap has loaded; returning false leaves the long
		// click unconsumed.
		if (mCacheBitmap != null) {
			initDialog();
		}
		return false;
	}
	
	/**
	 * A tap that PhotoViewAttacher reports on the photo closes the viewer.
	 */
	@Override
	public void onViewTap(View view, float x, float y) {
		finish();
	}
	
	/**
	 * Reuses the shared four-row dialog layout, hides all rows but the first and relabels that row
	 * as the save-to-phone action.
	 */
	private void initDialog(){
		MyDialog dialog = new MyDialog(this, R.style.my_dialog);
	    dialog.setContentView(R.layout.my_dialog_layout);
	    dialog.setCanceledOnTouchOutside(true);
	    dialog.show();
	    RelativeLayout re_1 = (RelativeLayout) dialog.findViewById(R.id.gender_1);
	    RelativeLayout re_2 = (RelativeLayout) dialog.findViewById(R.id.gender_2);
	    RelativeLayout re_3 = (RelativeLayout) dialog.findViewById(R.id.gender_3);
	    RelativeLayout re_4 = (RelativeLayout) dialog.findViewById(R.id.gender_4);
	    re_2.setVisibility(View.GONE);
	    re_3.setVisibility(View.GONE);
	    re_4.setVisibility(View.GONE);
	    TextView text_1 = (TextView) dialog.findViewById(R.id.text_1);
	    text_1.setText(getResources().getString(R.string.save_photo_to_phone));
	    re_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Saving needs both a loaded bitmap and a non-empty source path, which
					// CommonUtil receives along with the folder name. An IOException is only
					// printed, and the dialog closes in either case.
					if(mCacheBitmap!=null&&(mUrl!=null&&!mUrl.equals("")))
					{
						CommonUtil.saveBitmapToCache(mCacheBitmap, "/YoGaPhotos", mUrl);
						CommonUtil.showToast(ShowPictureActivity.this, getResources().getString(R.string.save_photo_to_phone_file, "/sdcard/rendalor/userimage/"+"YoGaPhotos"));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				dialog.cancel();
			}
		});
	    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialogInterface) {
			}
		});
	}
}
