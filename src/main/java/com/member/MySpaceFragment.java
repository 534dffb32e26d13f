/*
 * Shows the "my workouts" screen of the member area. Each time it starts, it wires its title bar
 * back to MemberContentActivity's side menu. If the user is logged in, it fetches the avatar and
 * copies it into the private file "upload.jpg". It then puts the posts fragment into R.id.content.
 * The posts fragment and the practice-records fragment replace each other in that container when
 * their radio button changes.
 */
package com.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rendalor.cn.LogInActivity;
import com.rendalor.cn.R;
import com.member.fragment.MyPostsFragment;
import com.member.fragment.MyPracticerecords;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class MySpaceFragment extends Fragment {
    ViewGroup mRootView;
    MemberContentActivity mMemberContentActivity;
    ViewGroup mHeader;
    MemberManager mManagerManager;
    ViewGroup mSyc;

    private void initActionBar() {
        mRootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMemberContentActivity.showBehind();
            }
        });
        TextView mTextView = (TextView) mRootView.findViewById(R.id.titleName);
        mTextView.setText(R.string.user_center_myworkouts_title);
        mTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mMemberContentActivity.showBehind();
            }
        });
        // The update control gets a click handler, but it is then hidden with GONE.
        mSyc = (ViewGroup) mRootView.findViewById(R.id.update);
        mSyc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mSyc.getChildAt(0).getVisibility() == View.VISIBLE)
                {
                }
            }
        });
        mSyc.setVisibility(View.GONE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mRootView = (ViewGroup) inflater.inflate(R.layout.myspace, null);
        Log.d("MySpaceFragment", "onCreateView");
        return mRootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assumes the host is always a MemberContentActivity. The cast throws otherwise.
        mMemberContentActivity = (MemberContentActivity) getActivity();
        initActionBar();
        if (LogInActivity.getLogInState())
            syncAvatar();
        initMyPostsFragment();
    }

    private void initMyPracticerecords() {
        MyPracticerecords mMyPracticerecords = MyPracticerecords.newInstance();
        // State loss is allowed, so a swap triggered after the activity has saved its state still
        // goes ahead instead of throwing.
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, mMyPracticerecords).commitAllowingStateLoss();
        mMyPracticerecords
                .setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.post)
                            initMyPostsFragment();
                    }
                });
    }

    private void initMyPostsFragment() {
        Log.d("MySpaceFragment", "initMyPostsFragment");
        MyPostsFragment mMyPostsFragment = MyPostsFragment.newInstance_2();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, mMyPostsFragment).commitAllowingStateLoss();
        mMyPostsFragment
                .setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.exsices)
                            initMyPracticerecords();
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 is handled here. RESULT_OK with data rebuilds the icon parameters,
        // and the result code -10 shows a path error. Every result is still passed to super.
        if (requestCode == 10)
        {
            if (resultCode == Activity.RESULT_OK)
            {
                if (data != null) {
                    creatUserIcon();
                }
            }
            else if (resultCode == -10) {
                Toast.makeText(mMemberContentActivity,
                        R.string.error_path,
                        Toast.LENGTH_LONG).show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Collects the upload fields, namely the account email plus the "upload.jpg" thumbnail name.
     * If the file is missing or reports 10 bytes or fewer available, the map is set to null
     * instead.
     */
    private void creatUserIcon() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("Email", mManagerManager.getEmail());
        try {

            FileInputStream hFileInputStream = mMemberContentActivity.openFileInput("upload.jpg");
            if (hFileInputStream.available() > 10)
                params.put("Thumbnail", "upload.jpg");
            else
                params = null;
        } catch (FileNotFoundException e) {
            params = null;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void syncAvatar() {
        final String bitMapPath = mManagerManager.getAvatar();
        Log.i("syncAvatar", "bitMapPath = " + bitMapPath);
        // The download callback runs in BackgroundTaskManage. On success, the copy runs on a new
        // thread so file I/O stays off the caller.
        BackgroundTaskManage.getInstance().addDownloadTask(
                new BackgroundTaskManage.DownloadTask(bitMapPath, new BackgroundTaskManage.TaskResult() {

                    @Override
                    public void success() {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    byte[] _buffer = new byte[1024];
                                    // The downloaded file is found in the download directory under
                                    // the URL's last path segment plus "_s". For example,
                                    // "a/b/me.jpg" is read as path + "me.jpg_s".
                                    InputStream hInputStream = new FileInputStream(
                                            BackgroundTaskManage.DownloadTask.path
                                                    + bitMapPath
                                                            .substring(bitMapPath
                                                                    .lastIndexOf("/") + 1)
                                                    + "_s");
                                    OutputStream hOutputStream = mMemberContentActivity
                                            .openFileOutput("upload.jpg", Context.MODE_PRIVATE);
                                    int offset = 0;
                                    // Copies in 1 KB chunks until read returns -1. Only the byte
                                    // count from each read is written.
                                    while ((offset = hInputStream.read(_buffer)) != -1)
                                    {
                                        hOutputStream.write(_buffer, 0, offset);
                                    }
                                    hInputStream.close();
                                    hOutputStream.close();
                                    creatUserIcon();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }

                    @Override
                    public void fail() {
                    }
                }));

    }
}
