/*
 * Enumerates four actions that SDKAlarmWrapper pairs with an alarm and that toStringWithAction
 * prints; each crosses a Parcel as its ordinal.
 */
package com.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public enum NotifyAction implements Parcelable {
    CANCEL, NOTIFY, PIN, DAYTIME;

    public static final String TAG = "NotifyAction";

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ordinal());
    }

    /**
     * Indexes values() with the ordinal from writeToParcel, so the order of the constants must
     * stay fixed; an unknown index throws ArrayIndexOutOfBoundsException.
     */
    public static final Parcelable.Creator<NotifyAction> CREATOR = new Parcelable.Creator() {
        public NotifyAction readFromParcel(Parcel source) {
            return NotifyAction.values()[source.readInt()];
        }

        public NotifyAction[] createArray(int size) {
            return new NotifyAction[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return this.readFromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return this.createArray(size);
        }
    };
}
