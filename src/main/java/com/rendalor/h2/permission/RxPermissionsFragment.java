/*
 * A headless fragment that issues runtime permission requests and routes each answer to the
 * PublishSubject waiting for that permission. A caller registers one subject per permission name
 * with addSubject, waits for whenAttached so the fragment has an activity, then calls
 * requestPermissionsFromSystem. The system result arrives in onRequestPermissionsResult under
 * request code 42 and gets a shouldShowRationale flag for each permission. Each matching subject
 * then receives one PermissionResult and completes. The subject map, keyed by permission name, is
 * the shared state, and setRetainInstance keeps it across configuration changes.
 */
package com.rendalor.h2.permission;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.rendalor.plugin.droidassist.LogTransform;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;

/**
 * This {@link Fragment} adds an extra layer in the Android permissions model.
 * Its purpose to expose a way to request permissions so that it triggers a
 * runtime permission dialog to the user.
 */
public class RxPermissionsFragment extends Fragment {

    /**
     * Holds one pending subject per permission name; entries are removed as their results arrive.
     */
    private Map<String, PublishSubject<PermissionResult>> mSubjects = new HashMap<>();
    /**
     * Emits PermissionRequester.SIGNAL once and completes in onActivityCreated; being a
     * PublishSubject, it replays nothing to later subscribers.
     */
    private Subject<Object> mAttachedSignal = PublishSubject.create();
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment is retained across configuration changes, so pending subjects survive while
        // the system dialog is up.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        mAttachedSignal.onNext(PermissionRequester.SIGNAL);
        mAttachedSignal.onComplete();
    }

    /**
     * 一旦Fragment与Activity关联，立即返回单个值
     */
    Observable<Object> whenAttached() {
        // Once the fragment is added, whenAttached returns a fresh single-value stream because
        // mAttachedSignal may already have completed. Otherwise the caller waits for the signal
        // from onActivityCreated.
        if (isAdded()) return Observable.just(PermissionRequester.SIGNAL);
        else return mAttachedSignal;
    }


    void requestPermissionsFromSystem(String[] permissions) {
        // 42 is the request code; onRequestPermissionsResult ignores results that carry any other
        // code.
        requestPermissions(permissions, 42);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 42) return;

        // Rationale flags are read per permission at result time, index-aligned with permissions
        // and grantResults.
        boolean[] shouldShowRationale = new boolean[permissions.length];

        for (int i = 0; i < permissions.length; i++) {
            shouldShowRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
        }

        handlePermissionResults(permissions, grantResults, shouldShowRationale);
    }

    void handlePermissionResults(String[] permissions, int[] grantResults,
                                 boolean[] shouldShowRationale) {
        // grantResults[i] and shouldShowRationale[i] belong to permissions[i]. Removing the map
        // entry before emitting makes hasPendingRequest false, so a new request for that name can
        // register.
        for (int i = 0, len = permissions.length; i < len; i++) {
            PublishSubject<PermissionResult> subject = mSubjects.get(permissions[i]);
            if (subject == null) {
                LogTransform.e("com.rendalor.h2.permission.RxPermissionsFragment.onRequestPermissionsResult(java.lang.String[],int[],boolean[])",
                        PermissionRequester.TAG, "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }
            mSubjects.remove(permissions[i]);
            // CAMERA with PERMISSION_GRANTED and a false rationale flag emits
            // PermissionResult(CAMERA, true, false), then completes the subject.
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new PermissionResult(
                    permissions[i],
                    granted,
                    shouldShowRationale[i]));
            subject.onComplete();
        }
    }

    public  PublishSubject<PermissionResult> getSubject(String permissions) {
        // Returns null when no request for that name is pending.
        return mSubjects.get(permissions);
    }

    public boolean hasPendingRequest(String permission) {
        return mSubjects.containsKey(permission);
    }

    public void addSubject(String permission, PublishSubject<PermissionResult> subject) {
        // HashMap.put replaces any subject already pending under the same name.
        mSubjects.put(permission, subject);
    }

    /**
     * This and the overrides below call super and then only forward the lifecycle event to
     * FragmentTrackHelper for analytics.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}
