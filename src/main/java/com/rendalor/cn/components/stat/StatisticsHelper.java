package com.rendalor.cn.components.stat;

/** StatTracker under the name that some screens import. */
public class StatisticsHelper extends StatTracker {
}
