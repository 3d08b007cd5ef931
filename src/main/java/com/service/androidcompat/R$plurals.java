package com.service.androidcompat;

/**
 * Empty class that declares no plurals resource IDs here.
 */
public final class R$plurals {
}
