package com.rendalor.h2.ui.record;

import com.rendalor.cn.model.bean.TagDetailEntity;
import com.evvavo.http.model.HttpParams;

import java.util.List;

/**
 * The record detail list's adapter, of which the holders (RecordHeadHolder, RecordPracticeHolder) name
 * only the listener that they hand the user's feedback actions to. The list itself and its screen
 * (PracticeRecordDetailActivity) are in no file, so nothing creates these holders yet.
 */
public class PracticeRecordDetailAdapter {

    public interface PracticeRecordAdapterListener {

        /**
         * The head's feedback form was submitted: the request's params, then the chosen feel's text,
         * the chosen labels, the typed text, the feel's value, the typed text again and the tags.
         */
        void onFeedbackSubmit(HttpParams params, String feel, String labels, String custom, int selectedFeel,
                              String feedback, List<TagDetailEntity> tags);

        /** "Add a record" was tapped on a practice row. */
        void onFeedbackClick();
    }
}
