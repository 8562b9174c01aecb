// Stand-in for the Yandex Mobile Ads banner sizes.
package com.yandex.mobile.ads;

public enum AdSize {
    BANNER_320x50, BANNER_320x100, BANNER_300x250
}
