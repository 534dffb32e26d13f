/*
 * Wraps the product detail that Gson reads under the key product.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

public class EquityDetailBean implements Serializable {
    public EquityCardDetail product;
}
