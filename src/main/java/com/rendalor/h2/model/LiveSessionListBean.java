/*
 * Wraps a JSON array of live sessions found under the key list.
 */
package com.rendalor.h2.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LiveSessionListBean implements Serializable {
    public ArrayList<LiveSessionBean> list;
}
