/*
 * Shows a horizontal strip of share background images: a chooser tile at position 0, then images
 * from the cache or the server, then four local watermark drawables. The image list from
 * CacheStore is shown first with a random preselection; the server list then replaces it while
 * keeping the same item selected. Remote items must be downloaded through Fresco before they can
 * be selected, and the chooser tile leads to camera or album capture followed by cropping. Every
 * choice is reported to the host, which must implement ImageSelectListener, and onDestroy writes
 * the list back to CacheStore under the key read at start.
 */
package com.rendalor.cn.module.practice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendalor.cn.R;
import com.rendalor.cn.YogaApp;
import com.rendalor.cn.base.BaseFragment;
import com.rendalor.cn.components.fresco.FrescoImageLoader2;
import com.rendalor.cn.components.yogahttp.HttpCallBack;
import com.rendalor.cn.model.bean.PracticeShareImageForm;
import com.rendalor.cn.utils.CacheStore;
import com.rendalor.cn.utils.CommonUtil;
import com.rendalor.cn.utils.ImageUtils;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.cn.widget.crop.ImageCropper;
import com.rendalor.cn.widget.dialog.ActionSheetDialog;
import com.rendalor.h2.components.toast.ToastUtil;
import com.rendalor.h2.permission.PermissionRequester;
import com.rendalor.h2.permission.PermissionResult;
import com.rendalor.h2.permission.PermissionsUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.evvavo.http.YogaHttp;
import com.evvavo.http.exception.ApiException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import io.reactivex.disposables.Disposable;

public class ImageFragment extends BaseFragment{
	/**
	 * Receives either an item from the list or, after cropping, a new ShareImage that has only
	 * filePath set.
	 */
	public interface ImageSelectListener{
		void onImageSelected(PracticeShareImageForm.ShareImage shareImage);

	}
	private RecyclerView recyclerView;
	/**
	 * cameraRequestCode and albumRequestCode are final fields set to literals, which makes them
	 * constant variables and lets them serve as case labels in onActivityResult.
	 */
	private final int cameraRequestCode = 112;
	private final int albumRequestCode = 113;
	/**
	 * Shared with InnerAdapter, which reads this same list for count and binding; any change to it
	 * needs an adapter notify, which setImageList gets from setSelectedPosition.
	 */
	private List<PracticeShareImageForm.ShareImage> imageList = new ArrayList<>();
	/**
	 * Set when the camera is launched and kept through onSaveInstanceState, so the captured file
	 * can still be found if the fragment is recreated while the camera app is open.
	 */
	private String photoFilePath;
	private ImageFragment.ImageSelectListener listener;
	private InnerAdapter adapter;
	/**
	 * Used to find the selection again after the list is rebuilt; indexOf relies on ShareImage
	 * equality and gives -1, so no highlight, when the item is gone.
	 */
	private PracticeShareImageForm.ShareImage selectedImage;

	public static ImageFragment newInstance(){
		return new ImageFragment();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Throws ClassCastException if the host does not implement ImageSelectListener.
		listener = (ImageSelectListener)context;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fr_practice_complete_share_image, container, false);
		initRecyclerView(view);
		return view;
	}

	private void initRecyclerView(View view) {
		recyclerView = view.findViewById(R.id.horizontalListView);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// Restores the camera file path saved in onSaveInstanceState.
			photoFilePath = savedInstanceState.getString("PhotoFilePath");
		}
		adapter = new InnerAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
		// The cached list under this key is shown at once; a missing entry gives an empty remote
		// section, so only the chooser and watermark tiles appear.
		List<PracticeShareImageForm.ShareImage> cacheList = (List<PracticeShareImageForm.ShareImage>) CacheStore.getInstance().getValue("com.rendalor.cn.module.practice.ImageFragment.IMAGE_LIST", new TypeToken<List<PracticeShareImageForm.ShareImage>>(){}.getType());
		if (cacheList == null) {
			cacheList = new ArrayList<>();
		}
		setImageList(cacheList,true);

		// The server list later rebuilds the strip without a new random pick; a failure only shows
		// a toast, and the subscribe hook shows no loading state.
		YogaHttp.get("session/bgimage/list")
				.execute(getLifecycleTransformer(), new HttpCallBack<PracticeShareImageForm>() {
					@Override
					public void onSuccess(PracticeShareImageForm o) {
						handleShareImageForm(o);
					}

					public void handleShareImageForm(PracticeShareImageForm practiceShareImageForm) {
						setImageList(practiceShareImageForm.getBg_images_list(),false);
					}

					@Override
					public void onFail(ApiException exception) {
						ToastUtil.show(exception.getMessage());
					}

					@Override
					public void doOnSubscribe(Disposable disposable) {

					}
				});
	}

	private void setImageList(List<PracticeShareImageForm.ShareImage> imageList,boolean isInit) {
		// Runs before the clear, so transformShareImage gets both the incoming list and the
		// previous contents.
		PracticeShareImageForm.transformShareImage(imageList,this.imageList);
		this.imageList.clear();
		//顺序依次为图片选择器、列表图片、本地水印图片
		this.imageList.add(new PracticeShareImageForm.ShareImage(true,R.drawable.img_water_mark_picture_default));//图片选择器
		// Remote items start at index 1, so the four watermark tiles take the last four positions:
		// with 3 remote items the size is 8 and the watermarks are at 4 to 7.
		this.imageList.addAll(imageList);
		this.imageList.add(new PracticeShareImageForm.ShareImage(true,R.drawable.img_water_mark_picture_one));
		this.imageList.add(new PracticeShareImageForm.ShareImage(true,R.drawable.img_water_mark_picture_two));
		this.imageList.add(new PracticeShareImageForm.ShareImage(true,R.drawable.img_water_mark_picture_three));
		this.imageList.add(new PracticeShareImageForm.ShareImage(true,R.drawable.img_water_mark_picture_forth));

		// On first fill, a random item other than the chooser is preselected and reported.
		// nextInt(size) may give any item, the last watermark too. isFile holds
		// each item's own index when it is downloaded and 0 otherwise, so 0 stands for not
		// eligible, which also rules out position 0. The loop repeats until it hits a downloaded
		// item.
		if (isInit) {
			int size = this.imageList.size();
			int[] isFile = new int[size];
			// For example, if only index 4 is downloaded, isFile is [0,0,0,0,4,0,0,0] and the loop
			// below draws until it gets 4.
			for (int i = 0; i < this.imageList.size(); i++) {
				if (this.imageList.get(i).isDownload) {
					isFile[i] = i;
				}
			}
			int position;
			do {
				position = new Random().nextInt(size);
			} while (position == 0 || isFile[position] == 0);
			// setSelectedPosition calls notifyDataSetChanged, which also redraws the rebuilt list.
			adapter.setSelectedPosition(position);
			selectedImage = this.imageList.get(position);
			listener.onImageSelected(selectedImage);
		}else {
			// Keeps the earlier pick highlighted at its new index after a server refresh.
			adapter.setSelectedPosition(this.imageList.indexOf(selectedImage));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The list goes through removeLocalImage and is then stored under the key
		// onActivityCreated reads on the next launch.
		PracticeShareImageForm.removeLocalImage(imageList);
		CacheStore.getInstance().putValue("com.rendalor.cn.module.practice.ImageFragment.IMAGE_LIST", imageList);
	}

	/**
	 * Fetches the remote image through Fresco; on success the item is marked downloaded on the UI
	 * thread and only its current row is rebound, and on failure a toast is shown.
	 */
	private void downloadImage(PracticeShareImageForm.ShareImage shareImage) {
		FrescoImageLoader2.loadImageWithListener(YogaApp.getYoga(), shareImage.images, new FrescoImageLoader2.FileLoadCallback() {
			@Override
			public void onLoadSuccess(File file) {
				postToUi(new Runnable() {
					@Override
					public void run() {
						// Marking it downloaded lets the next tap select it, and bind switches to
						// the full URL and hides the download icon.
						shareImage.isDownload = true;
						adapter.notifyItemChanged(adapter.getImages().indexOf(shareImage));
					}
				});
			}

			@Override
			public void onLoadFail() {
				ToastUtil.show(R.string.cn_share_img_download_error);
			}
		});
	}

	private void showPickerDialog() {
		ActionSheetDialog.newBuilder(getContext())
				.setItems(new String[]{getResources().getString(R.string.take_photos), getResources().getString(R.string.album)})
				.setSelectListener(this::handlePickerChoice)
				.build()
				.show();
	}

	private void handlePickerChoice(int choice) {
		// The dialog choice 1 is taken as the camera and 2 as the album.
		if (choice == 1) {
			if (!PermissionRequester.hasPermissions(getContext(), Manifest.permission.CAMERA)) {
				// As with the camera permission elsewhere, the grant does not continue the action,
				// so the user picks again.
				requestPermissions(Manifest.permission.CAMERA);
			}else {
				File file = ImageUtils.createCameraFile(getContext());
				Intent intent = ImageUtils.buildCaptureIntent(file, getContext());
				if (intent == null) {
					ToastUtil.show(R.string.camera_unavailable);
				} else {
					startActivityForResult(intent, cameraRequestCode);
					// The path is stored only when the camera intent was built, and
					// onActivityResult uses it to find the photo.
					photoFilePath = file.getAbsolutePath();
				}
			}
		} else if (choice == 2) {
			// The album requires both storage permissions to be granted.
			if (!PermissionRequester.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
				requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
			}else {
				Intent intent = ImageUtils.buildPickImageIntent(getContext());
				if (intent == null) {
					ToastUtil.show(R.string.picture_unavailable);
				} else {
					startActivityForResult(intent, albumRequestCode);
				}
			}
		}
	}

    private void requestPermissions(String... permissions) {
		PermissionRequester requester = new PermissionRequester(this);
		// The requester is made for this fragment, while the check runs against the host activity.
		requester.request(getActivity(), permissionList -> subscribePermissions(requester, permissionList), permissions);
    }

	private void subscribePermissions(PermissionRequester requester, String[] permissions) {
		requester.requestEach(permissions).subscribe(this::handlePermissionResult, ImageFragment::ignoreError).isDisposed();
	}

	private static void ignoreError(Throwable e) throws Exception {
	}

	private void handlePermissionResult(PermissionResult permissionResult) throws Exception {
		if (!permissionResult.granted) {
			PermissionsUtil.show(this, permissionResult.getNameParts());
		}
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("PhotoFilePath", photoFilePath);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Camera and album results start a crop into a new file; results for 6709 are passed to
		// handleCropResult, and other codes are ignored.
		switch (requestCode) {
			case cameraRequestCode:
				// A missing saved path skips the crop, and the captured file is media-scanned
				// before cropping.
				if (resultCode == Activity.RESULT_OK && photoFilePath != null) {
					File photoFile = new File(photoFilePath);
					File cropFile = ImageUtils.toCropFile(photoFile);
					ImageUtils.scanMediaFile(getContext(), photoFile);
					startCrop(Uri.fromFile(photoFile), Uri.fromFile(cropFile));
				}
				break;
			case albumRequestCode:
				if (resultCode == Activity.RESULT_OK) {
					// An album result without a Uri or path stops here, so no crop starts.
					if (data == null || data.getData() == null || data.getData().getPath() == null) {
						return;
					}
					File albumFile = ImageUtils.createAlbumCropFile(getContext(), data.getData());
					startCrop(data.getData(), Uri.fromFile(albumFile));
					break;
				}
				break;
			case 6709:
				handleCropResult(resultCode, data);
				break;
			default:
				break;
		}
	}

	/**
	 * 图片裁剪
	 */
	private void startCrop(Uri inputUri, Uri outputUri) {
		// Crops to a fixed 1080 by 1290 output and starts from the host activity.
		ImageCropper.of(inputUri, outputUri)
				.setOutputSize(1080, 1290)
				.start(getActivity());
	}

	/**
	 * On RESULT_OK a Uri gives a path for the new image and no Uri shows the cropper's error;
	 * result code 404 also shows the error, and any other code, such as a cancel, does nothing.
	 */
	private void handleCropResult(int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			Uri resultUri = ImageCropper.getOutput(data);
			if (resultUri != null) {
				handleCroppedPath(resultUri.getPath());
			}else {
				ToastUtil.show(ImageCropper.getError(data).getMessage());
			}
		}else if (resultCode == 404) {
			ToastUtil.show(ImageCropper.getError(data).getMessage());
		}
	}

	/**
	 * The cropped file becomes a new ShareImage that is reported straight to the host and is never
	 * added to the list.
	 */
	private void handleCroppedPath(String path) {
		try {
			File file = new File(path);
			PracticeShareImageForm.ShareImage shareImage = new PracticeShareImageForm.ShareImage();
			shareImage.filePath = file.getAbsolutePath();
			listener.onImageSelected(shareImage);
			adapter.setSelectedPosition(-99);//清除列表中的选中项
		}catch (Exception e) {
			e.printStackTrace();
			ToastUtil.show("图片裁剪失败");
		}
	}

	public class InnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * -99 means nothing is selected; it matches no position, so no row shows the selected
		 * frame.
		 */
		private int selectedPosition = -99;

		public InnerAdapter() {
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice_complete_share_image,parent,false);
			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			((ViewHolder) holder).bind(position);
		}

		@Override
		public int getItemCount() {
			return imageList.size();
		}

		public List<PracticeShareImageForm.ShareImage> getImages() {
			return imageList;
		}

		/**
		 * Redraws every row, because the old highlighted row is not tracked here.
		 */
		void setSelectedPosition(int position) {
			this.selectedPosition = position;
			notifyDataSetChanged();
		}

		public class ViewHolder extends RecyclerView.ViewHolder{
			private SimpleDraweeView imageView;
			private View bgView;
			private ImageView downloadIcon;

			private ViewHolder(View itemView) {
				super(itemView);
				imageView = itemView.findViewById(R.id.sdv);
				bgView = itemView.findViewById(R.id.view_bg);
				downloadIcon = itemView.findViewById(R.id.iv_download);
			}

			/**
			 * Remote items use a 74 by 88 dp thumbnail URL until downloaded, then the full URL;
			 * items without a URL load their drawable. The background shows the selected frame, a
			 * 60% black cover for items not downloaded, or the normal frame.
			 */
			void bind(int position) {
				PracticeShareImageForm.ShareImage shareImage = imageList.get(position);
				if (shareImage.images != null) {
					String url = shareImage.isDownload ? shareImage.images : CommonUtil.resizeImageUrl(shareImage.images, CommonUtil.dpToPx(YogaApp.getYoga(), 74), CommonUtil.dpToPx(YogaApp.getYoga(), 88));
					FrescoImageLoader2.setImageUriResized(imageView,url,CommonUtil.dpToPx(YogaApp.getYoga(), 74),CommonUtil.dpToPx(YogaApp.getYoga(), 88));
				}else {
					FrescoImageLoader2.setResImageResized(imageView,shareImage.resId,CommonUtil.dpToPx(YogaApp.getYoga(), 74),CommonUtil.dpToPx(YogaApp.getYoga(), 88));
				}
				if (selectedPosition == position) {
					bgView.setBackgroundResource(R.drawable.shape_bg_share_select_pic);
				}else {
					if (!shareImage.isDownload) {
						//未下载
						bgView.setBackgroundColor(ImageFragment.this.getResources().getColor(R.color.cn_black_60_color));
					}else {
						bgView.setBackgroundResource(R.drawable.shape_bg_share_normal_pic);
					}
				}
				downloadIcon.setVisibility(shareImage.isDownload ? View.GONE : View.VISIBLE);
				// The click handler is set again on each bind and keeps that bind's position and
				// item.
				ViewClickHelper.with(itemView).setClickConsumer(new ViewClickHelper.ClickConsumer() {
					@Override
					public void accept(Object o) throws Exception {
						onClick((View)o);
					}

					public void onClick(View v) throws Exception {
						// Position 0 is always the chooser tile, since setImageList always puts it
						// first.
						if (position == 0) {
							//图片选择器
							showPickerDialog();
							return;
						}

						// The first tap on an item that is not downloaded only starts the
						// download; it does not select it.
						if (!shareImage.isDownload) {
							//未下载
							downloadImage(shareImage);
							return;
						}

						// Tapping the item that is already selected neither redraws nor reports
						// again.
						if (selectedPosition == position) {
							return;
						}

						// Redraws the old and new rows only, rather than the whole set, and then
						// reports the new pick to the host.
						bgView.setBackgroundResource(R.drawable.shape_bg_share_normal_pic);
						notifyItemChanged(selectedPosition);
						selectedPosition = position;
						notifyItemChanged(selectedPosition);
						listener.onImageSelected(shareImage);
					}
				});
			}
		}
	}
}
