package com.rendalor.cn.listener;

/**
 * A callback for selected item text in a Dialog.
 */
public interface OnTextSelectedListener {
  /**
   * Called when a text item on the Dialog has been selected.
   * @param positon the item index on the Dialog.
   * @param text the item text that has been selected.
   */
  void onTextSelected(int positon, String text);
}
