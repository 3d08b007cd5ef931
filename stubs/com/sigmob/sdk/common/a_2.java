// Stand-in for the Sigmob SDK's client identity: a() gives this process's user id (random, made once).
package com.sigmob.sdk.common;

import java.util.UUID;

public final class a_2 {
    private static final String USER_ID = UUID.randomUUID().toString();

    private a_2() {
    }

    public static String a() {
        return USER_ID;
    }
}
