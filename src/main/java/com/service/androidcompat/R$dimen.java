package com.service.androidcompat;

/**
 * Empty class that declares no dimension resource IDs here.
 */
public final class R$dimen {
}
