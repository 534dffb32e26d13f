// Stand-in for lib_zxing's CaptureFragment (com.uuzuche.lib_zxing; not served): the camera QR-code scanner.
// There is no camera scanner here: the fragment shows its layout and never reads a code.
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class CaptureFragment extends Fragment {

    /** No code is ever read, so the callback is never called. */
    public void setAnalyzeCallback(CodeUtils.AnalyzeCallback analyzeCallback) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt(CodeUtils.LAYOUT_ID);
        return layoutId == 0 ? new View(inflater.getContext()) : inflater.inflate(layoutId, container, false);
    }
}
