package com.rendalor.h2.widget.verification;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of one-character boxes for a verification code. Typing moves to the next box, delete on an
 * empty box goes back, a pasted code is spread over the boxes. The listener hears every change.
 */
public class VerCodeLayout extends LinearLayout {

    public interface OnCompleteListener {
        /** The whole code so far (all boxes joined), after each change. */
        void onComplete(Editable editable, String code);

        default void onTextInput() {
        }

        default void onClear() {
        }
    }

    private final List<EditText> editTexts = new ArrayList<>();
    private OnCompleteListener listener;
    private boolean updating;

    public VerCodeLayout(Context context, AttributeSet attrs, int count) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < count; i++) {
            addBox(context);
        }
    }

    private void addBox(Context context) {
        final VerEditText box = new VerEditText(context);
        box.setInputType(InputType.TYPE_CLASS_NUMBER);
        box.setGravity(Gravity.CENTER);
        box.setEms(1);
        final int index = editTexts.size();
        box.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override public void afterTextChanged(Editable s) {
                if (!updating) onBoxChanged(index, s);
            }
        });
        box.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                    && box.length() == 0 && index > 0) {
                EditText previous = editTexts.get(index - 1);
                previous.setText("");
                previous.requestFocus();
                return true;
            }
            return false;
        });
        editTexts.add(box);
        addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private void onBoxChanged(int index, Editable s) {
        updating = true;
        if (s.length() > 1) {
            // A paste, or a second digit typed into a full box: spread it from this box on.
            String text = s.toString();
            int i = index;
            for (int c = 0; c < text.length() && i < editTexts.size(); c++, i++) {
                editTexts.get(i).setText(String.valueOf(text.charAt(c)));
            }
            editTexts.get(Math.min(i, editTexts.size() - 1)).requestFocus();
        } else if (s.length() == 1 && index + 1 < editTexts.size()) {
            editTexts.get(index + 1).requestFocus();
        }
        updating = false;
        if (listener == null) return;
        listener.onTextInput();
        String code = getCode();
        if (code.isEmpty()) {
            listener.onClear();
        } else {
            listener.onComplete(Editable.Factory.getInstance().newEditable(code), code);
        }
    }

    private String getCode() {
        StringBuilder builder = new StringBuilder();
        for (EditText editText : editTexts) {
            builder.append(editText.getText());
        }
        return builder.toString();
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    public List<EditText> getEditTexts() {
        return editTexts;
    }

    public EditText getLastEditText() {
        return editTexts.isEmpty() ? null : editTexts.get(editTexts.size() - 1);
    }

    public void clear() {
        updating = true;
        for (EditText editText : editTexts) {
            editText.setText("");
        }
        updating = false;
        if (!editTexts.isEmpty()) editTexts.get(0).requestFocus();
        if (listener != null) listener.onClear();
    }
}
