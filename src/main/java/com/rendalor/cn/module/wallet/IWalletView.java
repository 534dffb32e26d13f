/*
 * Declares a wallet contract holding a source-only Type marker and WalletParams, a Parcelable
 * carrier for a type code, a title and a remark, so these values can travel in Intents or Bundles.
 */
package com.rendalor.cn.module.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IWalletView {
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }


    class WalletParams implements Parcelable{


        @Type
        public int type;

        public String title;
        public String remark;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields go out as int, string, string; the Parcel constructor must read them back in
            // exactly this order or values land in the wrong fields.
            dest.writeInt(this.type);
            dest.writeString(this.title);
            dest.writeString(this.remark);
        }

        public WalletParams() {
        }

        protected WalletParams(Parcel in) {
            this.type = in.readInt();
            this.title = in.readString();
            this.remark = in.readString();
        }

        /**
         * CREATOR is the static field the platform looks up to rebuild WalletParams from a Parcel;
         * newArray only allocates an empty array of the given size.
         */
        public static final Creator<WalletParams> CREATOR = new Creator<WalletParams>() {
            @Override
            public WalletParams createFromParcel(Parcel source) {
                return new WalletParams(source);
            }

            @Override
            public WalletParams[] newArray(int size) {
                return new WalletParams[size];
            }
        };
    }
}
