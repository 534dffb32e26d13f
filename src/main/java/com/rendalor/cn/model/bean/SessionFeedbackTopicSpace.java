/*
 * Carries a flag, a source id and a source type between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the three fields in the same order
 * (boolean, string, int) because a Parcel is read back in sequence. CREATOR is the hook the
 * platform calls to rebuild instances.
 */
package com.rendalor.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionFeedbackTopicSpace implements Parcelable {

    public boolean more;
    public String sourceId;
    public int sourceType;

    public SessionFeedbackTopicSpace(boolean more, String sourceId, int sourceType) {
        this.more = more;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is stored as one byte, 1 or 0. It is read back as true for any nonzero byte.
        dest.writeByte(this.more ? (byte) 1 : (byte) 0);
        dest.writeString(this.sourceId);
        dest.writeInt(this.sourceType);
    }

    protected SessionFeedbackTopicSpace(Parcel in) {
        this.more = in.readByte() != 0;
        this.sourceId = in.readString();
        this.sourceType = in.readInt();
    }

    public static final Creator<SessionFeedbackTopicSpace> CREATOR = new Creator<SessionFeedbackTopicSpace>() {
        @Override
        public SessionFeedbackTopicSpace createFromParcel(Parcel source) {
            return new SessionFeedbackTopicSpace(source);
        }

        @Override
        public SessionFeedbackTopicSpace[] newArray(int size) {
            return new SessionFeedbackTopicSpace[size];
        }
    };
}
