/*
 * Declares an empty public class with no fields or methods.
 */
package com.rendalor.net.tool;

public class UpdateSelfTask {
}
