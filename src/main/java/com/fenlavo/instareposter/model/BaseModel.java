package com.fenlavo.instareposter.model;

import com.activeandroid.Model;

/**
 * A stored model. The row id is 0 until MediaRepository saves it the first time.
 */
public abstract class BaseModel extends Model {

    private long longId;

    public long getLongId() {
        return longId;
    }

    public void setLongId(long longId) {
        this.longId = longId;
    }
}
