/*
 * Holds the status string returned after deleting a post.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class DeletePostBean implements Serializable {

    /**
     * status : deleted
     */
    public String status;
}
