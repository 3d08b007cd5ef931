package com.service.androidcompat;

/**
 * Empty class that declares no string resource IDs here.
 */
public final class R$string {
}
