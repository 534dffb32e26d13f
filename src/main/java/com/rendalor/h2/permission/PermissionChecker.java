package com.rendalor.h2.permission;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The permission requester under the name that some screens use.
 */
public class PermissionChecker extends PermissionRequester {

    public PermissionChecker(FragmentActivity activity) {
        super(activity);
    }

    public PermissionChecker(Fragment fragment) {
        super(fragment);
    }
}
