package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.rendalor.cn.R;

@SuppressWarnings("javadoc")
public class TagCloudConfiguration
{
    
	int horizontalSpacing;
    
    int verticalSpacing;
    
    private int maxLines;
    
    private boolean singleLine;
    
    /**
     * 从布局属性读取标签云配置
     * 
     * @param context
     * @param attrs
     */
    public TagCloudConfiguration(Context context, AttributeSet attrs)
    {
        // Indices are 0 horizontal spacing (default 5 px), 1 vertical spacing (default 10 px), 2
        // single line (default false) and 3 max lines (default 3).
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLayout);
        try
        {
            horizontalSpacing = a.getDimensionPixelSize(
                0, 5);
            verticalSpacing = a
                .getDimensionPixelSize(1, 10);
            maxLines = a.getInteger(3, 3);
            singleLine = a.getBoolean(2, false);
        }
        finally
        {
            // Recycled in finally, so a failed read still releases the array.
            a.recycle();
        }
    }
}
