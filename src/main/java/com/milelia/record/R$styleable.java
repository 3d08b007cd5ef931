package com.milelia.record;

/**
 * Empty class that declares no styleable resource IDs here.
 */
public final class R$styleable {
}
