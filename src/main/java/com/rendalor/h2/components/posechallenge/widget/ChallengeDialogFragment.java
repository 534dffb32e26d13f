package com.rendalor.h2.components.posechallenge.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendalor.cn.R;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicDialogFragment;
import com.rendalor.ui.widget.AttributeTextView;

import butterknife.ButterKnife;

/**
 * Notice of the pose challenge: type 1 tells that the update was urged, type 2 that every level is
 * cleared. The button of the shown notice closes it.
 */
public class ChallengeDialogFragment extends BasicDialogFragment {
    AttributeTextView mTvRead;
    ConstraintLayout mClUpdate;
    AttributeTextView mTvKnow;
    ConstraintLayout mClClearance;

    public static ChallengeDialogFragment newInstance(int type) {
        ChallengeDialogFragment fragment = new ChallengeDialogFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.TransDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fr_pose_challenge_update, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        boolean update = getArguments() == null || getArguments().getInt("type") == 1;
        mClUpdate.setVisibility(update ? View.VISIBLE : View.GONE);
        mClClearance.setVisibility(update ? View.GONE : View.VISIBLE);
        ViewClickHelper.setOnClickListener(view -> dismissAllowingStateLoss(), mTvRead, mTvKnow);
    }
}
