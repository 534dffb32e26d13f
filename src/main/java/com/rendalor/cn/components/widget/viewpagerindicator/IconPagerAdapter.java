package com.rendalor.cn.components.widget.viewpagerindicator;

/**
 * Interface for a PagerAdapter to supply icons for each page.
 */
public interface IconPagerAdapter
{
	/**
	 *
	 * @param index Get the icon resource ID for the page at index
	 * @return the icon resource ID
	 */
	int getIconResId(int index);

	/**
	 * 真正的个数
	 *
	 * @return the real number of pages
	 */
	int getRealCount();
}
