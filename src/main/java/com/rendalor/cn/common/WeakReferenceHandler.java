/*
 * Handler that forwards each message to a Handler.Callback held only through a WeakReference, so
 * queued messages do not keep the callback reachable. Once it has been collected, messages are
 * dropped without any error.
 */
package com.rendalor.cn.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler extends Handler {


		private WeakReference<Callback> mWeakReferCallBack;

		/**
		 * With no Looper given, the Handler binds to the calling thread's Looper.
		 */
		public WeakReferenceHandler(Callback callback) {

			mWeakReferCallBack = new WeakReference<Callback>(callback);

		}

		public WeakReferenceHandler(Looper looper, Callback callback) {
			super(looper);
			mWeakReferCallBack = new WeakReference<Callback>(callback);
		}

		@Override
		public void handleMessage(Message msg) {
			Callback callback = mWeakReferCallBack.get();

			if (callback != null) {
				callback.handleMessage(msg);
			}
		}
}
