package com.milelia.record;

/**
 * Empty class that declares no layout resource IDs here.
 */
public final class R$layout {
}
