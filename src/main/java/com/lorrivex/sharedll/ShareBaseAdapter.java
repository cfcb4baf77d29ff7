/*
 * Declares an empty public class with no fields or methods.
 */
package com.lorrivex.sharedll;

public class ShareBaseAdapter {}
