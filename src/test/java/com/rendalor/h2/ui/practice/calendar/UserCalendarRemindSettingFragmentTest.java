package com.rendalor.h2.ui.practice.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.provider.CalendarContract;

import androidx.appcompat.app.AppCompatActivity;

import com.rendalor.cn.host.AppHost;
import com.rendalor.cn.host.Finger;
import com.rendalor.h2.util.AppInitializer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

/** The Home tab's reminder sheet: a sync that first asks for the calendar permission writes the practice days once it is granted. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UserCalendarRemindSettingFragmentTest {

    @Test
    public void syncWritesTheReminderOnceThePermissionIsGranted() {
        // As the launcher does once the user has agreed to the privacy policy.
        AppHost.application();
        AppInitializer.init();
        AppCompatActivity home = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SimpleDateFormat key = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Calendar day = Calendar.getInstance();
        String today = key.format(day.getTime());
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Home shows the sheet with the calendar's days that have practice.
        UserCalendarRemindSettingFragment.newInstance(new ArrayList<>(Arrays.asList(today, key.format(day.getTime()))))
                .show(home.getSupportFragmentManager(), UserCalendarRemindSettingFragment.class.getName());
        AppHost.idle();

        Finger.tap(AppHost.find("tv_confirm"));
        // The system asks, and the user allows both.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_CALENDAR));
        shadowOf(AppHost.application()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        AppHost.idle();

        int events = 0;
        for (ShadowContentResolver.InsertStatement insert : shadowOf(home.getContentResolver()).getInsertStatements()) {
            events += insert.getUri().equals(CalendarContract.Events.CONTENT_URI) ? 1 : 0;
        }
        assertEquals(2, events);
        assertTrue(AppHost.findShown("tv_confirm").isEmpty());
    }
}
