/*
 * Uploads a Bitmap and reports through Callback: a value on success, a code and message on
 * failure, or an exception.
 */
package com.rendalor.cn.base.source;

import android.content.Context;
import android.graphics.Bitmap;

public interface UploadPictureSource {
	void uploadPicture(Context context, Bitmap bitmap, Callback<String> callback);

	  interface Callback<T> {
		  void onSuccess(T value);

		  void onFail(int code, String msg);

		  void onError(Exception e);
	  }

}
