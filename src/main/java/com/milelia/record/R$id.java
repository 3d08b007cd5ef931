package com.milelia.record;

/**
 * Empty class that declares no view ID resources here.
 */
public final class R$id {
}
