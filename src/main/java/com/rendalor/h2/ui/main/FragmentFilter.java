/*
 * Predicate that says whether a given Fragment matches.
 */
package com.rendalor.h2.ui.main;

import androidx.fragment.app.Fragment;

public interface FragmentFilter {
    boolean matches(Fragment fragment);
}
