package com.rendalor.h2.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Finds a pager's page that the manager kept across a recreation: the fragment at the page's
 * position, if it is of the given class.
 */
public class FragmentFinder {

    public static <T extends Fragment> T find(FragmentManager fragmentManager, Class<T> fragmentClass, int position) {
        List<Fragment> fragments = fragmentManager.getFragments();
        if (position < 0 || position >= fragments.size()) {
            return null;
        }
        Fragment fragment = fragments.get(position);
        return fragmentClass.isInstance(fragment) ? fragmentClass.cast(fragment) : null;
    }
}
