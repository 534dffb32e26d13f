/*
 * Message-id generator plus string constants for a chat message's send status, source and type,
 * grouped by source-only annotations that leave nothing at runtime.
 */
package com.rendalor.cn.model;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Random;

public class CustomServiceMessage implements Serializable {
    public static final String SUCCESS = "success";
    public static final String SENDING = "sending";
    public static final String FAILE = "faile";

    public static final String CATEGORYID_DEFAULT = "-1";

    @Retention(RetentionPolicy.SOURCE)
    public @interface SendMessageStatus {

    }

    public static final String TRAINING="3";
    public static final String STADIUM="2";
    public static final String PERSONAL="1";
    public static final String STORE="5";
    public static final String OFFLINE="4";
    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageFrom{
    }

    /**
     * These type codes reuse digits from the source codes above, e.g. "4" is both OFFLINE and
     * OFFLINE_CUSTOM, so a value alone doesn't tell its group.
     */
    public static final String OFFLINE_CUSTOM="4";
    public static final String STORE_CUSTOM="2";
    public static final String PERSONAL_CUSTOM="1";
    public static final String OFFLINE_STADIUM="5";
    public static final String O2_CUSTOM="3";

    @Retention(RetentionPolicy.SOURCE)
    public @interface MessageType{

    }

    /**
     * The id is the millisecond timestamp followed by a random number, so ids made within the
     * same millisecond still differ.
     */
    public static String getMsgId() {
        Random random =new Random();
        // The empty string turns the sum into concatenation; nextInt may be negative, so timestamp
        // 1000 and random -42 give "1000-42".
        return  System.currentTimeMillis() + "" + random.nextInt();
    }
}
