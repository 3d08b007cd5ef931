package com.milelia.record;

/**
 * Empty class that declares no string resource IDs here.
 */
public final class R$string {
}
