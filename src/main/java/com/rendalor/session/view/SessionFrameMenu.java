/*
 * Builds the side menu of a sliding session screen: it picks a start tab, installs the matching
 * content fragment in the host activity, and wires three radio buttons to swap that fragment. The
 * tab number lives in index, which onCreateView sets from saved state or the stored configuration,
 * onActivityCreated reads to choose the first fragment, the click handlers update, and
 * onSaveInstanceState writes back. After setup the menu pane is shown after one second, and each
 * click shows the content pane one second after the swap.
 */
package com.rendalor.session.view;

import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.rendalor.cn.R;
import com.rendalor.cn.SessionFrameActivity;
import com.download.tooles.ServerRootURLConfigure;

public class SessionFrameMenu extends Fragment {
    /**
     * Host activity, cast from getActivity() in onActivityCreated; every later call on it depends
     * on that cast.
     */
    SessionFrameActivity mSessionFrameActivity;
    /**
     * Each of these holds the last fragment created for its tab; a selection always builds a new
     * instance instead of reusing the held one.
     */
    ProgramFragment mProgramFragment;
    SessionFragment mSessionFragment;
    CollectFragment mCollectFragment;
    /**
     * 默认选择项目
     */
    int index = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.session_menu, null);
        if (savedInstanceState != null) {
            // The key "index" matches the one written in onSaveInstanceState, so a recreated menu
            // reopens the last chosen tab.
            index = savedInstanceState.getInt("index", 0);
        } else {
            // Without saved state, the start tab comes from the stored session index in
            // ServerRootURLConfigure.
            index = ServerRootURLConfigure.getServerRootURLConfigure(mSessionFrameActivity).getSessionIndex();
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSessionFrameActivity = (SessionFrameActivity) getActivity();
        // Values 0, 1 and 2 map to program, session and collect; any other index installs no
        // fragment and checks no button.
        switch (index) {
            case 0:
                mProgramFragment = new ProgramFragment();
                mSessionFrameActivity.setAboveFragment(mProgramFragment);
                RadioButton mProgramView = (RadioButton) mSessionFrameActivity.findViewById(R.id.session_menu_program);
                mProgramView.setChecked(true);
                break;
            case 1:
                mSessionFragment = new SessionFragment();
                mSessionFrameActivity.setAboveFragment(mSessionFragment);
                RadioButton mSessionView = (RadioButton) mSessionFrameActivity.findViewById(R.id.session_menu_session);
                mSessionView.setChecked(true);
                break;
            case 2:
                mCollectFragment = new CollectFragment();
                mSessionFrameActivity.setAboveFragment(mCollectFragment);
                RadioButton mCollectView = (RadioButton) mSessionFrameActivity.findViewById(R.id.session_menu_collect);
                mCollectView.setChecked(true);
                break;

        }

        // Listeners are attached after the start button is checked, and setChecked does not fire
        // an OnClickListener, so the start fragment is not built twice.
        initEnter();

        // 延迟一秒，再显示SlidingMenu
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                // The Handler was created on the calling thread, so this runs there one second
                // later and reveals the menu behind the installed content fragment.
                mSessionFrameActivity.showBehind();
            }
        }, 1000);
    }

    /**
     * 初始化入口
     */
    private void initEnter() {
        mSessionFrameActivity.findViewById(R.id.session_menu_program).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Swaps the content fragment at once, slides back to it after 1000 ms, then
                // records tab 0 so a save keeps the choice.
                mProgramFragment = new ProgramFragment();
                mSessionFrameActivity.setAboveFragment(mProgramFragment);
                showContent(v, 1000);
                index = 0;
            }
        });

        mSessionFrameActivity.findViewById(R.id.session_menu_session).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSessionFragment = new SessionFragment();
                mSessionFrameActivity.setAboveFragment(mSessionFragment);
                showContent(v, 1000);
                index = 1;
            }
        });

        mSessionFrameActivity.findViewById(R.id.session_menu_collect).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCollectFragment = new CollectFragment();
                mSessionFrameActivity.setAboveFragment(mCollectFragment);
                showContent(v, 1000);
                index = 2;
            }
        });
    }

    /**
     * 延迟time毫秒后显示内容页
     */
    private void showContent(View v, long time) {
        // Posted on the clicked view's queue; with the 1000 passed by every caller, the content
        // pane returns one second after the fragment swap.
        v.postDelayed(new Runnable() {
            public void run() {
                mSessionFrameActivity.showAbove();
            }
        }, time);
    }

}
