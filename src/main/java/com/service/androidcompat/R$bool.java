package com.service.androidcompat;

/**
 * Empty class that declares no boolean resource IDs here.
 */
public final class R$bool {
}
