package com.milelia.record;

/**
 * Empty class that declares no interpolator resource IDs here.
 */
public final class R$interpolator {
}
