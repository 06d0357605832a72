/*
 * Checks that a blank name gets a space as its index character and that escapeQuote doubles a
 * single quote.
 */
package com.dorbeno.ContactsPlus.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SearchMatcherTest {

    @Test
    public void blankNamesGetNoIndexAndQuotesAreDoubled() {
        assertEquals(' ', SearchMatcher.getIndexChar("   ", true, true, true));
        assertEquals("O''Brien", SearchMatcher.escapeQuote("O'Brien"));
    }
}
