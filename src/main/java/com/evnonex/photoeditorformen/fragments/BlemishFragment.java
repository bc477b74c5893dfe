/*
 * Declares an empty public class with no fields, methods or superclass.
 */
package com.evnonex.photoeditorformen.fragments;

public class BlemishFragment {
}
