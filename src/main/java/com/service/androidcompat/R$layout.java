package com.service.androidcompat;

/**
 * Empty class that declares no layout resource IDs here.
 */
public final class R$layout {
}
