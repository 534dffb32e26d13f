/*
 * Builds one horizontal row of a friend list in code: an icon, a fixed-size avatar and a name that
 * fills the remaining width, all centred vertically on a white background. Every size is a base
 * unit multiplied by the density the caller passes in. The constructor also decodes a checked and
 * an unchecked marker bitmap into fields, but this class never draws them.
 */
package com.rendalor.cn.components.onekeyshare.themes.classic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.tools.gui.AsyncImageView;
import com.mob.tools.utils.ResHelper;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * The Class FriendListItem.
 */
@NBSInstrumented
public class FriendListItem extends LinearLayout {

    /**
     * The icon.
     */
    ImageView icon;
    /**
     * The avatar.
     */
    AsyncImageView avatar;
    /**
     * The name.
     */
    TextView nameView;
    /**
     * The checked.
     */
    Bitmap checkedBitmap;
    /**
     * The unchecked.
     */
    Bitmap uncheckedBitmap;

    /**
     * Instantiates a new friend list item.
     *
     * @param context   the context
     * @param density   the density
     */
    public FriendListItem(Context context, float density) {
        super(context);

        final int pLeftDp = 20;
        final int height = 96;
        final int avatarSize = 64;
        final int avatarHorPadding = 24;

        // All pixel sizes scale by density. For example, density 2.0 gives 40 px side padding, a
        // 192 px minimum height and a 128 px square avatar.
        int padding = (int) (pLeftDp * density);
        setPadding(padding, 0, padding, 0);
        final int minHeight = (int) (height * density);
        setMinimumHeight(minHeight);
        setBackgroundColor(Color.WHITE);

        icon = new ImageView(context);
        LayoutParams lpIcon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpIcon.gravity = Gravity.CENTER_VERTICAL;
        addView(icon, lpIcon);

        avatar = new AsyncImageView(context);
        int avatarPixels = (int) (avatarSize * density);
        LayoutParams lpAvatar = new LayoutParams(avatarPixels, avatarPixels);
        lpAvatar.gravity = Gravity.CENTER_VERTICAL;
        int avatarMargin = (int) (avatarHorPadding * density);
        // The avatar gets a margin of 24 × density on both sides, which separates it from the icon
        // on its left and the name on its right.
        lpAvatar.setMargins(avatarMargin, 0, avatarMargin, 0);
        addView(avatar, lpAvatar);

        int fontSize = 18;
        nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        nameView.setSingleLine();
        LayoutParams lpName = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpName.gravity = Gravity.CENTER_VERTICAL;
        // Weight 1 gives the name all the width left after the icon and the avatar take theirs.
        lpName.weight = 1;
        addView(nameView, lpName);

        // getBitmapRes returns a positive id only when the named drawable is found. Otherwise the
        // bitmap field stays null, so any code reading it must handle null.
        int res = ResHelper.getBitmapRes(context, "ssdk_oks_classic_check_checked");
        if (res > 0) {
            Bitmap src = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), res);
            checkedBitmap = src;
        }

        int res2 = ResHelper.getBitmapRes(getContext(), "ssdk_oks_classic_check_default");
        if (res2 > 0) {
            Bitmap src = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), res2);
            uncheckedBitmap = src;
        }
    }
}
