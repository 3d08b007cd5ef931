package com.service.androidcompat;

/**
 * Empty class that declares no style resource IDs here.
 */
public final class R$style {
}
