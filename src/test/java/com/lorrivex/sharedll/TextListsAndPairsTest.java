/*
 * Runs under Robolectric and checks whole-key pair lookup, trimming a pair list from the top,
 * non-JSON pairs input, and split list lookups.
 */
package com.lorrivex.sharedll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The library's key=value text, lists and pairs.
 */
@RunWith(RobolectricTestRunner.class)
public class TextListsAndPairsTest {

    @Test
    public void keysMatchWholeAndListsKeepTheirEntries() {
        // Only a line whose whole key is key counts: mykey and note=key=3 (whose key is note) are
        // passed over, giving 2.
        assertEquals("2", Share.getPairValue("mykey=1\nnote=key=3\nkey=2", "key"));

        pairTList<Integer> recent = new pairTList<>(10);
        for (int i = 0; i < 10; i++) recent.add("n" + i, i);
        // Ten entries less three leaves seven, with 9 expected at the last index, 6.
        recent.removeTop(3, 10);
        assertEquals(7, recent.count());
        assertEquals(9, (int) recent.get(6));

        assertEquals(0, new pairs("not json").count());

        listStr items = new listStr();
        items.split("a,b,c", ",");
        assertEquals(1, items.findIndex("b"));
        assertTrue(items.getBoolEx(2, "c"));
    }
}
