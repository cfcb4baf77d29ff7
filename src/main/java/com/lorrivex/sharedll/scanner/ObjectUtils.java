package com.lorrivex.sharedll.scanner;

import java.util.Arrays;

/**
 * Small internal utility class that provides helper methods for object
 * comparisons.
 */
class ObjectUtils {

    /**
     * Determine if the given objects are equal, considering array elements if
     * the objects are arrays. This should be used in preference to
     * {@code o1.equals(o2)} if there is a chance that the objects are arrays.
     *
     * @param o1 first object to compare
     * @param o2 second object to compare
     * @return whether the objects are equal
     * @see java.util.Arrays
     */
    static boolean arrayAwareEquals(Object o1, Object o2) {

        // This is true only when both are null.
        if (o1 == null || o2 == null) {
            return (o1 == o2);
        } else if (o1 instanceof Object[] && o2 instanceof Object[]) {
            // deepEquals compares nested arrays by content. Arrays of different element types
            // match no branch and fall to equals, which compares references.
            return Arrays.deepEquals((Object[]) o1, (Object[]) o2);
        } else if (o1 instanceof boolean[] && o2 instanceof boolean[]) {
            return Arrays.equals((boolean[]) o1, (boolean[]) o2);
        } else if (o1 instanceof byte[] && o2 instanceof byte[]) {
            return Arrays.equals((byte[]) o1, (byte[]) o2);
        } else if (o1 instanceof char[] && o2 instanceof char[]) {
            return Arrays.equals((char[]) o1, (char[]) o2);
        } else if (o1 instanceof double[] && o2 instanceof double[]) {
            return Arrays.equals((double[]) o1, (double[]) o2);
        } else if (o1 instanceof float[] && o2 instanceof float[]) {
            return Arrays.equals((float[]) o1, (float[]) o2);
        } else if (o1 instanceof int[] && o2 instanceof int[]) {
            return Arrays.equals((int[]) o1, (int[]) o2);
        } else if (o1 instanceof long[] && o2 instanceof long[]) {
            return Arrays.equals((long[]) o1, (long[]) o2);
        } else if (o1 instanceof short[] && o2 instanceof short[]) {
            return Arrays.equals((short[]) o1, (short[]) o2);
        } else {
            return o1.equals(o2);
        }
    }

    /**
     * Return as hash code for the specified objects.
     *
     * @param objects the objects (may be {@code null})
     * @return a hash code for the objects
     * @see Object#hashCode()
     */
    static int hashAll(Object... objects) {
        // The result depends on argument order. A null varargs array hashes to 0.
        return Arrays.hashCode(objects);
    }

    /**
     * This does not compare array contents; arrayAwareEquals does.
     */
    static boolean nullSafeEquals(Object o1,Object o2){
        if (o1 == null) {
            return (o2 == null);
        }
        return o1.equals(o2);

    }

    /**
     * A null object gives the literal text "null".
     */
    static String nullSafeToString(Object object){
        if (object==null){
            return "null";
        }
        return object.toString();
    }
}
