package com.milelia.record;

/**
 * Empty class that declares no animation resource IDs here.
 */
public final class R$anim {
}
