/*
 * Declares the SCENES string constant, reached from Java through KeepWindowDataKt.
 */
@file:JvmName("KeepWindowDataKt")

package com.rendalor.h2.model

const val SCENES = "liveBroadcast"
