/*
 * Replacement servers for the backends this app talks to and that can't be had here (its REST backend,
 * GraphQL, suggestions, sales and the shop pages it reads). Test code: the start command and the tests start them.
 */
package com.zalridor.stubs;

import java.util.Collections;
import java.util.Map;

public final class Servers {

    private Servers() {
    }

    /** Starts the replacements once per JVM; returns the remote-config values that point the app at them. */
    public static synchronized Map<String, String> start() {
        ShopProxy.start(Catalogue.get());
        return Collections.emptyMap();
    }
}
