/*
 * Holds one item of a post: its media id, its image and video URLs, the local file paths and the
 * owning post. Text calls go through the owning post, which InstaMedia.setCards sets, so a card
 * must be attached to a post before getRepostText or getCaption is used. writeCard writes a card
 * into a parcel and the Parcel constructor reads it back in the same field order; the owning post
 * is not written.
 */
package com.fenlavo.instareposter.model;

import android.os.Parcel;

import java.io.File;

/**
 * One picture or video of a post, with the paths of its downloaded files. The text belongs to the
 * owning media.
 */
public class InstaCard extends BaseModel implements Repostable {

    /**
     * The post's or item's media id, read through getMediaId.
     */
    protected String id;
    private String imageUrl;
    private boolean video;
    private String videoUrl;
    private String imageFilePath;
    private String videoFilePath;
    /**
     * Set only from this package, by InstaMedia.setCards; InstaMedia overrides getMedia to return
     * itself.
     */
    private InstaMedia media;

    public InstaCard() {
    }

    public InstaCard(String id, String imageUrl, boolean isVideo, String videoUrl) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.video = isVideo;
        this.videoUrl = videoUrl;
    }

    InstaCard(Parcel in) {
        // The read order must match writeCard exactly; the video flag travels as 1 or 0.
        setLongId(in.readLong());
        id = in.readString();
        imageUrl = in.readString();
        video = in.readInt() != 0;
        videoUrl = in.readString();
        imageFilePath = in.readString();
        videoFilePath = in.readString();
    }

    void writeCard(Parcel dest) {
        dest.writeLong(getLongId());
        dest.writeString(id);
        dest.writeString(imageUrl);
        dest.writeInt(video ? 1 : 0);
        dest.writeString(videoUrl);
        dest.writeString(imageFilePath);
        dest.writeString(videoFilePath);
    }

    public String getMediaId() {
        return id;
    }

    public void setMediaId(String mediaId) {
        this.id = mediaId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public InstaMedia getMedia() {
        return media;
    }

    void setMedia(InstaMedia media) {
        this.media = media;
    }

    @Override
    public String getRepostText() {
        // Fails with a NullPointerException on a card that was never attached to a post.
        return getMedia().getRepostText();
    }

    @Override
    public String getCaption() {
        return getMedia().getCaption();
    }

    @Override
    public File getVideoFile() {
        // The File constructor throws on a null path, so check the path first, as
        // InstaMedia.hasLocalFile does.
        return new File(videoFilePath);
    }

    @Override
    public File getImageFile() {
        return new File(imageFilePath);
    }
}
