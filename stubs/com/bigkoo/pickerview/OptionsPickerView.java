// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview; not served): one to three wheels
// of options in a bottom sheet. Linked, the second wheel shows the options under the first wheel's choice and
// the third those under the second's; unlinked, each shows its first list. Confirming tells the listener the
// three positions (0 for a wheel that is not there).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final Builder builder;
    private final WheelView[] wheel = new WheelView[3];
    private List<T> options1;
    private List<? extends List<T>> options2;
    private List<? extends List<? extends List<T>>> options3;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.title, builder.outSideCancelable, 0, 0);
        this.builder = builder;
        for (int i = 0; i < 3; i++) {
            wheel[i] = new WheelView(builder.context);
            wheel[i].setTextSize(builder.contentTextSize);
            wheel[i].setCyclic(builder.cyclic[i]);
            wheel[i].setIsOptions(true);
        }
        wheel[0].setOnItemSelectedListener(index -> showOptions2(index, 0));
        wheel[1].setOnItemSelectedListener(index -> showOptions3(wheel[0].getCurrentItem(), index, 0));
    }

    public void setPicker(List<T> options1) {
        setPicker(options1, null, null);
    }

    public void setPicker(List<T> options1, List<? extends List<T>> options2) {
        setPicker(options1, options2, null);
    }

    public void setPicker(List<T> options1, List<? extends List<T>> options2,
                          List<? extends List<? extends List<T>>> options3) {
        this.options1 = options1;
        this.options2 = options2;
        this.options3 = options3;
        wheels.removeAllViews();
        addWheel(wheel[0]);
        if (options2 != null) {
            addWheel(wheel[1]);
        }
        if (options3 != null) {
            addWheel(wheel[2]);
        }
        wheel[0].setAdapter(new ArrayWheelAdapter<>(options1));
        wheel[0].setCurrentItem(clampIndex(builder.select[0], options1));
        showOptions2(wheel[0].getCurrentItem(), builder.select[1]);
        showOptions3(wheel[0].getCurrentItem(), wheel[1].getCurrentItem(), builder.select[2]);
    }

    private void showOptions2(int first, int select) {
        if (options2 == null) {
            return;
        }
        List<T> list = pick(options2, builder.linkage ? first : 0);
        wheel[1].setAdapter(new ArrayWheelAdapter<>(list));
        wheel[1].setCurrentItem(clampIndex(select, list));
        showOptions3(first, wheel[1].getCurrentItem(), 0);
    }

    private void showOptions3(int first, int second, int select) {
        if (options3 == null) {
            return;
        }
        List<? extends List<T>> lists = pick(options3, builder.linkage ? first : 0);
        List<T> list = pick(lists, builder.linkage ? second : 0);
        wheel[2].setAdapter(new ArrayWheelAdapter<>(list));
        wheel[2].setCurrentItem(clampIndex(select, list));
    }

    private static <E> E pick(List<? extends E> lists, int index) {
        return lists != null && index >= 0 && index < lists.size() ? lists.get(index) : null;
    }

    private static int clampIndex(int index, List<?> list) {
        int size = list == null ? 0 : list.size();
        return Math.max(0, Math.min(index, size - 1));
    }

    @Override
    protected void onConfirm(View confirmButton) {
        if (builder.listener != null && options1 != null && !options1.isEmpty()) {
            builder.listener.onOptionsSelect(wheel[0].getCurrentItem(),
                    options2 == null ? 0 : wheel[1].getCurrentItem(),
                    options3 == null ? 0 : wheel[2].getCurrentItem(), confirmButton);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String title = "";
        private int contentTextSize = 18;
        private final boolean[] cyclic = {false, false, false};
        private boolean outSideCancelable = true;
        private final int[] select = {0, 0, 0};
        private boolean linkage = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /** size: in density-independent pixels. */
        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
            cyclic[0] = cyclic1;
            cyclic[1] = cyclic2;
            cyclic[2] = cyclic3;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            outSideCancelable = cancelable;
            return this;
        }

        public Builder setSelectOptions(int option1) {
            return setSelectOptions(option1, 0, 0);
        }

        public Builder setSelectOptions(int option1, int option2) {
            return setSelectOptions(option1, option2, 0);
        }

        public Builder setSelectOptions(int option1, int option2, int option3) {
            select[0] = option1;
            select[1] = option2;
            select[2] = option3;
            return this;
        }

        /** Whether the later wheels show the options under the earlier wheels' choices. */
        public Builder setLinkage(boolean linkage) {
            this.linkage = linkage;
            return this;
        }

        public <T> OptionsPickerView<T> build() {
            return new OptionsPickerView<>(this);
        }
    }
}
