package com.milelia.record;

/**
 * Empty class that declares no drawable resource IDs here.
 */
public final class R$drawable {
}
