/*
 * Binds the fixed top row with its two tappable areas. bind2 ignores the item and reads the
 * partner-challenge switch from the startup client config. That switch picks the label text and,
 * through the captured flag, which screen the second area opens. Each tap records its block click
 * first.
 */
package com.rendalor.h2.ui.active.adapter;

import android.content.Intent;
import android.view.View;

import com.rendalor.cn.R;
import com.rendalor.cn.databinding.ItemActiveTopBinding;
import com.rendalor.cn.module.partner.PartnerMainActivity;
import com.rendalor.cn.utils.AnalyticsUtil;
import com.rendalor.cn.utils.StartupConfigManager;
import com.rendalor.cn.widget.ViewClickHelper;
import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.model.sensor.BlockClick;
import com.rendalor.h2.ui.active.ActiveActionListener;
import com.rendalor.h2.ui.partnerchallenge.PartnerChallengeActivity;
import com.rendalor.h2.util.UserUtil;

public class ActiveTopHolder extends BasicAdapter.BasicViewHolder<Object> {

    private ActiveActionListener listener;
    private ItemActiveTopBinding binding;

    public ActiveTopHolder(View itemView, ActiveActionListener listener) {
        super(itemView);
        this.listener = listener;
        binding = ItemActiveTopBinding.bind(itemView);
    }

    @Override
    public void bind2(Object item, int position) {
        // Read on every bind. The click lambda captures this value, so a config change takes
        // effect only when the row is bound again.
        boolean challenge = StartupConfigManager.getClientConfig().getConfigList().getPartnerChallengeSwitch().onPartnerChallenge;
        binding.partnerText.setText(challenge ? R.string.partner_challenge : R.string.together);
        ViewClickHelper.setOnClickListener(this::onPartnerMainClick, binding.challengeLayout);
        ViewClickHelper.setOnClickListener(view -> onPartnerChallengeClick(challenge, view), binding.partnerLayout);
    }

    private void onPartnerMainClick(View view) throws Exception {
        // The block click is recorded even when no listener was given.
        BlockClick.pageBlock(0, 30);
        if (listener == null) {
            return;
        }
        listener.onTopEntryClick();
    }

    private void onPartnerChallengeClick(boolean challenge, View view) throws Exception {
        BlockClick.pageBlock(0, 31);
        // When requireLogin returns false, the tap stops here: the block click is already
        // recorded, but the analytics event and navigation are skipped.
        if(!UserUtil.requireLogin(itemView.getContext()))return;
        AnalyticsUtil.a("7", 419, 0, "", 12, "", "结伴");
        // True opens PartnerChallengeActivity; false opens PartnerMainActivity.
        Intent intent = challenge ? PartnerChallengeActivity.createIntent(getContext2()) : new Intent(itemView.getContext(), PartnerMainActivity.class);
        startActivitySafely(intent);
    }
}
