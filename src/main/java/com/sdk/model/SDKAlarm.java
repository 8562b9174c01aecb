/*
 * Holds one alarm's content, schedule and repeat settings, and converts it to and from both JSON
 * and a Parcel. getNextTriggerTime hands the alarm to its Frequency, which reads the date, the
 * window dates, repeatInterval and the weekday mask through the getters. The keys written by
 * toJson must match those read in fromJson. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.sdk.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenlavo.core.model.JsonModel;
import com.fenlavo.common.util.JsonUtils;
import com.fenlavo.common.util.TimeFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class SDKAlarm extends JsonModel implements Parcelable {

    /**
     * Mon–Fri default, index 0 = Monday. Callers get a copy, so this list is never modified.
     */
    private static final List<Boolean> defaultWeekDays = new ArrayList<>(Arrays.asList(true, true, true, true, true, false, false));
    /**
     * Delegates to the protected Parcel constructor.
     */
    public static final Creator<SDKAlarm> CREATOR = new Parcelable.Creator() {
        public SDKAlarm readFromParcel(Parcel source) {
            return new SDKAlarm(source);
        }

        public SDKAlarm[] createArray(int size) {
            return new SDKAlarm[size];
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
    private int id;
    private String title;
    private String message;
    private Date date;
    private Date beginDate;
    private Date endDate;
    private int color;
    private boolean ongoing;
    private Frequency frequency;
    /**
     * Counted in minutes for MINUTELY, hours for HOURLY and days for DAILY, where 0 is treated as
     * 1.
     */
    private long repeatInterval;
    private long repeatCount;
    /**
     * Weekday mask kept as the string JsonUtils.fromBooleanList produces; null makes getWeekDays
     * return the default.
     */
    private String weekDays;
    /**
     * Travels only through the Parcel, not through JSON.
     */
    private Bundle extras;
    /**
     * The container object is filled only by fromJson and written only to JSON; the Parcel carries
     * just containerName.
     */
    private String containerName;
    private JsonModel container;

    /**
     * Assigns a random id immediately, so a new alarm never starts with id 0.
     */
    public SDKAlarm() {
        ensureId();
    }

    /**
     * Falls back to a fresh list when the stored string decodes to null or to an empty list.
     */
    public List<Boolean> getWeekDays() {
        List<Boolean> oldWeekDays = JsonUtils.toBooleanList(weekDays);
        return (oldWeekDays == null || oldWeekDays.size() == 0 ? new ArrayList<>(defaultWeekDays) : oldWeekDays);
    }

    /**
     * Stores only a list of exactly 7 entries; null or any other size clears the mask, so
     * getWeekDays then yields the Monday-to-Friday default.
     */
    public void setWeekDays(List<Boolean> weekDays) {
        if (weekDays != null && weekDays.size() == 7) {
            this.weekDays = JsonUtils.fromBooleanList(weekDays);
        } else {
            this.weekDays = null;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
    }

    public void setRepeatInterval(long repeatInterval) {
        this.repeatInterval = repeatInterval;
    }

    public void setFrequency(Frequency frequency) {
        this.frequency = frequency;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setBeginDate(Date beginDate) {
        this.beginDate = beginDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    /**
     * An id of 0 means unassigned, and fromJson leaves 0 when the key is missing. A new value is
     * the most significant half of a random UUID, narrowed to int and passed through Math.abs.
     */
    public int ensureId() {
        if (id == 0) {
            id = Math.abs((int) Math.abs(UUID.randomUUID().getMostSignificantBits()));
        }
        return id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    public int getColor() {
        return color;
    }

    public long getRepeatInterval() {
        return repeatInterval;
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Frequency getFrequency() {
        // This lazily sets ONCE, which getNextTriggerTime also goes through.
        if (frequency == null) {
            frequency = Frequency.ONCE;
        }
        return frequency;
    }

    /**
     * A null date returns DEFAULT before Frequency is reached, since getSavedCalendar needs a
     * date.
     */
    public long getNextTriggerTime() {
        return (date == null ? Frequency.DEFAULT : getFrequency().getTime(SDKAlarm.this));
    }

    public String toStringWithAction(NotifyAction action) {
        String containerString = "";
        if (container != null)
            containerString = "container=" + container.toString();
        return "Alarm{id='" + id + "', " +
                "date='" + date + "', " +
                "pinned='" + ongoing + "', " +
                "frequency='" + frequency + ", " +
                "weekDays='" + weekDays + ", " +
                "title='" + title + ", " +
                "message='" + message + ", " +
                "color='" + color + ", " +
                "action='" + action + "'" +
                containerString + "'}";
    }

    /**
     * Several keys differ from the field names (repeatInt, beginsIn, endsIn, container_name), and
     * fromJson reads the same spellings. fromJson reads frequency back with Frequency.valueOf, so
     * the stored text has to be the constant name.
     */
    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("title", title);
            object.put("message", message);
            object.put("date", date);
            object.put("frequency", frequency);
            object.put("weekDays", weekDays);
            object.put("color", color);
            object.put("repeatInt", repeatInterval);
            object.put("repeatCount", repeatCount);
            object.put("ongoing", ongoing);

            // The raw date put above is replaced here with formatted text, which fromJson parses
            // with the same format.
            if (date != null) {
                object.put("date", TimeFormatter.format(date, TimeFormatter.getDateFormat()));
            }

            if (beginDate != null) {
                object.put("beginsIn", TimeFormatter.format(beginDate, TimeFormatter.getDateFormat()));
            }

            if (endDate != null) {
                object.put("endsIn", TimeFormatter.format(endDate, TimeFormatter.getDateFormat()));
            }

            if (container != null) {
                object.put("container", container.toJson());
                object.put("container_name", containerName);
            }

        } catch (Throwable e) {
            // Any failure is only printed, and the object built so far is still returned.
            e.printStackTrace();
        }
        return object;
    }

    /**
     * A null object changes nothing. Missing numeric and boolean keys reset their fields to 0 or
     * false. The three dates and frequency keep their previous values when their key is missing or
     * empty, since optString then yields an empty string.
     */
    @Override
    public void fromJson(JSONObject object) {
        if (object != null) {

            try {
                id = object.optInt("id");
                title = object.optString("title");
                message = object.optString("message");
                weekDays = object.optString("weekDays");
                color = object.optInt("color");

                repeatInterval = object.optLong("repeatInt");
                repeatCount = object.optLong("repeatCount");

                String date = object.optString("date");
                if (!TextUtils.isEmpty(date)) {
                    this.date = TimeFormatter.parse(date, TimeFormatter.getDateFormat());
                }

                String beginDate = object.optString("beginsIn");
                if (!TextUtils.isEmpty(beginDate)) {
                    this.beginDate = TimeFormatter.parse(beginDate, TimeFormatter.getDateFormat());
                }

                String endDate = object.optString("endsIn");
                if (!TextUtils.isEmpty(endDate)) {
                    this.endDate = TimeFormatter.parse(endDate, TimeFormatter.getDateFormat());
                }

                ongoing = object.optBoolean("ongoing");

                String frequency = object.optString("frequency");
                if (!TextUtils.isEmpty(frequency)) {
                    // An unknown name throws IllegalArgumentException, which the JSONException
                    // handler below does not catch.
                    this.frequency = Frequency.valueOf(frequency);
                }

                // The container is rebuilt only when both its JSON and its name are present, and
                // the name tells JsonUtils.createModel what to build.
                if (object.has("container") && object.has("container_name")) {
                    containerName = object.getString("container_name");
                    container = JsonUtils.createModel(object.getString("container"), containerName);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; a stored -1 restores a null date,
     * and a frequency written as null stays null until getFrequency supplies ONCE.
     */
    protected SDKAlarm(Parcel source) {
        id = source.readInt();
        title = source.readString();
        message = source.readString();
        long tmpDate = source.readLong();
        date = tmpDate == -1 ? null : new Date(tmpDate);
        long tmbBeginDate = source.readLong();
        beginDate = tmbBeginDate == -1 ? null : new Date(tmbBeginDate);
        long tmbEndDate = source.readLong();
        endDate = tmbEndDate == -1 ? null : new Date(tmbEndDate);
        ongoing = source.readByte() != 0;

        repeatInterval = source.readLong();
        repeatCount = source.readLong();

        frequency = source.readParcelable(Frequency.class.getClassLoader());

        weekDays = source.readString();
        color = source.readInt();

        containerName = source.readString();
        extras = source.readBundle();
    }

    /**
     * Field order must mirror the Parcel constructor; null dates are written as -1.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeLong(date != null ? date.getTime() : -1L);
        dest.writeLong(beginDate != null ? beginDate.getTime() : -1L);
        dest.writeLong(endDate != null ? endDate.getTime() : -1L);
        dest.writeByte((byte) (ongoing ? 1 : 0));

        dest.writeLong(repeatInterval);
        dest.writeLong(repeatCount);

        dest.writeParcelable(frequency, flags);

        dest.writeString(weekDays);
        dest.writeInt(color);

        // The container itself is not written, so an unparcelled alarm has a null container even
        // when containerName is set.
        dest.writeString(containerName);
        dest.writeBundle(extras);
    }

}
