package com.service.androidcompat;

/**
 * Empty class that declares no view ID resources here.
 */
public final class R$id {
}
