/*
 * Shows one value from a session's intensity list at a time, with up and down arrows that step
 * through the list. bindSession resets the shared selectedIndex to 0 and shows the first entry.
 * When the list has two or more entries, it installs click listeners that move the index and then
 * call updateNumber and updateArrows. With a single entry both arrows are hidden. The listeners
 * capture the bound session, so a later bind with two or more entries replaces them, and
 * getmSessionSelectedIndex reports which entry is showing.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.Session;
import com.rendalor.plugin.droidassist.PrivacyApiTransform;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class ArrowNumberView extends LinearLayout {
    private Context context;
    private LayoutInflater inflater;
    private ImageView topArrow;
    private ImageView bottomArrow;
    private TextView numberText;
    /**
     * The click guards keep this within 0 to size - 1 of the bound list, and each bind with a
     * non-empty list resets it to 0.
     */
    private int selectedIndex = 0;//Session quantitative velocity display UI data index

    public ArrowNumberView(Context context) {
        super(context);
        setContext(context);
    }

    public ArrowNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public ArrowNumberView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        setContext(context);
    }

    private void setContext(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        // With a null context nothing is inflated and the view fields stay null, so the null
        // checks in bindSession then make it do nothing.
        if (context != null) {
            inflater = (LayoutInflater) PrivacyApiTransform.getSystemService("com.rendalor.cn.widget.ArrowNumberView.initView()",context,
                    Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(R.layout.view_arrow_number, this, true);
            topArrow = findViewById(R.id.iv_top_arrrow);
            bottomArrow = findViewById(R.id.iv_bottom_arrrow);
            numberText = findViewById(R.id.tv_number);
        }
    }

    /**
     * Binding data
     *
     * @param session
     */
    public void bindSession(final Session session) {
        if (context != null && bottomArrow != null) {
            if (bottomArrow != null && numberText != null) {
                // A null session or an empty list leaves the previous text, arrows and listeners
                // as they were.
                if (session != null && session.getIntensity().size() > 0) {
                    selectedIndex = 0;
                    updateNumber(session.getIntensity());
                    if (session.getIntensity().size() == 1) { //The quantity speed of the program is 1
                        topArrow.setVisibility(GONE);
                        bottomArrow.setVisibility(GONE);
                    } else if (session.getIntensity().size() > 1) { //Program quantity speed is greater than 1
                        topArrow.setVisibility(VISIBLE);
                        bottomArrow.setVisibility(VISIBLE);
                        // Index 0 is the first entry, so this sets the same images that
                        // updateArrows chooses for index 0.
                        topArrow.setImageResource(R.drawable.img_top_default);
                        bottomArrow.setImageResource(R.drawable.img_bottom_selected);
                        topArrow.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Up moves toward index 0 and stops there: with 3 entries the
                                // index goes 2, 1, 0, and further clicks change nothing.
                                if (selectedIndex >= 1 && selectedIndex < session.getIntensity().size()) {
                                    selectedIndex--;
                                    updateNumber(session.getIntensity());
                                    updateArrows(session.getIntensity());
                                }
                                // The click is tracked on every tap, including taps the guard
                                // above ignored.
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        bottomArrow.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Down stops at size - 1: with 3 entries the index goes 0, 1, 2,
                                // and further clicks change nothing.
                                if (selectedIndex >= 0 && selectedIndex < (session.getIntensity().size() - 1)) {
                                    selectedIndex++;
                                    updateNumber(session.getIntensity());
                                    updateArrows(session.getIntensity());
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Update data to quantity speed UI display
     *
     * @param intensities
     */
    private void updateNumber(List<Session.Intensity> intensities) {
        if (intensities != null && selectedIndex < intensities.size()) {
            String text = intensities.get(selectedIndex).getDisplayDuration();
            // A null or empty display text clears the label, so the previous entry's text is not
            // left showing.
            if (!TextUtils.isEmpty(text)) {
                numberText.setText(text);
            } else {
                numberText.setText("");
            }
        }
    }

    /**
     * Click the quantity speed arrow to switch the icon style
     *
     * @param intensities
     */
    private void updateArrows(List<Session.Intensity> intensities) {
        if (intensities != null && selectedIndex < intensities.size()) {
            // With 3 entries, index 0 gives default up and selected down, index 1 gives both
            // selected, and index 2 gives selected up and default down. With 2 entries, index 1 is
            // the last entry, so it takes the third branch.
            if (selectedIndex == 0) {
                //Downward appearance
                topArrow.setImageResource(R.drawable.img_top_default);
                bottomArrow.setImageResource(R.drawable.img_bottom_selected);
            } else if (selectedIndex > 0 && selectedIndex < (intensities.size() - 1)) {
                //Arrow up and down
                topArrow.setImageResource(R.drawable.img_top_selected);
                bottomArrow.setImageResource(R.drawable.img_bottom_selected);
            } else if (selectedIndex == (intensities.size() - 1)) {
                //Upward appearance
                topArrow.setImageResource(R.drawable.img_top_selected);
                bottomArrow.setImageResource(R.drawable.img_bottom_default);
            }
        }
    }

    /**
     * Returns 0 until a session with a non-empty list has been bound.
     */
    public int getmSessionSelectedIndex() {
        return selectedIndex;
    }
}
