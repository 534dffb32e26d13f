/*
 * Wraps the context given to WorkManager so that, below Android 6.0 (API 23), service starts made
 * through the application context cannot crash the app. On those versions, getApplicationContext
 * returns an inner wrapper. That wrapper keeps returning fresh wrappers on further
 * getApplicationContext calls, and its startService catches exceptions, reports them and returns
 * null. On API 23 and above, the real application context is returned unchanged.
 */
package com.rendalor.h2.components.work;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.plugin.droidassist.LogTransform;

/**
 * 安全启动服务 context
 * 版本 < 6.0 时，getApplicationContext 返回包装后的 ContextWrapper，
 * 捕获 startService 抛出的异常
 */
class SafeStartServiceContext extends ContextWrapper {

	SafeStartServiceContext(Context context) {
		super(context);
		Log.d(WorkScheduler.class.getSimpleName(), "SafeStartServiceContext()");
	}

	@Override
	public Context getApplicationContext() {
		// VERSION_CODES.M is API 23. From this version on, no wrapping is applied.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			return getBaseContext().getApplicationContext();
		}
		// 版本 < 6.0 ，创建新的 ApplicationContextWrapper
		LogTransform.d("com.rendalor.h2.components.work.SafeStartServiceContext.getApplicationContext()",
				WorkScheduler.class.getSimpleName(), "SafeStartServiceContext -- getApplicationContext()");
		// A new wrapper is created on every call, and it wraps the base context's real application
		// context.
		return new ApplicationContextWrapper(getBaseContext().getApplicationContext());
	}

	private final class ApplicationContextWrapper extends ContextWrapper {

		private ApplicationContextWrapper(Context base) {
			super(base);
		}

		@Override
		public Context getApplicationContext() {
			// 继续返回包装后的 ApplicationContext
			LogTransform.d("com.rendalor.h2.components.work.SafeStartServiceContext$ApplicationContextWrapper.getApplicationContext()",
					WorkScheduler.class.getSimpleName(), "ApplicationContextWrapper -- getApplicationContext()");
			// Wrapping again means code that keeps asking for the application context never
			// reaches the unwrapped one and its unguarded startService.
			return new ApplicationContextWrapper(getBaseContext().getApplicationContext());
		}

		@Override
		public ComponentName startService(Intent service) {
			try {
				ComponentName componentName = service.getComponent();
				LogTransform.d("com.rendalor.h2.components.work.SafeStartServiceContext$ApplicationContextWrapper.startService(android.content.Intent)",
						WorkScheduler.class.getSimpleName(), "startService():" + (componentName == null ? null : componentName.getClassName()));
				return super.startService(service);
			} catch (Exception e) {
				e.printStackTrace();
				// The exception is reported to the crash reporter instead of being rethrown, so
				// the caller continues.
				CrashReportUtils.reportException(e);
			}
			// Callers get null on failure, the same value startService returns when no service was
			// started.
			return null;
		}
	}
}
