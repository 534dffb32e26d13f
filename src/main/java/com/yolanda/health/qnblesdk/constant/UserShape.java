/*
 * Enumerates body shape choices with a Chinese label and an integer value from 0 to 4, read
 * through getValue; the label has no getter.
 */
package com.yolanda.health.qnblesdk.constant;

public enum UserShape {

    SHAPE_NONE("未选择体型", 0),
    SHAPE_SLIM("纤瘦、苗条型", 1),
    SHAPE_NORMAL("匀称、标准型", 2),
    SHAPE_STRONG("健美肌肉型", 3),
    SHAPE_PLIM("丰满、超重型", 4);

    private String label;
    private int value;

    UserShape(String label, int value) {
        this.label = label;
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
