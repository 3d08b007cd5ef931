// Stand-in for the Sigmob SDK's client identity: a() gives this process's user id (random, made once).
package com.sigmob.sdk.common;

import java.util.UUID;

public final class a {
    private static final String USER_ID = UUID.randomUUID().toString();

    private a() {
    }

    public static String a() {
        return USER_ID;
    }
}
