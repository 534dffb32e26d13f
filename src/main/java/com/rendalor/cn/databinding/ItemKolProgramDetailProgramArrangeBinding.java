/*
 * Exposes a CardView from the app's own widget package as the root view of this ViewBinding.
 */
package com.rendalor.cn.databinding;

import androidx.viewbinding.ViewBinding;

import com.rendalor.cn.widget.cardView.CardView;

public final class ItemKolProgramDetailProgramArrangeBinding implements ViewBinding {
    private CardView rootView;

    @Override
    public CardView getRoot() {
        return rootView;
    }

}
