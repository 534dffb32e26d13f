package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * The answer for a topic's page: status 1 with the topic's head and its posts.
 */
public class TopicDetailResponseBean implements Serializable {
    private int status;
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean extends TopicDetailResultBean {
    }
}
