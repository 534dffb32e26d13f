/*
 * Acts on the choice made in the image action sheet. Value 1 starts the system camera, writing to
 * the capture URI from ImageFileManager; value 2 opens the gallery picker through ImageCropper;
 * any other value does nothing.
 */
package com.rendalor.cn.activity;

import android.content.Intent;

import com.rendalor.cn.R;
import com.rendalor.cn.components.widget.actionsheet.ActionSheet;
import com.rendalor.cn.components.widget.crop.ImageCropper;
import com.rendalor.cn.manager.ImageFileManager;
import com.rendalor.cn.utils.CommonUtils;

final class PersonalCustomServiceActivity$10$1
    implements ActionSheet.ActionSheetListener
{

    @Override
    public final void onPickerOptionSelected(int i)
    {
        switch (i)
        {
        case 1:
            // Take a photo with the camera
            if (ImageFileManager.isSdCardAvailable())
            {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // "output" is the standard extra-output key, so the camera writes the full image
                // to this URI; video quality 0 asks for low quality.
                intent.putExtra("output", ImageFileManager.getCaptureUri());
                intent.putExtra("android.intent.extra.videoQuality", 0);
                // The result comes back to the activity's onActivityResult with request code 1.
                clickListener.activity.startActivityForResult(intent, 1);
                return;
            } else
            {
                CommonUtils.showToast(clickListener.activity, clickListener.activity.getString(R.string.insert_sdcard));
                return;
            }
        case 2:
            // Pick an image from the album
            ImageCropper.pickFromGallery(clickListener.activity);
            return;
        default:
            return;
        }
    }

    final PersonalCustomServiceActivity$10 clickListener;

    PersonalCustomServiceActivity$10$1(PersonalCustomServiceActivity$10 listener)
    {
        clickListener = listener;
    }
}
