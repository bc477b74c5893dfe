package com.evnonex.imageblur.utils;

/**
 * Cross-promotion state of the home screen; the launcher keeps a field of this type and nothing
 * more is asked of it.
 */
public class CrossPromotion {
}
