/*
 * Wraps a single timestamp marking a finished day.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class FinishDay implements Serializable{
    public long timestamp;
}
