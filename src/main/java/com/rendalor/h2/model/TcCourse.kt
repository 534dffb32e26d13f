/*
 * Wraps a single TCCourseContent as a TrainingCampParent subtype.
 */
package com.rendalor.h2.model

data class TcCourse(val content: TCCourseContent = TCCourseContent()) : TrainingCampParent()
