/*
 * Plain data holder for one assessment record: its id, name, date, result, type, target user and a
 * version flag.
 */
package com.rendalor.h2.model;

public class AbilityMeasure {
    public String assess_date;
    public String assess_id;
    public String assess_name;
    public String assess_result;
    public int assess_type;
    public String to_user_id;
    public boolean is_new_version_body_assess;
}
