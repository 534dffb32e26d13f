/*
 * Serializable holder for one boolean flag, is_o2_old_student, which defaults to false.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class OnlineTrainOldUser implements Serializable {
    public boolean is_o2_old_student;
}
