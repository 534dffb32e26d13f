/*
 * Counts a number up from zero to a target with a ValueAnimator, or shows the text as is when the
 * number is small or cannot be parsed. Styled attributes set the duration, the mode (0 decimal, 1
 * integer), separators, duplicate skipping and both thresholds. setContent can drop a repeat of
 * the last string, then applyContent picks animateDecimal or animateInteger by mode. Commas and
 * minus signs are stripped before parsing, so the animation runs on the magnitude while static
 * fallbacks show the original string.
 */
package com.rendalor.cn.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.rendalor.cn.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberRunningTextView extends AppCompatTextView {

    /**
     * 动画时长，默认1000毫秒
     */
    private int animationDuration;

    /**
     * Read only by the decimal animation; integer mode never inserts separators.
     */
    private boolean useSeparator;

    private boolean skipDuplicate;

    //用于自定义转换格式
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * 整型阈值
     * 小于该值仅仅使用显示普通静态文字
     */
    private int integerThreshold;
    /**
     * 小数阈值
     * 小于该值仅仅使用显示普通静态文字
     */
    private float decimalThreshold;


    /**
     * 文字动画样式
     * {@code 0} 有小数点
     * <br>
     * {@code 1} 无小数点
     * <br>
     */
    private int animationMode;

    /**
     * Last string accepted while skipDuplicate is on; it is not updated when skipping is off.
     */
    private String currentText;

    public NumberRunningTextView(Context context) {
        this(context, null);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public NumberRunningTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberRunningTextView);
        // Defaults when attributes are absent: 1000 ms, integer mode, separators and duplicate
        // skipping on, thresholds 3 and 0.1.
        animationDuration = array.getInt(R.styleable.NumberRunningTextView_nrt_duration, 1000);
        animationMode = array.getInt(R.styleable.NumberRunningTextView_nrt_textType, 1);
        useSeparator = array.getBoolean(R.styleable.NumberRunningTextView_nrt_useSeparator, true);
        skipDuplicate = array.getBoolean(R.styleable.NumberRunningTextView_nrt_skipSame, true);
        integerThreshold = array.getInt(R.styleable.NumberRunningTextView_nrt_minInteger, 3);
        decimalThreshold = array.getFloat(R.styleable.NumberRunningTextView_nrt_minDecimal, 0.1f);
        array.recycle();
    }

    public void setContent(String content) {
        if (skipDuplicate) {
            // With nothing stored yet, the content is applied without comparing.
            if (TextUtils.isEmpty(currentText)) {
                currentText = content;
                applyContent(content);
            } else {
                if (currentText.equals(content)) {
                    return;
                } else {
                    currentText = content;
                }
                applyContent(content);
            }
        } else {
            applyContent(content);
        }
    }

    private void applyContent(String content) {
        // A mode other than 0 or 1 leaves the text unchanged.
        if (animationMode == 0) {
            animateDecimal(content);
        } else if (animationMode == 1) {
            animateInteger(content);
        }
    }


    public void animateDecimal(final String content) {
        BigDecimal finalValue;
        try {
            // For example "-1,234.5" becomes "1234.5" before parsing.
            String realContent = content.replace(",", "").replace("-", "");
            finalValue = new BigDecimal(realContent);
            // Below the threshold the original string, sign and commas included, is shown without
            // animation; with the default 0.1, "0.05" appears as is.
            if (finalValue.floatValue() < decimalThreshold) {
                setText(content);
                return;
            }
            ValueAnimator animator = ValueAnimator.ofObject(new BigDecimalEvaluator(),
                    new BigDecimal(0), finalValue);
            animator.setDuration(animationDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    BigDecimal value = (BigDecimal) animation.getAnimatedValue();
                    // The "0.00" pattern fixes two decimals, so an animated 1234.5 is formatted as
                    // "1234.50".
                    String formatResult = decimalFormat.format(Double.parseDouble(value.toString()));
                    if (useSeparator) {
                        String resultValue = addThousandsSeparators(formatResult);
                        setText(resultValue);
                    } else {
                        setText(formatResult);
                    }
                }
            });
            animator.start();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            setText(content);
        }
    }

    public void animateInteger(final String content) {
        ValueAnimator animator;
        int finalValue;
        try {
            String realValueString = content.replace(",", "").replace("-", "");
            // Decimals like "12.5" and values outside the int range throw here and fall back to
            // static text.
            finalValue = Integer.parseInt(realValueString);
            // With the default threshold 3, "2" is set directly instead of counting.
            if (finalValue < integerThreshold) {
                setText(content);
                return;
            }
            animator = new ValueAnimator();
            animator = ValueAnimator.ofInt(0, finalValue);
            animator.setDuration(animationDuration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    setText(String.valueOf(value));
                }
            });
            animator.start();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            setText(content);
        }
    }

    /**
     * Inserts commas by reversing the string, cutting it into groups of three and rejoining them
     * with commas. Tracing "1234.50": reversed "05.4321" splits into "05.", "432" and "1", giving
     * "05.,432,1", which reverses to "1,234,.50".
     */
    private String addThousandsSeparators(String content) {
        StringBuilder sbString = new StringBuilder(content);
        StringBuilder sbStringTemp = sbString.reverse();

        if (sbStringTemp.toString().equals("0")) {
            return sbStringTemp.toString();
        } else {
            sbString = new StringBuilder();
            for (int i = 0; i < sbStringTemp.length(); i++) {
                // The last group takes whatever is left, which may be fewer than three characters.
                if ((3 * i + 3) > sbStringTemp.length()) {
                    sbString.append(sbStringTemp.substring(3 * i, sbStringTemp.length()));
                    break;
                }
                sbString.append(sbStringTemp.substring(3 * i, 3 * i + 3)).append(",");
            }
            // Drops a trailing comma left when the length is an exact multiple of three.
            if (sbString.toString().endsWith(",")) {
                sbString = new StringBuilder(sbString.substring(0, sbString.length() - 1));
            }
            sbStringTemp = new StringBuilder(sbString.toString()).reverse();
            // Removes the last comma, the one the reversed decimal group puts before the point:
            // "1,234,.50" becomes "1,234.50".
            return sbStringTemp.substring(0, sbStringTemp.lastIndexOf(","))
                    + sbStringTemp.substring(sbStringTemp.lastIndexOf(",") + 1, sbStringTemp.length());
        }
    }

}
