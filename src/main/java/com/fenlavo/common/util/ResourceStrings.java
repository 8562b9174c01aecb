/*
 * Static helpers for text checks, formatted resource strings and the system clipboard. Each helper
 * that needs a context takes it from SdkLoader on every call, so SdkLoader must be set up first.
 */
package com.fenlavo.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.sdk.SdkLoader;

/**
 * String, resource and clipboard helpers over the application context.
 */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    private static Context getContext() {
        return SdkLoader.getInstance().getContext();
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * True when the text has something besides whitespace.
     */
    public static boolean hasText(CharSequence text) {
        // getTrimmedLength ignores leading and trailing characters up to and including space, so "
        // " gives false and " a " gives true.
        return text != null && TextUtils.getTrimmedLength(text) > 0;
    }

    public static String getString(int resId, Object... formatArgs) {
        // With no arguments the plain getString is used, so a resource with a literal % is
        // returned as written and is never run through formatting.
        if (formatArgs.length == 0) {
            return getContext().getString(resId);
        }
        return getContext().getString(resId, formatArgs);
    }

    public static void setText(TextView textView, String text) {
        textView.setText(text);
    }

    public static void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip carries the fixed label "text" and replaces whatever the clipboard held.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Returns the text of the clipboard's first item, or null when the clipboard is empty.
     */
    public static String getClipboardText() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // coerceToText also turns an item holding a URI or an intent into text, not only items
        // that hold plain text.
        CharSequence text = clip.getItemAt(0).coerceToText(getContext());
        return text == null ? null : text.toString();
    }
}
