package com.rendalor.h2.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {

    private FragmentActivity activity;
    private PermissionRequester requester;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        requester = new PermissionRequester(activity);
    }

    private RxPermissionsFragment fragment() {
        return (RxPermissionsFragment) activity.getSupportFragmentManager().findFragmentByTag(PermissionRequester.TAG);
    }

    @Test
    public void grantedPermissionsAnswerAtOnceAndTheOthersWaitForTheSystem() {
        List<PermissionResult> results = new ArrayList<>();
        requester.requestEach(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(results::add);

        assertEquals(1, results.size());
        assertEquals(Manifest.permission.CAMERA, results.get(0).name);
        assertTrue(results.get(0).granted);
        assertTrue(fragment().hasPendingRequest(Manifest.permission.RECORD_AUDIO));

        fragment().onRequestPermissionsResult(42, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(2, results.size());
        assertEquals(Manifest.permission.RECORD_AUDIO, results.get(1).name);
        assertFalse(results.get(1).granted);
        assertFalse(fragment().hasPendingRequest(Manifest.permission.RECORD_AUDIO));
    }

    @Test
    public void theCombinedAnswerIsGrantedOnlyWhenEveryPermissionIs() {
        List<PermissionResult> results = new ArrayList<>();
        requester.request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).subscribe(results::add);
        assertTrue(results.isEmpty());

        fragment().onRequestPermissionsResult(42, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(1, results.size());
        assertEquals(Manifest.permission.CAMERA + "," + Manifest.permission.RECORD_AUDIO, results.get(0).name);
        assertFalse(results.get(0).granted);
    }

    @Test
    public void theCallbackFormHandsOnThePermissionsUnlessTheScreenIsFinishing() {
        List<String[]> handed = new ArrayList<>();
        requester.requestWithTip(activity, handed::add, Manifest.permission.CAMERA);
        assertEquals(1, handed.size());
        assertEquals(Manifest.permission.CAMERA, handed.get(0)[0]);

        activity.finish();
        requester.requestWithTip(activity, handed::add, Manifest.permission.CAMERA);
        assertEquals(1, handed.size());
    }
}
