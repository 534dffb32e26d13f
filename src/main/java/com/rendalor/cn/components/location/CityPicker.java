/*
 * Keeps the settings for the city-picker dialog in one shared instance and shows the dialog
 * through a fragment manager. Callers chain the setters, which return the same instance, and then
 * call show. show replaces any fragment already added under the "CityPicker" tag and hands the
 * stored settings to a new CityPickerDialogFragment. The fields are never reset, so values from
 * one use carry into the next, and refreshLocation pushes the stored location into the visible
 * dialog.
 */
package com.rendalor.cn.components.location;

import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rendalor.cn.model.bean.location.LocationCityBean;

/**
 * 用户城市选择
 */
public class CityPicker {

    public @interface DIALOG_TYPE {
    }

    private static CityPicker instance;

    private FragmentManager fragmentManager;
    private Fragment targetFragment;
    private boolean cancelable;
    private int dialogType;
    private LocationListener2 callback;
    public int locationStyle = 1;
    /**
     * Defaults to an empty bean, so show passes a non-null location unless setLocation was given
     * null.
     */
    private LocationCityBean location = new LocationCityBean();

    /**
     * Created lazily with double-checked locking, so every caller shares one set of settings.
     */
    public static CityPicker getInstance() {
        if (instance == null) {
            synchronized (CityPicker.class) {
                if (instance == null) {
                    instance = new CityPicker();
                }
            }
        }
        return instance;
    }

    private CityPicker() {
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public CityPicker setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public CityPicker setDialogType(final int type) {
        this.dialogType = type;
        return this;
    }

    public CityPicker setLocationStyle(final int style) {
        this.locationStyle = style;
        return this;
    }

    public CityPicker setLocation(LocationCityBean location) {
        this.location = location;
        return this;
    }

    public CityPicker setCallback(LocationListener2 listener) {
        this.callback = listener;
        return this;
    }

    /**
     * Requires setFragmentManager first; without it nothing is shown. An existing picker is
     * removed in its own committed transaction, and a fresh transaction is opened afterwards
     * because the first one is already committed. The new transaction is added to the back stack
     * before the dialog is shown with it.
     */
    public void show() {
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment mFragment = fragmentManager.findFragmentByTag("CityPicker");
        if (mFragment != null) {
            transaction.remove(mFragment).commit();
            transaction = fragmentManager.beginTransaction();
        }
        transaction.addToBackStack(null);
        CityPickerDialogFragment fragment = CityPickerDialogFragment.newInstance(cancelable);
        fragment.setDialogType(dialogType);
        fragment.setLocationStyle(locationStyle);
        fragment.setLocation(location);
        fragment.setCallback(callback);
        if (targetFragment != null) {
            fragment.setTargetFragment(targetFragment, 0);
        }
        fragment.show(transaction, "CityPicker");
    }

    /**
     * Acts only when a fragment under the "CityPicker" tag exists and its dialog is showing. It
     * passes the current location field, so call setLocation with the updated object first.
     */
    public void refreshLocation() {
        if (fragmentManager == null) {
            return;
        }
        CityPickerDialogFragment fragment = (CityPickerDialogFragment) fragmentManager.findFragmentByTag("CityPicker");
        if (fragment == null) {
            return;
        }
        Dialog dialog = fragment.getDialog();
        if (dialog == null) {
            return;
        }
        if (!dialog.isShowing()) {
            return;
        }
        fragment.setLocation(location);
        fragment.refreshLocation();
    }
}
