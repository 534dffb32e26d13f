/*
 * Carries one course's pricing and display fields and translates its seriesType into product,
 * payment and department codes.
 */
package com.rendalor.h2.model

import java.io.Serializable

data class CoursePurchase(
    var seriesType: Int = 0
) : Serializable {
    var planId = 0
    var price: Double = 0.0
    var title = ""
    var logoCover = ""
    var shareUrl = ""
    var maxPayPoints = 0

    /**
     * Only seriesType 2 and 5 are matched; any other value, including the default 0, returns -999,
     * as the payment mapping does.
     */
    fun seriesTypeToProductType(): Int {
        return when (seriesType) {
            2 -> 4//kol
            5 -> 5
            else -> -999
        }
    }

    fun seriesTypeToPaymentType(): Int {
        return when (seriesType) {
            2 -> 8//kol
            5 -> 9
            else -> -999
        }
    }

    fun seriesTypeToDepartmentType(): String {
        return when (seriesType) {
            2 -> "KOL"//kol
            5 -> "elective_course"
            else -> "NONE"
        }
    }
}
