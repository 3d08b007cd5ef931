package com.milelia.record;

/**
 * Empty class that declares no style resource IDs here.
 */
public final class R$style {
}
