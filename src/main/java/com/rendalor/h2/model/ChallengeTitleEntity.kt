/*
 * Holds a single mutable title that defaults to an empty string and can be reassigned.
 */
package com.rendalor.h2.model

data class ChallengeTitleEntity (
    var title: String = ""
)
