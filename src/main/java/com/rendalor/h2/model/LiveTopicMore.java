/*
 * An empty Serializable type with no fields or behaviour of its own.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

public class LiveTopicMore implements Serializable {
}
