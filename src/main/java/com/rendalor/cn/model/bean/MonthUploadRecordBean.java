/*
 * Serializable list of upload time points held in a range list.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MonthUploadRecordBean  implements Serializable{
    public ArrayList<UploadTime> range;
    public class UploadTime implements Serializable {
        public long time;
    }
}
