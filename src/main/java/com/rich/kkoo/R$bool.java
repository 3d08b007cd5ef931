package com.rich.kkoo;

/**
 * No fields, so no boolean resource id can be referenced through this class.
 */
public final class R$bool {
}
