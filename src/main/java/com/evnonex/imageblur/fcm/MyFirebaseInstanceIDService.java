/*
 * Declares a class with no fields or methods of its own.
 */
package com.evnonex.imageblur.fcm;

public class MyFirebaseInstanceIDService {
}
