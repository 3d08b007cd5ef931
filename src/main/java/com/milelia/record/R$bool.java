package com.milelia.record;

/**
 * Empty class that declares no boolean resource IDs here.
 */
public final class R$bool {
}
