package com.pelvitix.fragment;

/**
 * One collected action of the action library: its id (sent on as the "actionid" extra), title
 * and image address.
 */
public class ActionLibData {
    private String id;
    private String title;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
