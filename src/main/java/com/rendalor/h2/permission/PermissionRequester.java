package com.rendalor.h2.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the system for runtime permissions through a headless {@link RxPermissionsFragment} and
 * hands the answers on as {@link PermissionResult} streams.
 */
public class PermissionRequester {

    static final String TAG = "RxPermissions";
    static final Object SIGNAL = new Object();

    private final FragmentManager fragmentManager;

    public PermissionRequester(FragmentActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public PermissionRequester(Fragment fragment) {
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * Receives the permissions that are to be requested next.
     */
    public interface Callback {
        void onRequest(String[] permissions) throws Exception;
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGranted(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    /**
     * Hands the permissions to the callback unless the screen is already going away.
     */
    public void request(Context context, Callback callback, String... permissions) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            callback.onRequest(permissions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestEach(Context context, Callback callback, String... permissions) {
        request(context, callback, permissions);
    }

    public void requestPermissions(Context context, Callback callback, String... permissions) {
        request(context, callback, permissions);
    }

    public void requestWithCallback(Context context, Callback callback, String... permissions) {
        request(context, callback, permissions);
    }

    public void requestWithTip(Context context, Callback callback, String... permissions) {
        request(context, callback, permissions);
    }

    public void requestWithTips(Context context, Callback callback, String... permissions) {
        request(context, callback, permissions);
    }

    public void checkPermissions(Context context, Callback callback, String... permissions) {
        request(context, callback, permissions);
    }

    /**
     * One result for all the permissions: granted only when each of them is.
     */
    public Observable<PermissionResult> request(final String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(PermissionResult::new);
    }

    public Observable<PermissionResult> requestObservable(String... permissions) {
        return request(permissions);
    }

    public Observable<PermissionResult> requestRx(String... permissions) {
        return request(permissions);
    }

    public Observable<PermissionResult> requestPermissions(String... permissions) {
        return request(permissions);
    }

    /**
     * One result a permission, in the given order.
     */
    public Observable<PermissionResult> requestEach(final String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return Observable.error(new IllegalArgumentException("RxPermissions.request requires at least one input permission"));
        }
        final RxPermissionsFragment fragment = getFragment();
        return fragment.whenAttached().flatMap(o -> requestFromFragment(fragment, permissions));
    }

    private Observable<PermissionResult> requestFromFragment(RxPermissionsFragment fragment, String[] permissions) {
        List<Observable<PermissionResult>> list = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        for (String permission : permissions) {
            if (hasPermissions(fragment.requireContext(), permission)) {
                list.add(Observable.just(new PermissionResult(permission, true, false)));
                continue;
            }
            PublishSubject<PermissionResult> subject = fragment.getSubject(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = PublishSubject.create();
                fragment.addSubject(permission, subject);
            }
            list.add(subject);
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissionsFromSystem(unrequested.toArray(new String[0]));
        }
        return Observable.concat(Observable.fromIterable(list));
    }

    private RxPermissionsFragment getFragment() {
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
