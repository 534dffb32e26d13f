package com.rendalor.h2.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The start config's report settings ("report_post" of ConfigOnStart). */
public class ReportComplaints {

    public String phone;
    public String email;
    @SerializedName("type_enum")
    private List<TypeEnum> typeEnum;

    /** The kinds of violation that a report may name; an empty list when the config has none. */
    public List<TypeEnum> getTypeEnum() {
        if (typeEnum == null) {
            typeEnum = new ArrayList<>();
        }
        return typeEnum;
    }

    /** The clicked type becomes the only selected one. */
    public static void magicClick(TypeEnum item, List<TypeEnum> types) {
        for (TypeEnum type : types) {
            type.selected = type == item;
        }
    }

    public static class TypeEnum {
        public int type;
        public String name;
        public transient boolean selected;
    }
}
