// Stand-in for firebase-common's DefaultUserAgentPublisher$$Lambda factory (obfuscated name
// com.google.firebase.d.c): a() gives the factory that builds the user-agent publisher b from a
// container.
package com.google.firebase.d;

final class c implements com.google.firebase.components.b.Factory<g> {

    static com.google.firebase.components.b.Factory<g> a() {
        return new c();
    }

    @Override
    public g create(com.google.firebase.components.e container) {
        return b.access$700(container);
    }
}
