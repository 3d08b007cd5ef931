package com.service.androidcompat;

/**
 * Empty class that declares no XML resource IDs here.
 */
public final class R$xml {
}
