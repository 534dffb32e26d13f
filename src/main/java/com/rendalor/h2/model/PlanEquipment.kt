/*
 * Equipment list tagged with a resource id and type; none has a default.
 */
package com.rendalor.h2.model

import java.io.Serializable

data class PlanEquipment(
    val equipmentList: List<Equipment>,
    val resourceId: Int,
    val resourceType: Int
) : Serializable
