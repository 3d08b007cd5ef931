package com.milelia.record;

/**
 * Empty class that declares no attribute resource IDs here.
 */
public final class R$attr {
}
