/*
 * Fills the practice tab's fixed header. One shared item view is split into separate section
 * holders. The constructor creates each section on the same itemView and shares the practice
 * context with it. bind2 unpacks one HeaderData and passes each of its fields to the matching
 * section. Only the practice section receives the list listener.
 */
package com.rendalor.h2.ui.practice.holder;

import android.view.View;

import com.rendalor.h2.basic.BasicAdapter;
import com.rendalor.h2.ui.dailyaudio.PracticeDailyVideoHolderV9;
import com.rendalor.h2.ui.practice.PracticeContext;
import com.rendalor.h2.ui.practice.PracticeView;

public class ResidentHeaderViewHolder extends BasicAdapter.BasicViewHolder<Object> {

    private TopSectionViewHolder topSection;
    private VajraDistrictViewHolder vajraDistrictHolder;
    private SignViewHolder signHolder;
    private PracticeSectionViewHolder practiceSection;
    private BannerSectionViewHolder bannerSection;
    private PracticeDailyVideoHolderV9 dailyAudioHolder;
    private IconSectionViewHolder iconSection;

    public ResidentHeaderViewHolder(View itemView, PracticeContext context,
                                    PracticeView.PracticeListView listener) {
        super(itemView);

        // Each section looks up its own child views inside the shared itemView, so they all draw
        // into the one header row.
        topSection = new TopSectionViewHolder(itemView, context);
        vajraDistrictHolder = new VajraDistrictViewHolder(itemView, context);
        signHolder = new SignViewHolder(itemView, context);
        practiceSection = new PracticeSectionViewHolder(itemView, context, listener);
        bannerSection = new BannerSectionViewHolder(itemView, context);
        dailyAudioHolder = new PracticeDailyVideoHolderV9(itemView, context);
        iconSection = new IconSectionViewHolder(itemView, context);
    }

    @Override
    public void bind2(Object data, int position) {
        // The header row expects a PracticeContext.HeaderData. Any other type throws
        // ClassCastException here.
        PracticeContext.HeaderData headerData = (PracticeContext.HeaderData) data;

        topSection.bind(headerData.topSection);
        vajraDistrictHolder.bindDistricts(headerData.vajraDistricts);
        signHolder.bindData(headerData.sign);
        practiceSection.bind(headerData.practice);
        bannerSection.bind(headerData.banner);
        // The daily audio section takes its data and its playback state as two separate fields.
        dailyAudioHolder.bind2(
                headerData.dailyAudio, headerData.dailyAudioState);
        iconSection.bind(headerData.icons);
    }
}
