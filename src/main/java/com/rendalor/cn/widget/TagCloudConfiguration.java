/*
 * Reads the tag-cloud attributes into fields: column spacing (default 5 px), line spacing (default
 * 10 px), maximum lines (default 3) and the single-line flag (default false). The finally block
 * recycles the TypedArray even if a read throws.
 */
package com.rendalor.cn.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.rendalor.cn.R;

@SuppressWarnings("javadoc")
public class TagCloudConfiguration
{
    
	/**
	 * The spacings are package-private, so other classes in this package can read them directly.
	 */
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
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagCloudLayout);
        try
        {
            horizontalSpacing = a.getDimensionPixelSize(
                R.styleable.TagCloudLayout_tcl_columnSpacing, 5);
            verticalSpacing = a
                .getDimensionPixelSize(R.styleable.TagCloudLayout_tcl_lineSpacing, 10);
            maxLines = a.getInteger(R.styleable.TagCloudLayout_tcl_tagMaxLines, 3);
            singleLine = a.getBoolean(R.styleable.TagCloudLayout_tcl_singleLine, false);
        }
        finally
        {
            a.recycle();
        }
    }
}
