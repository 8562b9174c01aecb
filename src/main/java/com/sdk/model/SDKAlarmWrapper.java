/*
 * Pairs an SDKAlarm with the NotifyAction to apply to it, so both travel through one Parcel.
 * writeToParcel and the Parcel constructor handle the alarm first and the action second.
 */
package com.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SDKAlarmWrapper implements Parcelable {
    private SDKAlarm alarm;
    private NotifyAction action;

    public SDKAlarmWrapper(SDKAlarm alarm, NotifyAction action) {
        this.alarm = alarm;
        this.action = action;
    }

    public SDKAlarm getAlarm() {
        return alarm;
    }

    public NotifyAction getAction() {
        return action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(alarm, flags);
        dest.writeParcelable(action, flags);
    }

    protected SDKAlarmWrapper(Parcel in) {
        // Each field is read with its own class's loader so that the nested CREATOR can be found;
        // the read order must match writeToParcel.
        alarm = in.readParcelable(SDKAlarm.class.getClassLoader());
        action = in.readParcelable(NotifyAction.class.getClassLoader());
    }

    /**
     * Builds a wrapper by reading the alarm and then the action from the Parcel.
     */
    public static final Creator<SDKAlarmWrapper> CREATOR = new Creator<SDKAlarmWrapper>() {
        @Override
        public SDKAlarmWrapper createFromParcel(Parcel in) {
            return new SDKAlarmWrapper(in);
        }

        @Override
        public SDKAlarmWrapper[] newArray(int size) {
            return new SDKAlarmWrapper[size];
        }
    };
}
