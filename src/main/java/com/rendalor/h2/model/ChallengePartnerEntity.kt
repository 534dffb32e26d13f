/*
 * Wraps one mutable title string, empty by default, with no Gson key mapping.
 */
package com.rendalor.h2.model

data class ChallengePartnerEntity(
    var title: String = ""
)
