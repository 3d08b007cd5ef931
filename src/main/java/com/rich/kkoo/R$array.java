package com.rich.kkoo;

/**
 * No fields, so no array resource id can be referenced through this class.
 */
public final class R$array {
}
