package com.milelia.record;

/**
 * Empty class that declares no dimension resource IDs here.
 */
public final class R$dimen {
}
