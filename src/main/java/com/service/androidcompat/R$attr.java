package com.service.androidcompat;

/**
 * Empty class that declares no attribute resource IDs here.
 */
public final class R$attr {
}
