/*
 * Wraps one TcImageTextContent as a TrainingCampParent subtype.
 */
package com.rendalor.h2.model

data class TcImageText(val content: TcImageTextContent = TcImageTextContent()) : TrainingCampParent()
