/*
 * Declares an empty class with no fields or methods.
 */
package com.rendalor.h2.model;

public class GoodsBean_$$ExternalSynthetic0 {
}
