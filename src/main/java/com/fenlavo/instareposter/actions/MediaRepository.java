/*
 * Stores downloaded posts and their cards in one SQLite table and reads them back as InstaMedia
 * objects. save writes a post and then, recursively, its cards, so each card row can take the
 * post's row id as its parent. toModel rebuilds a post from its row and runs a second query for
 * its cards. The database helper is built lazily from App's context and rebuilt when that context
 * changes. Deleting a post removes its rows and downloaded files, then posts the removed post on
 * the EventBus.
 */
package com.fenlavo.instareposter.actions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.Model;
import com.fenlavo.instareposter.App;
import com.fenlavo.instareposter.model.BaseModel;
import com.fenlavo.instareposter.model.InstaCard;
import com.fenlavo.instareposter.model.InstaMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the downloaded posts in SQLite. A post is a row with parent 0; each card of a sidecar post
 * is a row whose parent is the post's row id.
 */
public class MediaRepository {

    private static final String TABLE = "media";

    /**
     * helper and context are replaced together under getDatabase's lock.
     */
    private SQLiteOpenHelper helper;
    private Context context;

    /**
     * The database of the current application context.
     */
    private synchronized SQLiteDatabase getDatabase() {
        // The context is compared by reference, so a different application context object gets a
        // new helper.
        if (helper == null || context != App.getAppContext()) {
            context = App.getAppContext();
            helper = new SQLiteOpenHelper(context, "media.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    // Booleans are kept as INTEGER 0 or 1; card rows leave the post-only columns
                    // (link, caption, author, profile photo, sidecar, showed) null.
                    db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                            + " parent INTEGER, media_id TEXT, link TEXT, caption TEXT, author_name TEXT,"
                            + " profile_photo TEXT, image_url TEXT, video_url TEXT, image_file TEXT,"
                            + " video_file TEXT, video INTEGER, sidecar INTEGER, showed INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        // Opens the writable database, creating it on first use.
        return helper.getWritableDatabase();
    }

    /**
     * The stored post with this link, or null.
     */
    public InstaMedia findCached(String url) {
        // parent = 0 limits the match to posts, and the limit "1" reads only one row even if
        // several share a link; the try block closes the cursor.
        try (Cursor cursor = getDatabase().query(TABLE, null, "parent = 0 AND link = ?",
                new String[]{url}, null, null, null, "1")) {
            return cursor.moveToFirst() ? toModel(cursor, InstaMedia.class) : null;
        }
    }

    /**
     * All stored posts, newest first.
     */
    public List<InstaMedia> getAll() {
        List<InstaMedia> list = new ArrayList<>();
        try (Cursor cursor = queryAll(InstaMedia.class)) {
            // For each post read here, toModel opens one more query for its cards.
            while (cursor.moveToNext()) {
                list.add(toModel(cursor, InstaMedia.class));
            }
        }
        return list;
    }

    /**
     * Inserts a new row or updates the stored one; a post is saved with its cards.
     */
    public synchronized void save(Model model) {
        // Only InstaCard models can be saved; any other Model fails this cast.
        InstaCard card = (InstaCard) model;
        ContentValues values = new ContentValues();
        values.put("media_id", card.getMediaId());
        values.put("image_url", card.getImageUrl());
        values.put("video_url", card.getVideoUrl());
        values.put("image_file", card.getImageFilePath());
        values.put("video_file", card.getVideoFilePath());
        values.put("video", card.isVideo());
        InstaMedia media = card.getMedia();
        // A post returns itself as its media, so identity tells a post from a card.
        if (media == card) {
            values.put("parent", 0);
            values.put("link", media.getLink());
            values.put("caption", media.getCaption());
            values.put("author_name", media.getAuthorName());
            values.put("profile_photo", media.getProfilePhoto());
            values.put("sidecar", media.isSidecar());
            values.put("showed", media.isShowed());
        } else {
            // The post must be saved before its cards, or they take parent 0 and read back as
            // posts; saving a post keeps this order itself.
            values.put("parent", media.getLongId());
        }

        SQLiteDatabase db = getDatabase();
        // Id 0 means the row was never saved, so the row id from the insert is stored and the next
        // save updates that same row. For example, a new post inserted as row 7 gets id 7, and its
        // two cards are then inserted with parent 7.
        if (card.getLongId() == 0) {
            card.setLongId(db.insert(TABLE, null, values));
        } else {
            db.update(TABLE, values, "_id = ?", new String[]{String.valueOf(card.getLongId())});
        }

        if (media == card) {
            // The recursion runs under the same lock, which Java lets the same thread take again.
            for (InstaCard child : media.loadCards()) {
                save(child);
            }
        }
    }

    /**
     * Removes the post, its cards and their files, and posts the post so the list reloads.
     */
    public void delete(InstaMedia media) {
        String id = String.valueOf(media.getLongId());
        // One statement removes the post row and every card row that points at it.
        getDatabase().delete(TABLE, "_id = ? OR parent = ?", new String[]{id, id});
        deleteFiles(media);
        for (InstaCard card : media.loadCards()) {
            deleteFiles(card);
        }
        // Posted on the calling thread.
        EventBus.getDefault().post(media);
    }

    private void deleteFiles(InstaCard card) {
        // Delete results are ignored, so a missing file is simply passed over.
        if (card.getImageFilePath() != null) {
            new File(card.getImageFilePath()).delete();
        }
        if (card.getVideoFilePath() != null) {
            new File(card.getVideoFilePath()).delete();
        }
    }

    /**
     * The post at the cursor's position, with its cards.
     */
    public <M extends BaseModel> M toModel(Cursor cursor, Class<M> modelClass) {
        // Always builds an InstaMedia whatever modelClass is; the final cast throws unless
        // modelClass accepts an InstaMedia.
        InstaMedia media = new InstaMedia();
        readCard(cursor, media);
        media.setMediaId(cursor.getString(cursor.getColumnIndexOrThrow("media_id")));
        media.setLink(cursor.getString(cursor.getColumnIndexOrThrow("link")));
        media.setCaption(cursor.getString(cursor.getColumnIndexOrThrow("caption")));
        media.setAuthorName(cursor.getString(cursor.getColumnIndexOrThrow("author_name")));
        media.setProfilePhoto(cursor.getString(cursor.getColumnIndexOrThrow("profile_photo")));
        media.setSidecar(cursor.getInt(cursor.getColumnIndexOrThrow("sidecar")) != 0);
        // The showed column is read back through setLoaded.
        media.setLoaded(cursor.getInt(cursor.getColumnIndexOrThrow("showed")) != 0);

        List<InstaCard> cards = new ArrayList<>();
        // Cards come back in _id order, which is the order they were inserted.
        try (Cursor cardCursor = getDatabase().query(TABLE, null, "parent = ?",
                new String[]{String.valueOf(media.getLongId())}, null, null, "_id")) {
            while (cardCursor.moveToNext()) {
                InstaCard card = new InstaCard(cardCursor.getString(cardCursor.getColumnIndexOrThrow("media_id")),
                        null, false, null);
                readCard(cardCursor, card);
                cards.add(card);
            }
        }
        // setCards links every card back to this post, which the cards' captions and repost text
        // depend on.
        media.setCards(cards);
        return modelClass.cast(media);
    }

    private void readCard(Cursor cursor, InstaCard card) {
        card.setLongId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        card.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow("image_url")));
        card.setVideoUrl(cursor.getString(cursor.getColumnIndexOrThrow("video_url")));
        card.setVideo(cursor.getInt(cursor.getColumnIndexOrThrow("video")) != 0);
        // A NULL path column reads back as null, so a file that was never downloaded stays null.
        card.setImageFilePath(cursor.getString(cursor.getColumnIndexOrThrow("image_file")));
        card.setVideoFilePath(cursor.getString(cursor.getColumnIndexOrThrow("video_file")));
    }

    /**
     * A cursor over the stored posts, newest first.
     */
    public <M extends BaseModel> Cursor queryAll(Class<M> modelClass) {
        // AUTOINCREMENT ids only grow, so descending _id lists the newest post first; the caller
        // must close the cursor.
        return getDatabase().query(TABLE, null, "parent = 0", null, null, null, "_id DESC");
    }
}
