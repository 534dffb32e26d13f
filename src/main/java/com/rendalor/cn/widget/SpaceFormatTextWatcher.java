package com.rendalor.cn.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Shows a phone number as it is typed in the 3-4-4 layout ("138 0013 8000"): the digits are grouped again
 * after every change, and the cursor keeps its place among the digits.
 */
public class SpaceFormatTextWatcher implements TextWatcher {

    private final EditText editText;
    private boolean formatting;

    public SpaceFormatTextWatcher(EditText editText) {
        this.editText = editText;
    }

    /** The digits of the text in the 3-4-4 layout, e.g. "13800138000" as "138 0013 8000". */
    public static String format(CharSequence text) {
        StringBuilder out = new StringBuilder();
        int digits = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == ' ') continue;
            if (digits == 3 || digits == 7) out.append(' ');
            out.append(c);
            digits++;
        }
        return out.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        String formatted = format(s);
        if (formatted.equals(s.toString())) return;
        int cursor = editText.getSelectionEnd();
        int digitsBeforeCursor = 0;
        for (int i = 0; i < Math.min(cursor, s.length()); i++) {
            if (s.charAt(i) != ' ') digitsBeforeCursor++;
        }
        formatting = true;
        s.replace(0, s.length(), formatted);
        formatting = false;
        int position = 0;
        for (int seen = 0; position < formatted.length() && seen < digitsBeforeCursor; position++) {
            if (formatted.charAt(position) != ' ') seen++;
        }
        editText.setSelection(Math.min(position, editText.length()));
    }
}
