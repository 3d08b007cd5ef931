package com.rich.kkoo;

/**
 * No fields, so no attribute resource id can be referenced through this class.
 */
public final class R$attr {
}
