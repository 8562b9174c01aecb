/*
 * An immutable value pairing an integer kind and a label with a point in time in milliseconds,
 * exposed through getters only.
 */
package com.sdk.model;

public class AlarmEntry {

    private int kind;
    private String label;
    private long timeMillis;

    public AlarmEntry(int kind, String label, long timeMillis) {
        this.kind = kind;
        this.label = label;
        this.timeMillis = timeMillis;
    }

    public String getLabel() {
        return label;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public int getKind() {
        return kind;
    }

}
