package com.rich.kkoo;

/**
 * No fields, so no animator resource id can be referenced through this class.
 */
public final class R$animator {
}
