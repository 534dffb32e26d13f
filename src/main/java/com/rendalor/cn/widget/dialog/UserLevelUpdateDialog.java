package com.rendalor.cn.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.rendalor.cn.model.bean.LevelUpdate;

/** The level update (LevelUpdateDialog) held by a fragment, so that it outlives a recreated screen. */
public class UserLevelUpdateDialog extends DialogFragment {

    public static UserLevelUpdateDialog newInstance(LevelUpdate levelUpdate) {
        Bundle args = new Bundle();
        args.putParcelable("level_update", levelUpdate);
        UserLevelUpdateDialog dialog = new UserLevelUpdateDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LevelUpdate levelUpdate = requireArguments().getParcelable("level_update");
        return new LevelUpdateDialog(requireContext(), levelUpdate);
    }
}
