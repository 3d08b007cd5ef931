package com.service.androidcompat;

/**
 * Empty class that declares no animation resource IDs here.
 */
public final class R$anim {
}
