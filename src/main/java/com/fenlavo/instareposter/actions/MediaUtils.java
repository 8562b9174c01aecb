/*
 * Turns a post URL into an InstaMedia, and passes media to other apps through the clipboard and
 * through share or launch intents. loadMedia wraps the lookup in an Observable. A cached entry
 * from the media repository is reused; otherwise fetchMedia downloads the page and tries
 * parseMedia, then parseMediaFallback, on the embedded script text. It then fills fields from meta
 * tags and finally overrides them from the oEmbed endpoint. Keys, paths, package names, MIME types
 * and URLs all come from the shared RemoteSettings at call time. The share and open methods catch
 * every Throwable and log it, and copyHashtags posts its failures to AdEventBus.
 */
package com.fenlavo.instareposter.actions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.a.a.a;
import com.a.a.b;
import com.fenlavo.ads.settings.AdEventBus;
import com.fenlavo.common.util.ErrorLogger;
import com.fenlavo.common.util.ListUtils;
import com.fenlavo.common.util.ResourceStrings;
import com.fenlavo.instareposter.App;
import com.fenlavo.instareposter.R;
import com.fenlavo.instareposter.model.InstaCard;
import com.fenlavo.instareposter.model.InstaMedia;
import com.fenlavo.instareposter.model.InstaUrlException;
import com.fenlavo.instareposter.model.Repostable;
import com.fenlavo.instareposter.model.config.RemoteSettings;
import com.fenlavo.instareposter.service.AppServices;
import com.fenlavo.view.util.DisplayHelper;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MediaUtils {

    @NonNull
    public static String cleanUrl(String url) {
        String result = "";
        try {

            final URI uri = new URI(url);
            final URI cleanUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, uri.getFragment());

            result = cleanUri.toString();

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    @NonNull
    public static Observable<InstaMedia> loadMedia(@NonNull final String url) {
        return Observable.create(new ObservableOnSubscribe<InstaMedia>() {
            @Override
            public void subscribe(ObservableEmitter<InstaMedia> emitter) {
                try {
                    // Skips all work when the subscriber disposed before the body ran.
                    if (emitter.isDisposed()) {
                        return;
                    }

                    InstaMedia cachedMedia = AppServices.getInstance().mediaRepository.findCached(url);
                    if (cachedMedia == null) {
                        cachedMedia = fetchMedia(url);
                    } else {
                        cachedMedia.clearFiles();
                    }

                    // RxJava 2's create emitter turns a null onNext value into a
                    // NullPointerException delivered through onError, so a null from fetchMedia (a
                    // page without meta tags) ends the stream with an error.
                    emitter.onNext(cachedMedia);
                    emitter.onComplete();

                } catch (Throwable e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * A non-null parseMedia result is returned directly. Otherwise the result is built in layers:
     * a fallback-parsed media supplies only the profile photo up front, and meta tags set the
     * image, video, caption and media id. The caption is then split into author and text, and the
     * oEmbed response finally overwrites caption, media id and author. Network and parse errors
     * before the oEmbed step propagate to the caller.
     */
    private static InstaMedia fetchMedia(@NonNull final String url) throws IOException, JSONException {
        final RemoteSettings settings = AppServices.getInstance().remoteSettings;

        // 40-second timeout for the page fetch; Jsoup's get throws an IOException on timeout or on
        // a non-success HTTP status, and that exception propagates out.
        final Connection connection = Jsoup.connect(url).timeout(40000);
        final Document document = connection.get();
        final Elements elements = document.getElementsByTag(settings.scriptTag);

        String fallbackMediaJson = null;

        // Scans the matching elements in document order and stops at the first one whose leading
        // data node starts with sharedDataPrefix; later matches are never looked at.
        for (Element element : elements) {
            // only the first data node of each element is inspected
            final Iterator<DataNode> dataNodes = element.dataNodes().iterator();
            if (!dataNodes.hasNext()) {
                continue;
            }

            final String wholeData = dataNodes.next().getWholeData();

            if (wholeData.startsWith(settings.sharedDataPrefix)) {

                // The JSON runs from the first '{' to just before the last character, so a
                // trailing ';' is dropped: for x = {"k":1}; from is 4, to is 11 and the result is
                // {"k":1}. Data without a '{' gives from = -1, and substring then throws out of
                // fetchMedia.
                final int jsonFrom = wholeData.indexOf('{');
                final int jsonTo = wholeData.length() - 1;
                final String resultJson = wholeData.substring(jsonFrom, jsonTo);

                ErrorLogger.logStep();

                final InstaMedia media = parseMedia(url, resultJson);
                if (media != null) {
                    return media;
                }

                // Reached only when parseMedia found nothing under mediaPath; the text is kept for
                // parseMediaFallback and the loop ends either way.
                fallbackMediaJson = resultJson;
                break;
            }
        }

        // media stays null when no script matched or the fallback lookup found nothing; then only
        // meta tags and oEmbed fill the result.
        final InstaMedia media = fallbackMediaJson != null ? parseMediaFallback(url, fallbackMediaJson) : null;

        final InstaMedia newMedia = new InstaMedia();

        if (media != null) {
            newMedia.setProfilePhoto(media.getProfilePhoto());
        }

        final Elements metaTags = document.getElementsByTag("meta");
        // Returns null here even when media was parsed, and loadMedia then emits that null.
        if (metaTags == null || metaTags.isEmpty()) {
            return null;
        }

        for (Element metaElem : metaTags) {
            String property = metaElem.attr("property");
            metaElem.attr("name");
            String content = metaElem.attr("content");

            if (TextUtils.isEmpty(property)) {
                continue;
            }

            // A later tag with the same property overwrites an earlier one, so the last og:image
            // on the page wins.
            switch (property) {
                case "og:image":
                    newMedia.setImageUrl(content);
                    break;
                case "og:video":
                    newMedia.setVideoUrl(content);
                    break;
                case "og:title":
                    newMedia.setCaption(content);
                    break;
                case "al:ios:url":
                    newMedia.setMediaId(content);
                    break;
            }

        }

        // The video flag depends only on whether an og:video URL was found.
        newMedia.setVideo(!TextUtils.isEmpty(newMedia.getVideoUrl()));

        newMedia.setLink(url);

        try {
            String caption = newMedia.getCaption();
            // Splits og:title at the first ' on Instagram: ' marker: X on Instagram: hello gives
            // author X and caption hello. replace removes every occurrence of that
            // author-plus-marker phrase, not just the first one.
            if (!TextUtils.isEmpty(caption) && caption.contains(" on Instagram: ")) {
                String author = caption.substring(0, caption.indexOf(" on Instagram: "));
                caption = caption.replace(author + " on Instagram: ", "");

                newMedia.setCaption(caption);
                newMedia.setAuthorName(author);
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }

        try {
            // 10-second timeout; ignoreContentType makes Jsoup return the JSON body instead of
            // refusing a non-HTML content type. On success the title, media_id and author_name
            // values overwrite the meta-tag ones.
            final String response = Jsoup.connect("https://api.instagram.com/oembed/?url=" + url)
                    .ignoreContentType(true)
                    .timeout(10000)
                    .execute()
                    .body();

            final a json = new a(response);

            final String caption = json.c("title");
            final String mediaId = json.c("media_id");
            final String authorName = json.c("author_name");

            newMedia.setCaption(caption);
            newMedia.setMediaId(mediaId);
            newMedia.setAuthorName(authorName);

        } catch (Throwable e) {
            // When oEmbed fails, the values from the embedded text replace the meta-tag ones,
            // imageUrl over og:image included; without parsed media the meta-tag values stay.
            ErrorLogger.logError(e);

            if (media != null) {
                try {
                    newMedia.setMediaId(media.getMediaId());
                    newMedia.setCaption(media.getCaption());
                    newMedia.setAuthorName(media.getAuthorName());
                    newMedia.setImageUrl(media.getImageUrl());
                } catch (Throwable ex) {
                    ErrorLogger.logError(ex);
                }
            }
        }

        return newMedia;
    }

    /**
     * Looks up settings.mediaPath in the parsed text; a null result returns null, so fetchMedia
     * keeps the text for parseMediaFallback. The video URL is read only when the isVideoKey check
     * is true, so photos carry a null videoUrl. A JSONException from malformed text propagates.
     */
    private static InstaMedia parseMedia(@NonNull final String url, String mediaJson) throws JSONException {
        final RemoteSettings settings = AppServices.getInstance().remoteSettings;
        final String root = settings.mediaPath;

        final a json = new a(mediaJson);
        final a rootJson = (a) json.a(root);
        if (rootJson == null) {
            return null;
        }

        boolean isVideo = rootJson.b(settings.isVideoKey);

        String videoUrl = null;
        if (isVideo) {
            videoUrl = rootJson.c(settings.videoUrlKey);
        }

        final String imageUrl = rootJson.c(settings.imageUrlKey);
        final String caption = rootJson.c(settings.captionKey);
        final String mediaId = rootJson.c(settings.mediaIdKey);
        final String authorName = rootJson.c(settings.authorNameKey);
        final String profilePhoto = rootJson.c(settings.profilePhotoKey);

        // isSidecar comes from a check against typeNameKey and sidecarTypeName; when it is false,
        // cards stays an empty list, never null.
        final boolean isSidecar = rootJson.b(settings.typeNameKey, settings.sidecarTypeName);

        final List<InstaCard> cards = new ArrayList<>();
        if (isSidecar) {
            b cardsJson = rootJson.e(settings.sidecarChildrenKey);
            // Builds one InstaCard per index below cardsJson.a(), each from the childNodeKey entry
            // of that element, keeping the source order.
            for (int i = 0; i < cardsJson.a(); i++) {
                InstaCard card = parseCard(cardsJson.b(i)
                        .d(settings.childNodeKey));
                cards.add(card);
            }
        }

        final InstaMedia media = new InstaMedia();
        media.setMediaId(mediaId);
        media.setImageUrl(imageUrl);
        media.setVideoUrl(videoUrl);
        media.setVideo(isVideo);
        media.setCaption(caption);
        media.setLink(url);

        media.setSidecar(isSidecar);
        media.setCards(cards);

        media.setProfilePhoto(profilePhoto);
        media.setAuthorName(authorName);

        return media;
    }

    /**
     * Reads the layout under settings.fallbackMediaPath with the fallback key names, except
     * mediaIdKey, which it shares with parseMedia. The result is always a single photo: isVideo
     * false, no video URL, not a sidecar, and an empty card list.
     */
    private static InstaMedia parseMediaFallback(@NonNull final String url, String mediaJson) throws JSONException {
        final RemoteSettings settings = AppServices.getInstance().remoteSettings;

        final String subPath = settings.fallbackMediaPath;
        final a json = new a(mediaJson);

        final a jsonEntry = (a) json.a(subPath);
        if (jsonEntry == null) {
            return null;
        }

        boolean isVideo = false;
        String videoUrl = null;

        final String imageUrl = jsonEntry.c(settings.fallbackImageUrlKey);

        final String caption = jsonEntry.c(settings.fallbackCaptionKey);
        final String mediaId = jsonEntry.c(settings.mediaIdKey);
        final String authorName = jsonEntry.c(settings.fallbackAuthorNameKey);
        final String profilePhoto = jsonEntry.c(settings.fallbackProfilePhotoKey);

        final boolean isSidecar = false;
        final ArrayList<InstaCard> cards = new ArrayList<>();

        final InstaMedia media = new InstaMedia();
        media.setMediaId(mediaId);
        media.setImageUrl(imageUrl);
        media.setVideoUrl(videoUrl);
        media.setVideo(isVideo);
        media.setCaption(caption);
        media.setLink(url);

        media.setSidecar(isSidecar);
        media.setCards(cards);

        media.setProfilePhoto(profilePhoto);
        media.setAuthorName(authorName);

        return media;
    }

    /**
     * Unlike parseMedia, this reads the video URL whatever the isVideoKey check says, with the
     * same keys as the top-level media.
     */
    private static InstaCard parseCard(a json) throws JSONException {
        final RemoteSettings settings = AppServices.getInstance().remoteSettings;

        final boolean isVideo = json.b(settings.isVideoKey);
        final String videoUrl = json.c(settings.videoUrlKey);
        final String imageUrl = json.c(settings.imageUrlKey);
        final String id = json.c(settings.mediaIdKey);

        return new InstaCard(id, imageUrl, isVideo, videoUrl);
    }

    /**
     * Collects distinct hashtags from the repost text, copies them space-joined to the clipboard,
     * shows them in a toast and returns true. Returns false for a null repostable, text without
     * '#', no tags found, or any failure. The HashSet keeps each tag once, and the joined order
     * need not follow the text.
     */
    public static boolean copyHashtags(Repostable repostable) {
        if (repostable == null) {
            return false;
        }

        try {
            String repostText = repostable.getRepostText();
            if (ResourceStrings.hasText(repostText) && repostText.contains("#")) {

                // First pass: a '#' at the start or after whitespace, plus its letters, digits and
                // underscores; trim drops the matched leading space, so 'hi #a #b' gives #a and
                // #b.
                Pattern pattern = Pattern.compile("(?:^|\\s|$)#[\\p{L}0-9_]*");

                Matcher matcher = pattern.matcher(repostText);
                Set<String> hashtags = new HashSet<>();
                while (matcher.find()) {
                    hashtags.add(matcher.group().trim());
                }
                // This second pass covers tags attached to other text. Each leftover piece
                // containing '#' is split on '#', and every part after a '#' adds its leading tag
                // characters with a '#' in front, so " b#y c" adds "#y".
                String[] pieces = TextUtils.split(repostText, pattern);
                if (pieces != null && pieces.length > 0) {
                    for (String piece : pieces) {
                        if (piece.contains("#")) {
                            String[] parts = TextUtils.split(piece, "#");
                            for (int i = 1; i < parts.length; i++) {
                                // Keeps the characters before the first non-tag character, so the
                                // part 'y,z' gives 'y'.
                                String tag = parts[i].split("[^\\p{L}0-9_]", 2)[0];
                                // An empty part, such as the one between the two signs of '##',
                                // adds nothing.
                                if (ResourceStrings.hasText(tag)) {
                                    hashtags.add("#" + tag);
                                }
                            }
                        }
                    }
                }

                if (ListUtils.isNotEmpty(hashtags)) {
                    String join = TextUtils.join(" ", hashtags);
                    ResourceStrings.copyToClipboard(join);
                    DisplayHelper.showToast(join);
                    return true;
                }

            }

        } catch (Throwable e) {
            // Failures are not logged here but posted as an InstaUrlException on AdEventBus; the
            // method then returns false.
            String message = "Can't copy:\n" + e.toString();
            InstaUrlException exception = new InstaUrlException(message);
            AdEventBus.getInstance().post(exception);
        }
        return false;
    }

    /**
     * Copies the whole caption and shows the generic copy toast; returns false for a null
     * repostable or a caption without text, and catches nothing.
     */
    public static boolean copyCaption(Repostable repostable) {
        if (repostable == null) {
            return false;
        }
        String caption = repostable.getCaption();
        if (ResourceStrings.hasText(caption)) {
            ResourceStrings.copyToClipboard(caption);
            DisplayHelper.showToastRes(R.string.copy_message);
            return true;
        }
        return false;
    }

    /**
     * Copies the repost text to the clipboard, then starts the send only if the configured package
     * has a matching activity; otherwise shows appNotInstalledMessage. Every Throwable, such as
     * one for a file outside the FileProvider paths, is logged and swallowed.
     */
    public static void shareToInstagram(@Nullable Repostable repostable) {
        if (repostable == null) {
            return;
        }

        final RemoteSettings settings = AppServices.getInstance().remoteSettings;

        try {

            String packageName = settings.instagramPackage;

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File file;
            // isVideo picks both the MIME type and the file, so the declared type matches the
            // attached content.
            if (repostable.isVideo()) {
                shareIntent.setType(settings.videoMimeType);
                file = repostable.getVideoFile();
            } else {
                shareIntent.setType(settings.imageMimeType);
                file = repostable.getImageFile();
            }

            // The authority must match the provider declared with the package name plus
            // .fileprovider; getUriForFile throws IllegalArgumentException for files outside that
            // provider's configured paths.
            final Uri uri = FileProvider.getUriForFile(App.getAppContext(), App.getAppContext().getPackageName() + ".fileprovider", file);
            final String text = repostable.getRepostText();

            ResourceStrings.copyToClipboard(text);

            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setPackage(packageName);
            // NEW_TASK is required because the start comes from the application context rather
            // than an Activity; GRANT_READ_URI_PERMISSION lets the receiving app open the content
            // URI.
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // setPackage already restricts the query to that package, so an absent app gives an
            // empty list and appInstalled stays false.
            final List<ResolveInfo> targetedShareIntents = App.getAppContext().getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            boolean appInstalled = false;
            for (ResolveInfo info : targetedShareIntents) {

                String packageNameFound = info.activityInfo.packageName;
                if (packageNameFound.startsWith(packageName)) {
                    appInstalled = true;
                    break;
                }
            }

            if (appInstalled) {
                App.getAppContext().startActivity(shareIntent);
                if (!TextUtils.isEmpty(text)) {
                    DisplayHelper.showToastRes(R.string.copy_message);
                }
            } else {
                DisplayHelper.showToast(settings.appNotInstalledMessage);
            }

        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }

    }

    /**
     * Builds the same intent as shareToInstagram, but with no target package or chooser, so the
     * system resolves the handler. If nothing handles the type, startActivity throws
     * ActivityNotFoundException, which is logged.
     */
    public static void shareToAny(@Nullable Repostable repostable) {
        if (repostable == null) {
            return;
        }

        final RemoteSettings settings = AppServices.getInstance().remoteSettings;

        try {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            File file;
            if (repostable.isVideo()) {
                shareIntent.setType(settings.videoMimeType);
                file = repostable.getVideoFile();
            } else {
                shareIntent.setType(settings.imageMimeType);
                file = repostable.getImageFile();
            }

            final Uri uri = FileProvider.getUriForFile(App.getAppContext(), App.getAppContext().getPackageName() + ".fileprovider", file);
            final String text = repostable.getRepostText();

            ResourceStrings.copyToClipboard(text);

            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

            App.getAppContext().startActivity(shareIntent);
            if (!TextUtils.isEmpty(text)) {
                DisplayHelper.showToastRes(R.string.copy_message);
            }

        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }

    }

    @SuppressLint("WrongConstant")
    public static void openInstagramApp() {
        try {
            Context context = App.getAppContext();
            if (context != null) {

                final RemoteSettings settings = AppServices.getInstance().remoteSettings;

                PackageManager pm = context.getPackageManager();

                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setPackage(settings.instagramLaunchPackage);

                boolean canContinue = hasActivity(pm, mainIntent);

                if (!canContinue) {
                    mainIntent.setPackage(settings.instagramAltPackage);
                    canContinue = hasActivity(pm, mainIntent);
                }

                if (canContinue) {
                    // hasActivity just resolved this same intent, so launchable is the activity
                    // that check found.
                    ResolveInfo launchable = pm.resolveActivity(mainIntent, 0);
                    ActivityInfo activity = launchable.activityInfo;

                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    launchIntent.setComponent(new ComponentName(activity.packageName, activity.name));
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(launchIntent);

                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.instagramWebUrl));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(browserIntent);
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }

    }

    @SuppressLint("WrongConstant")
    public static void openFallbackApp() {
        try {
            Context context = App.getAppContext();
            if (context != null) {

                final RemoteSettings settings = AppServices.getInstance().remoteSettings;

                PackageManager pm = context.getPackageManager();

                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setPackage(settings.packageName);

                boolean canContinue = hasActivity(pm, mainIntent);

                if (canContinue) {
                    ResolveInfo launchable = pm.resolveActivity(mainIntent, 0);
                    ActivityInfo activity = launchable.activityInfo;

                    Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    launchIntent.setComponent(new ComponentName(activity.packageName, activity.name));
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    context.startActivity(launchIntent);

                } else {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(settings.storeUrl));
                    browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(browserIntent);
                }
            }
        } catch (Throwable e) {
            ErrorLogger.logError(e);
        }

    }

    /**
     * A non-null resolveActivity result means the intent would reach some activity.
     */
    private static boolean hasActivity(PackageManager pm, Intent intent) {
        return pm.resolveActivity(intent, 0) != null;
    }

    public static boolean isInstagramUrl(String url) {
        return URLUtil.isValidUrl(url) && (url.toLowerCase().contains("instagram.com") || url.toLowerCase().contains("ig.me/"));
    }
}
