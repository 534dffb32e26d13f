/*
 * Wraps the user's joined activities as a list of UserActiveBean records.
 */
package com.rendalor.h2.model;

import java.io.Serializable;
import java.util.List;

public class UserJoinActiveBean implements Serializable {
    public List<UserActiveBean> userActivityList;
}
