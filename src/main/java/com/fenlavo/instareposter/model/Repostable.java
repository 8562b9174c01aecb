package com.fenlavo.instareposter.model;

import java.io.File;

/**
 * What the bottom bar copies and shares: a text and the downloaded file.
 */
public interface Repostable {

    String getRepostText();

    String getCaption();

    boolean isVideo();

    File getVideoFile();

    File getImageFile();
}
