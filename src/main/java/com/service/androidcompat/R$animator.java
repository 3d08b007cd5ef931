package com.service.androidcompat;

/**
 * Empty class that declares no animator resource IDs here.
 */
public final class R$animator {
}
