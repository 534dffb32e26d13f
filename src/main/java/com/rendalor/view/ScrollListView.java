/*
 * An empty class with no fields or methods.
 */
package com.rendalor.view;

public class ScrollListView
{
}
