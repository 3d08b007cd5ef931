package com.milelia.record;

/**
 * Empty class that declares no color resource IDs here.
 */
public final class R$color {
}
