/*
 * Checks that the Firebase user-agent publisher joins the LibraryVersion components of its
 * container as name/version pairs separated by spaces, and that a version registered later with
 * the global registrar appears on the next call.
 */
package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.platforminfo.GlobalLibraryVersionRegistrar;
import com.google.firebase.platforminfo.LibraryVersion;
import com.google.firebase.platforminfo.UserAgentPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseUserAgentTest {

    /**
     * Wraps one name/version pair as a LibraryVersion component, so the container can hand it to
     * the publisher's set of library versions.
     */
    private static Component<LibraryVersion> version(String name, String version) {
        return Component.builder(LibraryVersion.class).factory(container -> new LibraryVersion(name, version)).build();
    }

    @Test
    public void userAgentJoinsRegisteredVersions() {
        ComponentContainer container = new ComponentContainer(
                DefaultUserAgentPublisher.component(), version("fire-android", "28"), version("fire-core", "19.3.0"));
        UserAgentPublisher publisher = container.setOf(UserAgentPublisher.class).iterator().next();
        assertEquals("fire-android/28 fire-core/19.3.0", publisher.getUserAgent());

        // The publisher reads the global registrar again on each getUserAgent call, so this entry
        // is appended after the container's two without building a new container.
        GlobalLibraryVersionRegistrar.getInstance().registerVersion("fire-games", "1.2");
        assertEquals("fire-android/28 fire-core/19.3.0 fire-games/1.2", publisher.getUserAgent());
    }
}
