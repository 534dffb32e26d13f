/*
 * Runs a subclass hook when the fragment becomes visible to the user while its view exists,
 * telling it whether this is the first time. It also reports visibility to a host activity that
 * implements FragmentVisibleListener. Because setUserVisibleHint can arrive before the view is
 * built, onActivityCreated replays the current hint. paused is set in onPause so that onResume can
 * report the fragment visible again if its hint still says visible.
 */
package com.rendalor.cn.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * fragment 延迟加载.
 */
public class LazyFragment extends RxFragment {
    // 是否还未进行过首次可见时的加载
    private boolean needsLazyLoad = true;
    /**
     * Taken from the host in onAttach only when the host implements the interface; otherwise
     * visibility is not reported.
     */
    private FragmentVisibleListener listener;
    private boolean paused;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentVisibleListener) {
            listener = (FragmentVisibleListener) context;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the view exists are ignored here and replayed from
        // onActivityCreated.
        if (isVisibleToUser && getView() != null) {
            // Passes true on the first visible load and false on every later one.
            lazyLoad(needsLazyLoad);

            if (listener != null){
                listener.onFragmentVisible(this);
            }
            needsLazyLoad = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a resume that follows a pause, while the hint says visible, reports again; lazyLoad
        // is not called here.
        if (paused && getUserVisibleHint()) {
            if (listener != null) {
                listener.onFragmentVisible(this);
            }
            paused = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 视图创建后按当前可见状态再触发一次
        setUserVisibleHint(getUserVisibleHint());
    }

    /**
     *
     * @param needsLazyLoad true 表示首次可见时的加载.
     */
    public void lazyLoad(boolean needsLazyLoad) {
    }

    public interface FragmentVisibleListener{
        void onFragmentVisible(Fragment fragment);
    }
}
