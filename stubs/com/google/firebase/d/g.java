// Stand-in for firebase-common's com.google.firebase.platforminfo.UserAgentPublisher (obfuscated
// name com.google.firebase.d.g): a() = getUserAgent.
package com.google.firebase.d;

public interface g {
    String a();
}
