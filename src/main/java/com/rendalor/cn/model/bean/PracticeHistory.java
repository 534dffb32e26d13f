/*
 * Holds one practice history record from the server, with timing, completion and program fields
 * mostly kept as strings; is_title starts at 0.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class PracticeHistory implements Serializable {

    public int is_title = 0;

    public String upload_time;
    public String days;
    public String end_time;
    public String start_time;
    public int is_done;
    public String program_name;
    public String done_users;
    public String program_id;
    public String energy; //卡路里	String	卡路里
    public int activity_practice_status; //是否为活动练习课
}
