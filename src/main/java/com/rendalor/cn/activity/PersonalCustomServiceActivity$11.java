/*
 * Handles the choice from the chat screen's options dialog. Choice 0 asks for confirmation before
 * clearing the chat history, choice 1 only takes focus away from the input field, and other values
 * are ignored.
 */
package com.rendalor.cn.activity;

import com.rendalor.cn.R;
import com.rendalor.cn.listener.OptionSelectListener;
import com.rendalor.cn.widget.YogaCommonDialog;

final class PersonalCustomServiceActivity$11
        implements OptionSelectListener
{

    @Override
    public final void onActionSelected(int i)
    {
        if (i == 0)
        {
            String s = outerActivity.getString(R.string.cn_clear_all_yxm_msg);
            YogaCommonDialog.Builder builder = YogaCommonDialog.builder(outerActivity);
            builder.message = s;
            // Nothing is cleared yet: the clear happens only if the user submits the dialog,
            // through this submit action.
            builder.submitAction = new PersonalCustomServiceActivity$12(outerActivity);
            builder.build().show();
            return;
        }
        if (i == 1)
        {
            outerActivity.inputView.clearFocus();
        }
    }

    final PersonalCustomServiceActivity outerActivity;

    PersonalCustomServiceActivity$11(PersonalCustomServiceActivity personalcustomserviceactivity)
    {
        outerActivity = personalcustomserviceactivity;
    }
}
