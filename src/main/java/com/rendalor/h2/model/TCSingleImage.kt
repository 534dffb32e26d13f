/*
 * Wraps a single-image content block as a TrainingCampParent.
 */
package com.rendalor.h2.model

data class TCSingleImage(
    val content: TCSingleImageContent = TCSingleImageContent()
) : TrainingCampParent()
