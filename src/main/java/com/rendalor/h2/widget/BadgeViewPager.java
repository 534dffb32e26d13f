/*
 * ViewPager subclass that adds no behaviour and offers the code and XML constructors, so layouts
 * can name it directly.
 */
package com.rendalor.h2.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class BadgeViewPager extends ViewPager {

  public BadgeViewPager(@NonNull Context context) {
    super(context);
  }

  public BadgeViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }
}
