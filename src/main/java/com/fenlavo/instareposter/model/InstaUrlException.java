package com.fenlavo.instareposter.model;

/**
 * An app error shown to the user by MainActivity's error dialog.
 */
public class InstaUrlException extends Exception {

    public InstaUrlException(String message) {
        super(message);
    }
}
