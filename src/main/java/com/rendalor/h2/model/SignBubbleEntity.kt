/*
 * Mutable holder pairing a watch count with a timestamp value.
 */
package com.rendalor.h2.model

class SignBubbleEntity(var watchCount: Int, var timeStamp: Long)
