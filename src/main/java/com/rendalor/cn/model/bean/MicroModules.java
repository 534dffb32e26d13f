/*
 * Serializable pair of optional modules, each carrying only a URL and a title.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;

public class MicroModules implements Serializable {

    public Module forumActivity;
    public Module challenge;

    public static class Module implements Serializable {
        public String url;
        public String title;
    }
}
