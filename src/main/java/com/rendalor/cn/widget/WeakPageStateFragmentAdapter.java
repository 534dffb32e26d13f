/*
 * A base FragmentStatePagerAdapter that builds pages through createFragment and records each
 * created fragment by position with a weak reference. getFragment can then return a live page
 * without keeping it from being garbage collected. saveState returns null, so this adapter
 * supplies no saved page state.
 */
package com.rendalor.cn.widget;

import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class WeakPageStateFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<WeakReference<Fragment>> fragmentRefs = new ArrayList<>();

    public WeakPageStateFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment createFragment(int position);

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = createFragment(position);
        WeakReference<Fragment> weakRef = new WeakReference<>(fragment);
        // 确保fragmentRefs有position这么多个元素
        while (fragmentRefs.size() <= position) {
            // Pads the list with nulls so that set(position) is in range; a first call with
            // position 2 adds three slots.
            fragmentRefs.add(null);
        }
        // 将新生成的元素赋值给对应的下标
        fragmentRefs.set(position, weakRef);
        return fragment;
    }

    public Fragment getFragment(int position){
        // Positions outside the list return null.
        if (position >= fragmentRefs.size() || position < 0){
            return null;
        }
        try{
            // A null slot and a collected fragment both give null: the first throws inside the try
            // and is caught, and the second makes get() return null.
            return fragmentRefs.get(position).get();
        }catch(Throwable throwable){
            throwable.printStackTrace();
            return null;
        }
    }
}
