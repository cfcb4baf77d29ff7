/*
 * Declares an empty public class that has no members.
 */
package com.lorrivex.sharedll;

public class ShareUI {
}
