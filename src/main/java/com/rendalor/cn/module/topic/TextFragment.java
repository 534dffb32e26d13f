/*
 * Offers three proverbs drawn from a string resource, highlights whichever one the user taps, and
 * sends it to the host activity, which must implement TextSelectListener. The change button draws
 * three new proverbs and selects one of them at random. randomIndexes and hasPicked are shared
 * between refreshTexts and pickTextNode. After pickTextNode runs, the next refresh reuses its
 * indexes and highlights the first text instead of drawing new ones. Exceptions while drawing or
 * indexing are caught and reported through CrashReportUtils.
 */
package com.rendalor.cn.module.topic;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rendalor.cn.R;
import com.rendalor.cn.model.bean.TextNode;
import com.rendalor.cn.utils.CrashReportUtils;
import com.rendalor.cn.utils.RandomIntPicker;
import com.rendalor.cn.widget.ViewClickHelper;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.util.Random;

public class TextFragment extends Fragment {

    /**
     * Filled by newInstance or, when still null, by findViews from the same array resource.
     */
    private String[] proverbs;

    public interface TextSelectListener {
        void onTextSelected(TextNode textNode);
    }

    private TextSelectListener listener;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView changeButton;

    /**
     * Three indexes into proverbs, one for each TextView, in the order text1, text2, text3.
     */
    private int[] randomIndexes = new int[3];
    /**
     * Set by pickTextNode and cleared by the change button; it decides whether refreshTexts draws
     * new indexes.
     */
    private boolean hasPicked;

    public static TextFragment newInstance(@NonNull Resources resources) {
        TextFragment frag = new TextFragment();
        // The array is placed on the instance rather than in the Bundle.
        frag.proverbs = resources.getStringArray(R.array.yoga_book_of_proverbs);
        Bundle args = new Bundle();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement TextSelectListener fails here with ClassCastException.
        listener = (TextSelectListener) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fr_text, container, false);
        findViews(v);
        return v;
    }

    private void findViews(View v) {
        changeButton = v.findViewById(R.id.tv_text_change);
        text1 = v.findViewById(R.id.tv_text1);
        text2 = v.findViewById(R.id.tv_text2);
        text3 = v.findViewById(R.id.tv_text3);
        if (proverbs == null) {
            //有时候不会走newInstance
            proverbs = getResources().getStringArray(R.array.yoga_book_of_proverbs);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fill does not select anything, so nothing is sent to the listener until a tap.
        refreshTexts(false);
        ViewClickHelper.of(text1).subscribe(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View v) {
                onTextClick(0);
            }
        });
        ViewClickHelper.of(text2).subscribe(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View v) {
                onTextClick(1);
            }
        });
        ViewClickHelper.of(text3).subscribe(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View v) {
                onTextClick(2);
            }
        });
        ViewClickHelper.of(changeButton).subscribe(new ViewClickHelper.ClickConsumer<View>() {
            @Override
            public void accept(View v) {
                // Clearing hasPicked forces refreshTexts to draw fresh indexes before it picks one
                // at random.
                hasPicked = false;
                refreshTexts(true);
            }
        });
    }

    /*----- START：纯文本相关：生成、更换、选择显示 -----*/

    private void refreshTexts(boolean changeSelected) {
        try {
            // When pickTextNode has already drawn the indexes, they are kept and text1 is
            // highlighted, matching the text that pickTextNode returned.
            if (hasPicked) {
                text1.setTextColor(getResources().getColor(R.color.yoga_base_color));
            } else {
                randomIndexes = RandomIntPicker.pickUniqueRandoms(1, proverbs.length, 3, randomIndexes);
            }

            // A null result is replaced by zeros, so all three views then show proverbs[0].
            if (randomIndexes == null) {
                randomIndexes = new int[3];
            }
            // An index outside proverbs throws here, and the catch below reports it.
            for (int i = 0; i < randomIndexes.length; i++) {
                int letterIndex = randomIndexes[i];
                String letter = proverbs[letterIndex];
                switch (i) {
                    case 0:
                        text1.setText(letter);
                        break;
                    case 1:
                        text2.setText(letter);
                        break;
                    case 2:
                        text3.setText(letter);
                        break;
                }
            }
            if (changeSelected) {
                // A random index from 0 to 2 goes through onTextClick, which highlights that text
                // and notifies the listener.
                int newTextIndex = new Random().nextInt(3);
                onTextClick(newTextIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }
    }

    /**
     * Draws a new set of indexes, marks them as picked, and returns the first proverb. If drawing
     * or indexing throws, the node is returned with text left unset.
     */
    public TextNode pickTextNode() {
        TextNode textNode = new TextNode();
        try {
            hasPicked = true;
            randomIndexes = RandomIntPicker.pickUniqueRandoms(1, proverbs.length, 3, randomIndexes);
            String text = proverbs[randomIndexes[0]];
            textNode.text = text;
        } catch (Exception e) {
            e.printStackTrace();
            CrashReportUtils.reportException(e);
        }
        return textNode;
    }

    /**
     * All three texts are reset to white, then the chosen one is colored and sent as a TextNode
     * carrying its displayed text. An index outside 0 to 2 leaves all three white and sends
     * nothing.
     */
    private void onTextClick(int index) {
        //所有都默认不选中
        text1.setTextColor(getResources().getColor(R.color.cn_white_base_color));
        text2.setTextColor(getResources().getColor(R.color.cn_white_base_color));
        text3.setTextColor(getResources().getColor(R.color.cn_white_base_color));

        //设置选中
        switch (index) {
            case 0:
                text1.setTextColor(getResources().getColor(R.color.yoga_base_color));
                TextNode node1 = new TextNode();
                node1.text = text1.getText().toString();
                listener.onTextSelected(node1);
                break;
            case 1:
                text2.setTextColor(getResources().getColor(R.color.yoga_base_color));
                TextNode node2 = new TextNode();
                node2.text = text2.getText().toString();
                listener.onTextSelected(node2);
                break;
            case 2:
                text3.setTextColor(getResources().getColor(R.color.yoga_base_color));
                TextNode node3 = new TextNode();
                node3.text = text3.getText().toString();
                listener.onTextSelected(node3);
                break;
        }
    }

    /*----- END -----*/

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // These lifecycle overrides forward visibility and view events to FragmentTrackHelper for
        // analytics tracking.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
