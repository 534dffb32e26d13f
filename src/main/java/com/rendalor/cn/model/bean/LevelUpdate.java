/*
 * Describes a user level change: the update type and content, the current and next level, growth
 * values and two privilege lists. The class and its four nested types are Parcelable. Each writes
 * its fields to a Parcel and reads them back in the same order through a protected constructor
 * that its CREATOR calls. isAvailable reports whether both the update and the level info are
 * present. The privilege getters hide null lists behind empty ones.
 */
package com.rendalor.cn.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class LevelUpdate implements Parcelable {
    public LevelUpdateArray level_update_array;
    public UseLevelInfo user_level_info;
    public UserGrowInfo user_grow_info;
    /**
     * These two lists are private, unlike the other fields, so outside reads go through getters
     * that never return null.
     */
    private List<UserPrivilegeInfo> user_privilege_info;
    private List<UserPrivilegeInfo> user_new_privilege_info;

    public boolean isAvailable() {
        // Both parts must be present: e.g. a payload with level_update_array but no
        // user_level_info gives false; user_grow_info and the privilege lists are not checked.
        if (level_update_array == null) {
            return false;
        }
        return user_level_info != null;
    }

    public List<UserPrivilegeInfo> getUser_privilege_info() {
        // A null list yields a new, unsaved empty list on each call, so adding to it does not
        // change this object.
        return user_privilege_info == null ? new ArrayList<UserPrivilegeInfo>() : user_privilege_info;
    }

    public List<UserPrivilegeInfo> getUser_new_privilege_info() {
        return user_new_privilege_info == null ? new ArrayList<UserPrivilegeInfo>() : user_new_privilege_info;
    }

    /**
     * The nested types are static, so their CREATORs can build them without an enclosing
     * LevelUpdate.
     */
    public static class LevelUpdateArray implements Parcelable {
        public int level_update_type;
        public String level_update_content;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Int first, then string; the Parcel constructor below must read in this same order.
            parcel.writeInt(this.level_update_type);
            parcel.writeString(this.level_update_content);
        }

        public LevelUpdateArray() {
        }

        protected LevelUpdateArray(Parcel parcel) {
            this.level_update_type = parcel.readInt();
            this.level_update_content = parcel.readString();
        }

        public static final Creator<LevelUpdateArray> CREATOR = new Creator<LevelUpdateArray>() {
            @Override
            public LevelUpdateArray createFromParcel(Parcel parcel) {
                return new LevelUpdateArray(parcel);
            }

            @Override
            public LevelUpdateArray[] newArray(int i) {
                return new LevelUpdateArray[i];
            }
        };
    }

    /**
     * All three level values are strings, not ints, and are parcelled in declaration order.
     */
    public static class UseLevelInfo implements Parcelable {
        public String user_level;
        public String user_level_name;
        public String user_next_level;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Same order as the three reads in the Parcel constructor.
            parcel.writeString(this.user_level);
            parcel.writeString(this.user_level_name);
            parcel.writeString(this.user_next_level);
        }

        public UseLevelInfo() {
        }

        protected UseLevelInfo(Parcel parcel) {
            this.user_level = parcel.readString();
            this.user_level_name = parcel.readString();
            this.user_next_level = parcel.readString();
        }

        public static final Creator<UseLevelInfo> CREATOR = new Creator<UseLevelInfo>() {
            @Override
            public UseLevelInfo createFromParcel(Parcel parcel) {
                return new UseLevelInfo(parcel);
            }

            @Override
            public UseLevelInfo[] newArray(int i) {
                return new UseLevelInfo[i];
            }
        };
    }

    public static class UserPrivilegeInfo implements Parcelable {
        public String name;
        public String icon;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Name then icon, matching the two reads in the Parcel constructor.
            parcel.writeString(this.name);
            parcel.writeString(this.icon);
        }

        public UserPrivilegeInfo() {
        }

        protected UserPrivilegeInfo(Parcel parcel) {
            this.name = parcel.readString();
            this.icon = parcel.readString();
        }

        public static final Creator<UserPrivilegeInfo> CREATOR = new Creator<UserPrivilegeInfo>() {
            @Override
            public UserPrivilegeInfo createFromParcel(Parcel parcel) {
                return new UserPrivilegeInfo(parcel);
            }

            @Override
            public UserPrivilegeInfo[] newArray(int i) {
                return new UserPrivilegeInfo[i];
            }
        };
    }

    public static class UserGrowInfo implements Parcelable {
        /**
         * Only raw growth numbers are kept; no progress toward the next level is computed in this
         * class.
         */
        public int required_grow_min;
        public int user_grow_value;
        public int next_level_grow_min;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Three ints in declaration order, matching the Parcel constructor.
            parcel.writeInt(this.required_grow_min);
            parcel.writeInt(this.user_grow_value);
            parcel.writeInt(this.next_level_grow_min);
        }

        public UserGrowInfo() {
        }

        protected UserGrowInfo(Parcel parcel) {
            this.required_grow_min = parcel.readInt();
            this.user_grow_value = parcel.readInt();
            this.next_level_grow_min = parcel.readInt();
        }

        public static final Creator<UserGrowInfo> CREATOR = new Creator<UserGrowInfo>() {
            @Override
            public UserGrowInfo createFromParcel(Parcel parcel) {
                return new UserGrowInfo(parcel);
            }

            @Override
            public UserGrowInfo[] newArray(int i) {
                return new UserGrowInfo[i];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is update, level info, privilege list, grow info, new privilege list, so
        // grow info sits between the two lists. The Parcel constructor must read in exactly this
        // order, or each value would be read from the wrong position.
        parcel.writeParcelable(this.level_update_array, i);
        parcel.writeParcelable(this.user_level_info, i);
        // writeTypedList records a null list in a form that createTypedArrayList reads back as
        // null, so the getters still have to guard against null after unparcelling.
        parcel.writeTypedList(this.user_privilege_info);
        parcel.writeParcelable(this.user_grow_info, i);
        parcel.writeTypedList(this.user_new_privilege_info);
    }

    public LevelUpdate() {
    }

    protected LevelUpdate(Parcel parcel) {
        // Each nested parcelable is read with its own class loader so readParcelable can find the
        // class; a null written by writeParcelable comes back as null.
        this.level_update_array = parcel.readParcelable(LevelUpdateArray.class.getClassLoader());
        this.user_level_info = parcel.readParcelable(UseLevelInfo.class.getClassLoader());
        // Uses the nested type's CREATOR directly, so no class loader is needed for the list.
        this.user_privilege_info = parcel.createTypedArrayList(UserPrivilegeInfo.CREATOR);
        this.user_grow_info = parcel.readParcelable(UserGrowInfo.class.getClassLoader());
        this.user_new_privilege_info = parcel.createTypedArrayList(UserPrivilegeInfo.CREATOR);
    }

    public static final Parcelable.Creator<LevelUpdate> CREATOR = new Creator<LevelUpdate>() {
        @Override
        public LevelUpdate createFromParcel(Parcel source) {
            return new LevelUpdate(source);
        }

        @Override
        public LevelUpdate[] newArray(int size) {
            return new LevelUpdate[size];
        }
    };
}
