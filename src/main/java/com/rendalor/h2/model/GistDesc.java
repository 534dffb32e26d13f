/*
 * Holds one title and description pair, with a flag for the last entry.
 */
package com.rendalor.h2.model;

import java.io.Serializable;

public class GistDesc implements Serializable {
    public String title;
    public String desc;
    public boolean isLast;//最后一句给个特殊的样式
}
