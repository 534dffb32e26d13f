/*
 * Empty marker type for objects stored in CallbackHolder.
 */
package com.dravanex.heightscale.callback;

public interface Callback {
}
