/*
 * A CompoundButton built from a Context, adding no behaviour.
 */
package com.rendalor.cn.module.course.play

import android.content.Context
import android.widget.CompoundButton

class FromHWWatchButton(context: Context) : CompoundButton(context)
