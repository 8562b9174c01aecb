package com.fenlavo.instareposter;

import static org.junit.Assert.assertEquals;

import com.google.firebase.d.b;
import com.google.firebase.d.d;
import com.google.firebase.d.e;
import com.google.firebase.d.g;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseUserAgentTest {

    private static com.google.firebase.components.b<e> version(String name, String version) {
        return com.google.firebase.components.b.a(e.class).a(container -> new e(name, version)).c();
    }

    @Test
    public void userAgentJoinsRegisteredVersions() {
        com.google.firebase.components.e container = new com.google.firebase.components.e(
                b.b(), version("fire-android", "28"), version("fire-core", "19.3.0"));
        g publisher = container.b(g.class).iterator().next();
        assertEquals("fire-android/28 fire-core/19.3.0", publisher.a());

        d.b().register("fire-games", "1.2");
        assertEquals("fire-android/28 fire-core/19.3.0 fire-games/1.2", publisher.a());
    }
}
