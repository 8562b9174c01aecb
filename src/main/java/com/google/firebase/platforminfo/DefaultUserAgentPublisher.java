/*
 * Builds a user-agent string from library versions. The set given at construction is formatted
 * once and kept, while the versions in the global registrar are read and formatted again on every
 * getUserAgent call and appended after a space. component() makes create the factory, which
 * receives the LibraryVersion set from the container.
 */
package com.google.firebase.platforminfo;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class DefaultUserAgentPublisher implements UserAgentPublisher {
    private final String formattedVersions;
    private final GlobalLibraryVersionRegistrar registrar;

    DefaultUserAgentPublisher(Set<LibraryVersion> libraryVersions, GlobalLibraryVersionRegistrar registrar) {
        // Formatted here once, so getUserAgent reuses this string rather than walking the set each
        // time.
        this.formattedVersions = toUserAgent(libraryVersions);
        this.registrar = registrar;
    }

    /**
     * Joins entries as "name/version" separated by single spaces, with no trailing space. Two entries
     * give "x/1 y/2"; an empty set gives "".
     */
    private static String toUserAgent(Set<LibraryVersion> libraryVersions) {
        StringBuilder builder = new StringBuilder();

        Iterator<LibraryVersion> iterator = libraryVersions.iterator();
        while (iterator.hasNext()) {
            LibraryVersion version = iterator.next();
            builder.append(version.getLibraryName()).append('/').append(version.getVersion());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    @Override
    public String getUserAgent() {
        // With no registered versions the stored string is returned alone; otherwise, for example,
        // stored "x/1" and registered "z/3" give "x/1 z/3".
        return this.registrar.getRegisteredVersions().isEmpty()? this.formattedVersions: this.formattedVersions + " " + toUserAgent(this.registrar.getRegisteredVersions());
    }

    public static Component<UserAgentPublisher> component() {
        // The set dependency makes the container collect every LibraryVersion component for
        // create.
        return Component.builder(UserAgentPublisher.class).add(Dependency.setOf(LibraryVersion.class)).factory(DefaultUserAgentPublisher::create).build();
    }

    static UserAgentPublisher create(ComponentContainer container) {
        return new DefaultUserAgentPublisher(container.setOf(LibraryVersion.class), GlobalLibraryVersionRegistrar.getInstance());
    }
}
