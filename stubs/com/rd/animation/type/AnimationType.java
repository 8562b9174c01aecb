// Stand-in for com.rd.animation.type.AnimationType of the PageIndicatorView library
// (com.romandanylyk:pageindicatorview), which is not served here: only the constant the app names.
package com.rd.animation.type;

public enum AnimationType {
    WORM
}
