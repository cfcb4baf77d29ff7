/*
 * Declares an empty public class t with no fields or methods.
 */
package com.lorrivex.sharedll;

public class t {}
