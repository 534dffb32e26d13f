package com.rendalor.h2.model

/**
 * When a user last closed the VIP reminder with the given tip id; 0 means never closed.
 */
data class VipRemindBean(var uid: String, var id: Int, var closeTime: Long)
