package com.google.firebase.d;

import com.google.firebase.components.n;

import java.util.Iterator;
import java.util.Set;

public class b implements g {
    private final String a;
    private final d b_3;

    b(Set<e> libraryVersions, d heartBeatSource) {
        // The set passed in is formatted once here; only the source's part is rebuilt on each
        // call.
        this.a = a(libraryVersions);
        this.b_3 = heartBeatSource;
    }

    /**
     * Joins entries as "a()/b()" separated by single spaces, with no trailing space. Two entries
     * give "x/1 y/2"; an empty set gives "".
     */
    private static String a(Set<e> libraryVersions) {
        StringBuilder builder = new StringBuilder();

        Iterator<e> iterator = libraryVersions.iterator();
        while (iterator.hasNext()) {
            e version = iterator.next();
            builder.append(version.a()).append('/').append(version.b());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }

        return builder.toString();
    }

    @Override
    public String a() {
        // The source's part is appended only when non-empty, so the result never ends with a stray
        // space.
        return this.b_3.a().isEmpty()? this.a: this.a + " " + a(this.b_3.a());
    }

    public static com.google.firebase.components.b<g> b() {
        return com.google.firebase.components.b.a(g.class).a(n.b(e.class)).a(c.a()).c();
    }

    static g access$700(com.google.firebase.components.e container) {
        return new b(container.b(e.class), d.b());
    }
}
