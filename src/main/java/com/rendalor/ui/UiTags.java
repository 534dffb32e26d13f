/*
 * Holds a private string constant intended as a log tag for the UI package.
 */
package com.rendalor.ui;

/**
 * UI的日志TAG
 *
 */
public class UiTags
{
    private static final String TAG = "com.rendalor.ui.b";
}
