/*
 * Builds search keys by reducing each precomposed Hangul syllable to its initial consonant, then
 * matches queries against those keys or against word initials. decomposeToInitials is the core
 * step: matchesJamo and getIndexChar both pass text through it before searching or picking an
 * index character. The remaining helpers convert between chars, code points and hex strings, and
 * escapeQuote doubles single quotes.
 */
package com.dorbeno.ContactsPlus.util;

import java.util.StringTokenizer;

public class SearchMatcher
{
  /**
   * Holds the same 19 initial-consonant code units as HANGUL_INITIAL_CHARS, stored as ints.
   */
  public static final int[] HANGUL_JAMO_CODES = {
   '\u3131','\u3132','\u3134','\u3137','\u3138','\u3139','\u3141','\u3142',
   '\u3143','\u3145','\u3146','\u3147','\u3148','\u3149','\u314a','\u314b',
   '\u314c','\u314d','\u314e' };
   
  /**
   * Ordered as the 19 initial consonants of Unicode Hangul syllable composition, so the index
   * computed in decomposeToInitials selects the matching jamo.
   */
  public static final char[] HANGUL_INITIAL_CHARS = {
  '\u3131', '\u3132', '\u3134', '\u3137', '\u3138', '\u3139',
  '\u3141', '\u3142', '\u3143', '\u3145', '\u3146', '\u3147',
  '\u3148', '\u3149', '\u314a', '\u314b', '\u314c', '\u314d', '\u314e' };
  
  /**
   * Round-trips through a hex string, so the result is the same char: 0x41 becomes "41" and then
   * 'A' again.
   */
  public static char toJamoChar(int codePoint)
  {
    return parseHexChar(toHex(codePoint));
  }
  
  public static char getIndexChar(String text, boolean lettersOnly, boolean keepSymbols, boolean keepDigits)
  {
    if (text == null)
      return ' ';
    if ("".equals(text.trim()))
      return ' ';
    char c = decomposeToInitials(text.trim()).charAt(0);
    if (lettersOnly)
    {
      if (c < 'A')
        c = '#';
      else
        return c;
    }
    else if ( (!keepDigits) && (c >= '0') && (c <= '9'))
      return '0';
    else if ( (keepSymbols) || (c >= 'A') ||
    ((c >= '0') && (c <= '9'))) {
    			return c;
      }
    return '#';
  }
  
  public static int toCodePoint(char ch)
  {
    return ch;
  }
  
  public static boolean initialsContain(String text, String query)
  {
    String initials = "";
    StringTokenizer tokenizer = new StringTokenizer(text);
    while (tokenizer.hasMoreTokens())
    {
      String token = tokenizer.nextToken().toUpperCase();
      // Takes the first character of each whitespace-separated word, e.g. "john ron smith" gives
      // "JRS", which the query "rs" matches.
      initials = initials + token.substring(0, 1);
    }
    
    return initials.indexOf(query.toUpperCase()) >= 0;
  }
  
  public static int[] toCodePoints(String text)
  {
    int[] codePoints = null;
    if (text != null)
    {
      codePoints = new int[text.length()];
      for (int i = 0; i < text.length(); i++)
        codePoints[i] = toCodePoint(text.charAt(i));
    }
    return codePoints;
  }
  
  public static char parseHexChar(String hex)
  {
    return (char)Integer.parseInt(hex, 16);
  }
  
  private static String toHex(int value)
  {
    return Long.toHexString(Long.valueOf(value));
  }
  
  public static boolean matchesJamo(String text, String query)
  {
    // Only the text is decomposed; the query is just uppercased, so to match Hangul it must
    // already be written as initial consonants.
    return decomposeToInitials(text).toUpperCase().indexOf(query.toUpperCase()) >= 0;
  }
  
  public static String decomposeToInitials(String text)
  {
  		StringBuffer buffer = new StringBuffer();
    // A null text gives null from toCodePoints, so this loop throws.
    for (int i : toCodePoints(text)) {
    	 char c = 0;
    	 // Precomposed Hangul syllables map to their initial consonant
    	 if ((i >= 44032) && (i <= 55203)) {
    	      // Each initial consonant covers 21 vowels times 28 finals, which is 588 syllables.
    	      // For example, 44032 gives k=0 and 55203 gives k=18.
    	      int k = (i - 44032) / 588;
    	      c = HANGUL_INITIAL_CHARS[k];
    	    }
    	 else
    	      {
    	        c = toJamoChar(i);
    	      }
    	  
    	  buffer.append(c);
    }
    
    return buffer.toString();
  }
  
  public static String escapeQuote(String text)
  {
    // Doubles each single quote, e.g. "O'Neil" becomes "O''Neil".
    return text.replaceAll("'", "''");
  }
}
