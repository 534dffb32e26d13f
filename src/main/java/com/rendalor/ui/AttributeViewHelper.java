/*
 * Applies styled attributes from a TypedArray to Android views. applyToView builds a shape
 * drawable through DrawableCreatorFactory and hands the creator to views that implement
 * DrawableCreatable. It then installs the drawable as the background, inset when a stroke position
 * is given. applyCompoundDrawables resizes a TextView's four compound drawables, and
 * applyImageTint tints an ImageView's drawable. applyToView recycles the array, so the other two
 * methods must read the same array before it is called.
 */
package com.rendalor.ui;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.rendalor.ui.shape.DrawableBounds;
import com.rendalor.ui.shape.DrawableCreatorFactory;
import com.rendalor.ui.shape.ShapeDrawableCreator;

public class AttributeViewHelper
{

    /**
     * 对自定义View应用自定义属性
     * <p>
     * View应当实现DrawableCreatable接口
     *
     * @param attrs 自定义属性集
     * @param view  自定义View实例
     * @return 若view或attrs为null则返回null，否则返回view
     */
    public static View applyToView(TypedArray attrs, View view)
    {
        // Null input returns null instead of throwing. This return comes before the try block, so
        // the array is not recycled on this path.
        if(view == null || attrs == null)
        {
            return null;
        }
        //使用attrs初始化Shape(的属性)
        try
        {
            // An empty attribute set skips all drawable work. The return still passes through
            // finally, so the array is recycled here too.
            if(attrs.getIndexCount() == 0)
            {
                return view;
            }
            ShapeDrawableCreator creator = DrawableCreatorFactory.create(attrs);
            // Only views that implement DrawableCreatable keep the creator, but every view still
            // gets the background below.
            if(view instanceof DrawableCreatable)
            {
                DrawableCreatable creatable = (DrawableCreatable) view;
                //设置Shape到View
                creatable.setDrawableCreator(creator);
            }
            //使用Shape装饰View的背景图
            //这里不使用GradientDrawable而使用包装后的Drawable(加入对stroke的部分支持)
            Drawable drawable = creator.buildDrawable();
            // The drawable may be a GradientDrawable or, below API 21 with stateful colors, a
            // StateListDrawable; either one is wrapped the same way.
            applyStrokeBackground(drawable, view, attrs);
        }
        catch(Exception e)
        {
            // A failure while reading attributes or building is printed, and the view is returned.
            // Settings applied before the failure stay in place.
            e.printStackTrace();
            return view;
        }
        finally
        {
            // Recycling here covers the normal path, the early return and the exception path
            // alike.
            attrs.recycle();
        }
        return view;
    }


    /**
     * Reads a width and height for each compound slot in TextView's left, top, right, bottom order
     * and resizes the existing drawables. A dimension left at 0 falls back to the drawable's
     * intrinsic size. Views that are not TextViews are ignored, and this method does not recycle
     * the array.
     */
    public static void applyCompoundDrawables(TypedArray attrs, View view)
    {
        Drawable[] compoundDrawables = null;
        if(view instanceof TextView)
        {
            compoundDrawables = ((TextView) view).getCompoundDrawables();
        }
        if(compoundDrawables == null)
        {
            return;
        }
        int[] compoundDrawablesTints = {};
        DrawableBounds[] compoundBounds = new DrawableBounds[4];
        compoundBounds[0] = new DrawableBounds();
        compoundBounds[0].width = attrs.getDimension(R.styleable.AttributeView_attr_drawable_left_width, 0);
        compoundBounds[0].height = attrs.getDimension(R.styleable.AttributeView_attr_drawable_left_height, 0);
        compoundBounds[1] = new DrawableBounds();
        compoundBounds[1].width = attrs.getDimension(R.styleable.AttributeView_attr_drawable_top_width, 0);
        compoundBounds[1].height = attrs.getDimension(R.styleable.AttributeView_attr_drawable_top_height, 0);
        compoundBounds[2] = new DrawableBounds();
        compoundBounds[2].width = attrs.getDimension(R.styleable.AttributeView_attr_drawable_right_width, 0);
        compoundBounds[2].height = attrs.getDimension(R.styleable.AttributeView_attr_drawable_right_height, 0);
        compoundBounds[3] = new DrawableBounds();
        compoundBounds[3].width = attrs.getDimension(R.styleable.AttributeView_attr_drawable_bottom_width, 0);
        compoundBounds[3].height = attrs.getDimension(R.styleable.AttributeView_attr_drawable_bottom_height, 0);

        // Bounds must be set before setCompoundDrawables, which uses each drawable's current
        // bounds as given. For example, a left width of 24 with no height gives bounds 0, 0, 24,
        // intrinsicHeight.
        applyCompoundBounds(compoundBounds, compoundDrawables);
        ((TextView) view).setCompoundDrawables(
                compoundDrawables[0],
                compoundDrawables[1],
                compoundDrawables[2],
                compoundDrawables[3]);
        applyTints(compoundDrawables, compoundDrawablesTints);
    }

    /**
     * Pairs bounds and drawables by index. Arrays of different lengths are ignored entirely, and a
     * null entry on either side skips only that slot.
     */
    private static void applyCompoundBounds(DrawableBounds[] bounds, Drawable[] drawables)
    {
        if(bounds == null || drawables == null)
        {
            return;
        }
        if(bounds.length != drawables.length)
        {
            return;
        }
        for(int i = 0; i < bounds.length; i++)
        {
            DrawableBounds bound = bounds[i];
            Drawable drawable = drawables[i];
            if(bound == null || drawable == null)
            {
                continue;
            }
            bound.applyBounds(drawable);
        }
    }

    /**
     * A tint of 0, which is also the value when the attribute is absent, leaves the drawable
     * untouched because applyTint treats 0 as no tint.
     */
    public static void applyImageTint(TypedArray attrs, View view)
    {
        Drawable drawable = null;
        if(view instanceof ImageView)
        {
            drawable = ((ImageView) view).getDrawable();
        }
        if(drawable == null)
        {
            return;
        }
        applyTint(drawable, attrs.getColor(R.styleable.AttributeView_attr_src_tint, 0));
    }

    /**
     * 模拟实现描边
     */
    @SuppressWarnings("deprecation")
    private static void applyStrokeBackground(Drawable backgroundDrawable, View view, TypedArray attrs)
    {
        // The inset runs only when both stroke width and stroke position are given. Otherwise the
        // creator's drawable becomes the background unchanged.
        if(attrs.hasValue(R.styleable.AttributeView_attr_stroke_width) && attrs.hasValue(R.styleable.AttributeView_attr_stroke_position))
        {
            float width = attrs.getDimension(R.styleable.AttributeView_attr_stroke_width, 0);
            int position = attrs.getInt(R.styleable.AttributeView_attr_stroke_position, 0);
            //位标记：2左，4上，8右，16下
            float left = isFlagSet(position, 2) ? width : -width;
            float top = isFlagSet(position, 4) ? width : -width;
            float right = isFlagSet(position, 8) ? width : -width;
            float bottom = isFlagSet(position, 16) ? width : -width;
            backgroundDrawable = new LayerDrawable(new Drawable[]{backgroundDrawable});
            ((LayerDrawable) backgroundDrawable).setLayerInset(0, (int) left, (int) top, (int) right, (int) bottom);
        }
        // View.setBackground exists only from API 16. Older versions need the deprecated
        // setBackgroundDrawable, which is why the warning is suppressed.
        if(Build.VERSION.SDK_INT >= 16)
        {
            view.setBackground(backgroundDrawable);
        }
        else
        {
            view.setBackgroundDrawable(backgroundDrawable);
        }
    }

    /**
     * Pairs drawables with tints by index and stops at the shorter array. An entry with a null
     * drawable or a tint of 0 is skipped.
     */
    public static void applyTints(Drawable[] drawables, int[] tints)
    {
        if(drawables == null || tints == null)
        {
            return;
        }
        for(int i = 0; i < drawables.length && i < tints.length; i++)
        {
            applyTint(drawables[i], tints[i]);
        }
    }

    public static void applyTint(Drawable drawable, int tint)
    {
        if(drawable == null || tint == 0)
        {
            return;
        }
        // mutate gives the wrapped drawable its own state, so the tint does not spread to other
        // drawables that share the same constant state.
        DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), tint);
    }

    /**
     * 位掩码
     */
    private static boolean isFlagSet(int value, int flag)
    {
        // True only when every bit of flag is set. For value 18, flag 2 gives 18 & 2 = 2, which is
        // true, while flag 4 gives 0, which is false.
        return (value & flag) == flag;
    }

}
