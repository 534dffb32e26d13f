/*
 * Millisecond durations for time units, with -1 marking an invalid value.
 */
package com.tools;

public interface ITimeUnit {
	long INVALID = -1;
	long SECOND = 1 * 1000;
	long MINUTE = 60 * SECOND;
	long HOUR = 60 * MINUTE;
	long DAY = 24 * HOUR;
}
