/*
 * Rotates a view about its X, Y or Z axis with a Camera, moving the angle from startDegrees to
 * endDegrees as the interpolated time goes from 0 to 1. The constructor reads the angles, axis and
 * pivot from XML attributes. Each pivot may be absolute, a fraction of the view, or a fraction of
 * its parent. initialize resolves the pivot to pixels and creates the Camera, so it must run
 * before applyTransformation, which builds each frame's matrix around that pivot.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.rendalor.cn.R;

/**
 *
 * An animation that rotates the view around the X, Y or Z axis between two specified angles,
 * about a configurable pivot point.
 * 
 */
public class Rotate3dAnimation extends Animation 
{
    private float startDegrees;
    private float endDegrees;
    private float pivotX;
    private float pivotY;
    private int axis; // 旋转轴,0,1,2,代表x,y,z 轴
    private Camera camera;
    
    /**
     * A pivot type (ABSOLUTE, RELATIVE_TO_SELF or RELATIVE_TO_PARENT) paired with its number, as
     * returned by parseValue.
     */
    protected static final class AnimValue
    {
    	/**
    	 * 值类型
    	 */
    	public int type;
    	/**
    	 * 值大小
    	 */
    	public float value;
    }
    
    
    private int fromXType = ABSOLUTE;
    private int fromYType = ABSOLUTE;
    private float fromXValue = 0.0f;
    private float fromYValue = 0.0f;
    
    public Rotate3dAnimation(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Rotate3dAnimation);
        startDegrees= a.getFloat(R.styleable.Rotate3dAnimation_r3d_degreesFrom, 0.0f);
        endDegrees = a.getFloat(R.styleable.Rotate3dAnimation_r3d_degreesTo, 0.0f);
        axis = a.getInt(R.styleable.Rotate3dAnimation_r3d_axis, 0);
        AnimValue value = parseValue(a.peekValue(R.styleable.Rotate3dAnimation_r3d_pivotX));
        fromXType = value.type;
        fromXValue = value.value;
        value = parseValue(a.peekValue(R.styleable.Rotate3dAnimation_r3d_pivotY));
        fromYType = value.type;
        fromYValue = value.value;
        a.recycle();
        // Absolute pivots are set at once; relative ones stay 0 until initialize resolves them
        // against the sizes.
        if (fromXType == ABSOLUTE)
        	pivotX= fromXValue;
        if (fromYType == ABSOLUTE)
        	pivotY=fromYValue;
    }
    
    /**
     * A missing attribute gives absolute 0. A fraction is relative to the parent when its unit is
     * a parent fraction and relative to the view otherwise; complexToFloat yields 0.5 for 50%.
     * Floats and integers are absolute, and any other type gives absolute 0.
     */
    private static AnimValue parseValue(TypedValue value){
    	AnimValue animValue = new AnimValue();
        if (value == null) {
            animValue.type = ABSOLUTE;
            animValue.value = 0;
        } else {
            if (value.type == TypedValue.TYPE_FRACTION) {
            	animValue.type = (value.data & TypedValue.COMPLEX_UNIT_MASK) ==
                    TypedValue.COMPLEX_UNIT_FRACTION_PARENT ? RELATIVE_TO_PARENT : RELATIVE_TO_SELF;
            	animValue.value = TypedValue.complexToFloat(value.data);
            } else if (value.type == TypedValue.TYPE_FLOAT){
            	animValue.type = ABSOLUTE;
            	animValue.value = value.getFloat();
            } else if (value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            	animValue.type = ABSOLUTE;
            	animValue.value = value.data;
            } else {
            	animValue.type = ABSOLUTE;
            	animValue.value = 0.0f;
            }
        }
        return animValue;
    }
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        camera= new Camera();
        // resolveSize converts the pivot to pixels: RELATIVE_TO_SELF 0.5 on a 200 px wide view
        // gives pivotX 100.
        pivotX = resolveSize(fromXType, fromXValue, width, parentWidth);
        pivotY = resolveSize(fromYType, fromYValue, height, parentHeight);
    }
    /**
     * 重写父类方法,旋转
     */
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
    	//旋转角度
        float degrees = startDegrees + ((endDegrees - startDegrees) * interpolatedTime);
        final Matrix matrix = t.getMatrix();
        // 变换前要保存,否则无效
        camera.save();
        // Any axis value other than 0, 1 or 2 leaves the camera unrotated, so the frame gets no
        // rotation.
        switch (axis) {
		case 0:
			camera.rotateX(degrees);
			break;
		case 1:
			camera.rotateY(degrees);
			break;
		case 2:
			camera.rotateZ(degrees);
			break;
		default:
			break;
		}
        
        // Copies the camera's rotation into this frame's matrix; restore then clears it, so every
        // frame starts from an unrotated camera.
        camera.getMatrix(matrix);
        camera.restore();
        
        // Shifting by the negative pivot before the rotation and back after it makes the view turn
        // about the pivot instead of its top-left corner. With pivot (100, 50), that point is
        // moved to the origin, rotated, and moved back.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
