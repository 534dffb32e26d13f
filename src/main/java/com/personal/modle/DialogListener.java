/*
 * Callback pair for a two-button dialog: the confirm click and the cancel click.
 */
package com.personal.modle;

public interface DialogListener {
	public void onclick();
	public void oncancel();
}
