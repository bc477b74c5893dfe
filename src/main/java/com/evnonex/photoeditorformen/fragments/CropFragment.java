/*
 * Declares an empty class that adds nothing to FileFragment.
 */
package com.evnonex.photoeditorformen.fragments;

public class CropFragment extends FileFragment {
}
