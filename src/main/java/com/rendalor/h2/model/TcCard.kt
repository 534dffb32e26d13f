/*
 * Wraps TcCardContent as a TrainingCampParent, defaulting to empty content.
 */
package com.rendalor.h2.model

data class TcCard(val content: TcCardContent = TcCardContent()) : TrainingCampParent()
