/*
 * Carries a partner's activity flag, index and status as mutable fields callers can change after
 * parsing.
 */
package com.rendalor.h2.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class PartnerInfo(
    @SerializedName("activity_going") var activityGoing: Boolean = false,
    @SerializedName("partner_index") var partnerIndex: Int = 0,
    @SerializedName("partner_status") var partnerStatus: Int = 0,
) : Serializable
