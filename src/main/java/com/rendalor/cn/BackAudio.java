/*
 * Holds a single static BackAudio reference and no behaviour.
 */
package com.rendalor.cn;

public class BackAudio
{
	static BackAudio backAudio;
}
