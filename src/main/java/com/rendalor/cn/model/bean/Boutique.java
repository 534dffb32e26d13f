package com.rendalor.cn.model.bean;

import java.io.Serializable;

/**
 * A community column: its id, title, logo and description, as kept in the boutique table.
 */
public class Boutique implements Serializable {
    private String columnId;
    private String title;
    private String logo;
    private String desc;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
