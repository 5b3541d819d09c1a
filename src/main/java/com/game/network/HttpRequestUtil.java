/*
 * Declares an empty public class with no fields or methods.
 */
package com.game.network;

public class HttpRequestUtil {
}
