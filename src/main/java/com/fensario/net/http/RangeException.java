/*
 * Marker IOException subtype with no extra state, so IOException handlers also catch it.
 */
package com.fensario.net.http;

import java.io.IOException;

public class RangeException extends IOException {

	private static final long serialVersionUID = 1L;
}
