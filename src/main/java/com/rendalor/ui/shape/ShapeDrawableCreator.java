/*
 * Reads shape attributes from a TypedArray once, in the constructor, and turns them into drawables
 * on demand. build makes a fresh GradientDrawable from the non-stateful settings on every call.
 * buildDrawable calls build and then adds stateful solid or stroke colors. On API 21 and later it
 * sets them directly; below that it builds one GradientDrawable per stateSet entry and collects
 * them in a StateListDrawable. The fields are not changed after reading, so repeated builds
 * produce matching drawables.
 */
package com.rendalor.ui.shape;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;

import com.rendalor.ui.R;

import java.lang.reflect.Field;

/**
 * 根据shape属性集合生成对应的Drawable
 *
 */
public class ShapeDrawableCreator {
    /**
     * Null when the solid color attribute is absent. A stateful list is applied only by
     * buildDrawable, never by build.
     */
    private ColorStateList solidColor;
    private int shape;
    private float cornerRadius;
    /**
     * Holds eight values, an x and y radius per corner in top-left, top-right, bottom-right,
     * bottom-left order, as GradientDrawable expects. Each corner gets the same value for x and y.
     */
    private float[] cornerRadii;
    /**
     * Set to -1 when the attribute is absent. It is used only when hasGradientCenter is true,
     * which requires both X and Y.
     */
    private float gradientCenterX;
    private float gradientCenterY;
    /**
     * Null unless both start and end colors are set on API 16 or later; when set, it holds two or
     * three colors.
     */
    private int[] gradientColors;
    private float gradientRadius;
    private int gradientType;
    /**
     * Null unless a linear gradient with an angle was given on API 16 or later.
     */
    private GradientDrawable.Orientation orientation;
    private boolean useLevel;
    /**
     * Null unless all four padding attributes are present. The same Rect instance is set on every
     * drawable that build produces, so all of them share it.
     */
    private Rect padding;
    private float width;
    private float height;
    /**
     * True only when both size width and size height are present; a single dimension alone is
     * ignored.
     */
    private boolean hasSize;
    private boolean hasGradientCenter;

    private ColorStateList strokeColor;
    /**
     * A stroke is drawn only when this value is above 0.
     */
    private float strokeWidth;
    private float dashWidth;
    private float dashGap;

    /**
     * Lists each state followed by its negation. Below API 21, each entry becomes a one-state spec
     * with its own drawable, added in this order.
     */
    private int[] stateSet = new int[]{
            android.R.attr.state_enabled, -android.R.attr.state_enabled,
            android.R.attr.state_focused, -android.R.attr.state_focused,
            android.R.attr.state_checked, -android.R.attr.state_checked,
            android.R.attr.state_selected, -android.R.attr.state_selected,
            android.R.attr.state_pressed, -android.R.attr.state_pressed,
    };

    /**
     * cornerRadii and padding must be allocated before readAttributes, which writes into them. The
     * other defaults set here are overwritten there.
     */
    ShapeDrawableCreator(TypedArray attrs) {
        cornerRadii = new float[8];
        gradientType = 0;
        gradientRadius = 0;
        strokeWidth = -1;
        //中性padding
        padding = new Rect();

        //由属性集解析属性并赋值
        readAttributes(attrs);
    }

    /**
     * 解析属性集属性
     */
    private void readAttributes(TypedArray attrs) {
        //形状
        shape = attrs.getInt(R.styleable.AttributeView_attr_shape, GradientDrawable.RECTANGLE);
        //填充
        solidColor = attrs.getColorStateList(R.styleable.AttributeView_attr_solid_color);
        //四周圆角
        cornerRadius = attrs.getDimension(R.styleable.AttributeView_attr_corners_radius, 0);

        // Bottom-left fills indexes 6 and 7, its x and y radii. Corners without an attribute keep
        // 0.
        cornerRadii[6] = attrs.getDimension(R.styleable.AttributeView_attr_corners_bottomLeftRadius, 0);
        cornerRadii[7] = attrs.getDimension(R.styleable.AttributeView_attr_corners_bottomLeftRadius, 0);

        cornerRadii[4] = attrs.getDimension(R.styleable.AttributeView_attr_corners_bottomRightRadius, 0);
        cornerRadii[5] = attrs.getDimension(R.styleable.AttributeView_attr_corners_bottomRightRadius, 0);

        cornerRadii[0] = attrs.getDimension(R.styleable.AttributeView_attr_corners_topLeftRadius, 0);
        cornerRadii[1] = attrs.getDimension(R.styleable.AttributeView_attr_corners_topLeftRadius, 0);

        cornerRadii[2] = attrs.getDimension(R.styleable.AttributeView_attr_corners_topRightRadius, 0);
        cornerRadii[3] = attrs.getDimension(R.styleable.AttributeView_attr_corners_topRightRadius, 0);

        //渐变属性
        //中心点
        gradientCenterX = attrs.getFloat(R.styleable.AttributeView_attr_gradient_centerX, -1);
        gradientCenterY = attrs.getFloat(R.styleable.AttributeView_attr_gradient_centerY, -1);
        // Defaults to 0, but the gradient colors are used only when hasValue confirms the
        // attribute is present.
        int centerColor = attrs.getColor(R.styleable.AttributeView_attr_gradient_centerColor, 0);
        int endColor = attrs.getColor(R.styleable.AttributeView_attr_gradient_endColor, 0);
        int startColor = attrs.getColor(R.styleable.AttributeView_attr_gradient_startColor, 0);
        // The angle is read in degrees and turned into an orientation below.
        int gradientAngle = attrs.getInteger(R.styleable.AttributeView_attr_gradient_angle, 0);
        gradientRadius = attrs.getDimension(R.styleable.AttributeView_attr_gradient_gradientRadius, 0);
        // The value 0 is GradientDrawable.LINEAR_GRADIENT, the only type for which the angle is
        // converted.
        gradientType = attrs.getInt(R.styleable.AttributeView_attr_gradient_type, 0);
        useLevel = attrs.getBoolean(R.styleable.AttributeView_attr_gradient_useLevel, false);
        //padding
        padding.left = (int) attrs.getDimension(R.styleable.AttributeView_attr_padding_left, 0);
        padding.top = (int) attrs.getDimension(R.styleable.AttributeView_attr_padding_top, 0);
        padding.right = (int) attrs.getDimension(R.styleable.AttributeView_attr_padding_right, 0);
        padding.bottom = (int) attrs.getDimension(R.styleable.AttributeView_attr_padding_bottom, 0);
        //大小
        width = attrs.getDimension(R.styleable.AttributeView_attr_size_width, 0);
        height = attrs.getDimension(R.styleable.AttributeView_attr_size_height, 0);

        //描边
        strokeWidth = attrs.getDimension(R.styleable.AttributeView_attr_stroke_width, 0);
        // Null when absent, in which case no stroke is set whatever the width.
        strokeColor = attrs.getColorStateList(R.styleable.AttributeView_attr_stroke_color);
        //虚线
        dashWidth = attrs.getDimension(R.styleable.AttributeView_attr_stroke_dashWidth, 0);
        dashGap = attrs.getDimension(R.styleable.AttributeView_attr_stroke_dashGap, 0);
        //处理color解析
        if (attrs.hasValue(R.styleable.AttributeView_attr_gradient_startColor)
                && attrs.hasValue(R.styleable.AttributeView_attr_gradient_endColor)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // With a center color the gradient has three stops, start, center and end; without it,
            // two.
            if (attrs.hasValue(R.styleable.AttributeView_attr_gradient_centerColor)) {
                gradientColors = new int[]{startColor, centerColor, endColor};
            } else {
                gradientColors = new int[]{startColor, endColor};
            }
        }
        //处理大小Size
        hasSize = attrs.hasValue(R.styleable.AttributeView_attr_size_width)
                && attrs.hasValue(R.styleable.AttributeView_attr_size_height);
        //业务：中心点
        hasGradientCenter = attrs.hasValue(R.styleable.AttributeView_attr_gradient_centerX)
                && attrs.hasValue(R.styleable.AttributeView_attr_gradient_centerY);
        //业务：转化angle
        if (gradientType == 0
                && attrs.hasValue(R.styleable.AttributeView_attr_gradient_angle)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Only multiples of 45 from 0 to 315 match a case. For example, 450 becomes 90 and
            // maps to BOTTOM_TOP, while 30, or a negative remainder such as -90, keeps the
            // LEFT_RIGHT default.
            gradientAngle = gradientAngle % 360;
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
            switch (gradientAngle) {
                case  0:
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                    break;
                case 45:
                    orientation = GradientDrawable.Orientation.BL_TR;
                    break;
                case 90:
                    orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                    break;
                case 135:
                    orientation = GradientDrawable.Orientation.BR_TL;
                    break;
                case 180:
                    orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                    break;
                case 225:
                    orientation = GradientDrawable.Orientation.TR_BL;
                    break;
                case 270:
                    orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                    break;
                case 315:
                    orientation = GradientDrawable.Orientation.TL_BR;
                    break;
            }
        }
        // Padding is all or nothing: if any side is missing, build sets no padding at all instead
        // of using zeros for the missing sides.
        if (!(attrs.hasValue(R.styleable.AttributeView_attr_padding_left)
                && attrs.hasValue(R.styleable.AttributeView_attr_padding_top)
                && attrs.hasValue(R.styleable.AttributeView_attr_padding_right)
                && attrs.hasValue(R.styleable.AttributeView_attr_padding_bottom))) {
            padding = null;
        }
    }

    /**
     * Creates a new GradientDrawable on each call; buildDrawable relies on this when it needs one
     * drawable per state.
     */
    public GradientDrawable build() {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(shape);
        gradientDrawable.setCornerRadius(cornerRadius);
        // setCornerRadii runs after setCornerRadius, so when any per-corner radius is non-zero,
        // the per-corner radii take precedence over the uniform radius.
        if (hasNonZero(cornerRadii)) {
            gradientDrawable.setCornerRadii(cornerRadii);
        }
        if (hasSize) {
            // Sizes are truncated to ints, so 10.7 becomes 10.
            gradientDrawable.setSize((int) width, (int) height);
        }
        //填充色
        if (solidColor != null && !solidColor.isStateful()) {
            gradientDrawable.setColor(solidColor.getDefaultColor());
        }
        //stroke颜色
        if (strokeWidth > 0 && strokeColor != null && !strokeColor.isStateful()) {
            gradientDrawable.setStroke((int) strokeWidth,
                    strokeColor.getDefaultColor(),
                    dashWidth, dashGap);
        }
        if (hasGradientCenter) {
            gradientDrawable.setGradientCenter(gradientCenterX, gradientCenterY);
        }
        if (gradientColors != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.setColors(gradientColors);
        }
        gradientDrawable.setGradientRadius(gradientRadius);
        gradientDrawable.setGradientType(gradientType);
        if (orientation != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.setOrientation(orientation);
        }
        //设置drawable是否使用android:level控制切换
        gradientDrawable.setUseLevel(useLevel);
        // 通过反射设置mPadding
        if (padding != null) {
            Field mPaddingField;
            try {
                // getDeclaredField looks only at GradientDrawable's own fields. If the field is
                // missing or cannot be accessed, the error is printed and the drawable is returned
                // without the padding.
                mPaddingField = gradientDrawable.getClass().getDeclaredField("mPadding");
                mPaddingField.setAccessible(true);
                mPaddingField.set(gradientDrawable, padding);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return gradientDrawable;
    }

    /**
     * 使用属性集的属性java代码声明Drawabe
     * <p>
     * 若Shape属性集存在状态集色值且操作系统API<21版本将使用{@link StateListDrawable}{@link ShapeDrawableCreator#stateSet}
     *
     * @return 动态shape drawable
     */
    public Drawable buildDrawable() {
        // The base drawable carries every non-stateful setting; only the stateful colors are added
        // below.
        GradientDrawable gradientDrawable = build();
        if (!hasStatefulColor()) {
            return gradientDrawable;
        }
        // From API 21, GradientDrawable accepts ColorStateList colors directly, so a single
        // drawable follows state changes itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (solidColor != null) {
                gradientDrawable.setColor(solidColor);
            }
            // The stroke needs a positive width here too, so a stroke color given without a width
            // draws nothing.
            if (strokeWidth > 0 && strokeColor != null) {
                gradientDrawable.setStroke((int) strokeWidth, strokeColor, dashWidth, dashGap);
            }
            return gradientDrawable;
        }
        // Below API 21, builds one drawable per stateSet entry. Each resolves its colors for that
        // single state, falling back to the list's default color when nothing matches.
        StateListDrawable stateListDrawable = new StateListDrawable();
        for (int status : stateSet) {
            int[] states = new int[]{status};
            GradientDrawable stateDrawable = build();
            int color;
            if (solidColor != null) {
                color = solidColor.getColorForState(states, solidColor.getDefaultColor());
                stateDrawable.setColor(color);
            }
            if (strokeWidth > 0 && strokeColor != null) {
                color = strokeColor.getColorForState(states, strokeColor.getDefaultColor());
                stateDrawable.setStroke((int) strokeWidth, color, dashWidth, dashGap);
            }
            // StateListDrawable picks the first entry whose spec matches the view's state, so the
            // order of stateSet decides which entry wins.
            stateListDrawable.addState(states, stateDrawable);
        }
        return stateListDrawable;
    }

    /**
     * True when the solid or stroke color list is stateful. If both are null, the result is false.
     */
    private boolean hasStatefulColor() {
        if (solidColor == null && strokeColor == null) {
            return false;
        }
        int count = 0;
        if (solidColor != null && solidColor.isStateful()) {
            count++;
        }
        if (strokeColor != null && strokeColor.isStateful()) {
            count++;
        }
        return count != 0;
    }

    /**
     * Returns true as soon as any value is non-zero; an empty array gives false.
     */
    private boolean hasNonZero(float[] values) {
        boolean hasNonZero = false;
        for (float value : values) {
            if (value != 0) {
                hasNonZero = true;
                break;
            }
        }
        return hasNonZero;
    }
}
