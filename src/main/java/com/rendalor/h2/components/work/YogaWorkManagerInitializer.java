/*
 * A content provider used only for its onCreate, which Android runs at app start before
 * Application.onCreate. There it initializes WorkManager with a SafeStartServiceContext and a
 * default configuration. Every query and change method is a no-op that returns null or 0, so the
 * provider serves no data.
 */
package com.rendalor.h2.components.work;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Configuration;
import androidx.work.WorkManager;

public class YogaWorkManagerInitializer extends ContentProvider {

	@Override
	public boolean onCreate() {
		// This must run before any WorkManager.getInstance() call in WorkScheduler.
		// WorkManager.initialize throws IllegalStateException if WorkManager has already been
		// initialized.
		WorkManager.initialize(new SafeStartServiceContext(getContext()), new Configuration.Builder().build());
		// Returning true reports that the provider loaded successfully.
		return true;
	}

	@Override
	public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
		return null;
	}

	@Nullable
	@Override
	public String getType(@NonNull Uri uri) {
		return null;
	}

	@Nullable
	@Override
	public Uri insert(@NonNull Uri uri, @Nullable ContentValues contentValues) {
		return null;
	}

	@Override
	public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String selection, @Nullable String[] selectionArgs) {
		return 0;
	}
}
