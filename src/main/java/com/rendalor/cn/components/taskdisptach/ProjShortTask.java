package com.rendalor.cn.components.taskdisptach;

/** A short piece of background work (com.fensario.net.ordinal.ProjShortTask) under the package some screens import. */
public abstract class ProjShortTask extends com.fensario.net.ordinal.ProjShortTask {
}
