package com.milelia.record;

/**
 * Empty class that declares no integer resource IDs here.
 */
public final class R$integer {
}
