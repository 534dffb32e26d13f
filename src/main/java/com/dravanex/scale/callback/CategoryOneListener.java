package com.dravanex.scale.callback;

/**
 * Marks the measurer of a category-one (Wi-Fi) scale, which also takes the Wi-Fi set-up.
 */
public interface CategoryOneListener {
}
