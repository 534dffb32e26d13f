/*
 * Holds a named list of images with their width and height. hasData is true only when the list is
 * non-null and non-empty.
 */
package com.rendalor.cn.model.bean;

import java.io.Serializable;
import java.util.List;

public class OpenFree implements Serializable {

    public String list_name;

    public List<Difference> list;

    public int type;

    public int has_more;

    public boolean hasData(){
        return !(list == null || list.isEmpty());
    }

    public class Difference implements Serializable{

        public int width;

        public int height;

        public String image;
    }
}
