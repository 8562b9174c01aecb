/*
 * Models a post as a card with post-level text and a list of item cards. setCards attaches each
 * card to the post, and every way a list arrives (the setter, the parcel, the repository) goes
 * through it. The parcel holds the post's card fields, then its own fields, then a count followed
 * by that many cards; the constructor reads them in the same order. hasLocalFile and clearFiles
 * deal with the downloaded files, and the two text methods build the repost and notification text.
 */
package com.fenlavo.instareposter.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A post: its own picture or video, its text and author, and for a sidecar post one card per item.
 */
public class InstaMedia extends InstaCard implements Parcelable {

    private String profilePhoto;
    private String caption;
    private String link;
    private String authorName;
    private boolean sidecar;
    private boolean showed;
    /**
     * Starts empty, so loadCards and getCardCount work before any cards are set.
     */
    private List<InstaCard> cards = new ArrayList<>();

    public InstaMedia() {
    }

    private InstaMedia(Parcel in) {
        // The card fields come first because writeToParcel starts with writeCard.
        super(in);
        profilePhoto = in.readString();
        caption = in.readString();
        link = in.readString();
        authorName = in.readString();
        sidecar = in.readInt() != 0;
        showed = in.readInt() != 0;
        List<InstaCard> cards = new ArrayList<>();
        // The count written by writeToParcel says how many cards follow; zero leaves an empty
        // list.
        for (int i = in.readInt(); i > 0; i--) {
            cards.add(new InstaCard(in));
        }
        // Re-links the cards to this post, since the parcel does not carry that link.
        setCards(cards);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeCard(dest);
        dest.writeString(profilePhoto);
        dest.writeString(caption);
        dest.writeString(link);
        dest.writeString(authorName);
        dest.writeInt(sidecar ? 1 : 0);
        dest.writeInt(showed ? 1 : 0);
        dest.writeInt(cards.size());
        for (InstaCard card : cards) {
            card.writeCard(dest);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    public static final Creator<InstaMedia> CREATOR = new Creator<InstaMedia>() {
        @Override
        public InstaMedia createFromParcel(Parcel in) {
            return new InstaMedia(in);
        }

        @Override
        public InstaMedia[] newArray(int size) {
            return new InstaMedia[size];
        }
    };


    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    @Override
    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public boolean isSidecar() {
        return sidecar;
    }

    public void setSidecar(boolean sidecar) {
        this.sidecar = sidecar;
    }

    /**
     * True once the post has been opened in the preview.
     */
    public boolean isShowed() {
        return showed;
    }

    /**
     * Sets the showed flag; MediaRepository restores the showed column through this setter.
     */
    public void setLoaded(boolean loaded) {
        this.showed = loaded;
    }

    public void setCards(List<InstaCard> cards) {
        // A null list fails in the loop below.
        this.cards = cards;
        for (InstaCard card : cards) {
            card.setMedia(this);
        }
    }

    public List<InstaCard> loadCards() {
        return cards;
    }

    public int getCardCount() {
        return cards.size();
    }

    @Override
    public InstaMedia getMedia() {
        return this;
    }

    /**
     * The caption with a credit to the author, as copied and shared with a repost.
     */
    @Override
    public String getRepostText() {
        // With caption "Hi" and author "ann" this gives "Hi\n\n@ann"; a null caption gives
        // "\n\n@ann", and a null author prints as "null".
        return (caption != null ? caption : "") + "\n\n@" + authorName;
    }

    /**
     * One line of the "ready for repost" notification.
     */
    public String getSourceText() {
        // With author "ann" and caption "Hi" this gives "@ann: Hi".
        return "@" + authorName + ": " + (caption != null ? caption : "");
    }

    public boolean hasLocalFile() {
        // True when the image file is present and, for a video, the video file is present too; the
        // cards' files are not checked.
        return getImageFilePath() != null && getImageFile().exists()
                && (!isVideo() || getVideoFilePath() != null && getVideoFile().exists());
    }

    /**
     * Forgets the downloaded files of the post and its cards, so a new download sets them again.
     */
    public void clearFiles() {
        // Only the fields change: the files stay on disk, and the stored row keeps its paths until
        // the post is saved again.
        setImageFilePath(null);
        setVideoFilePath(null);
        for (InstaCard card : cards) {
            card.setImageFilePath(null);
            card.setVideoFilePath(null);
        }
    }
}
