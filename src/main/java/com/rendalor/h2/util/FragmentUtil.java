package com.rendalor.h2.util;

import androidx.fragment.app.FragmentManager;

public class FragmentUtil {

    public interface Creator<T> {
        T create();
    }

    /** The fragment of the class that the manager already holds, or a new one from the creator. */
    public static <T> T findOrCreate(FragmentManager fragmentManager, Class<T> fragmentClass, Creator<T> creator) {
        T fragment = AppUtil.findFragment(fragmentManager, fragmentClass);
        return fragment != null ? fragment : creator.create();
    }
}
