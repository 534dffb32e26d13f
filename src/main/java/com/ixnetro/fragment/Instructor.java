package com.ixnetro.fragment;

/**
 * A teacher of the forum's teacher grid: its id (10000 stands for the grid's "see more" cell), avatar and page
 * address.
 */
public class Instructor {
    private String instructor_id;
    private String logo;
    private String instructor_url;
    private String title;

    public String getInstructor_id() {
        return instructor_id;
    }

    public void setInstructor_id(String instructor_id) {
        this.instructor_id = instructor_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo() {
        return logo;
    }

    public String getInstructor_url() {
        return instructor_url;
    }
}
