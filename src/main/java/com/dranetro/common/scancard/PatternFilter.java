package com.dranetro.common.scancard;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Regex pattern matching filter.
 */
public class PatternFilter {
	
	/**
	 * Regex patterns
	 */
	private ArrayList<Pattern> mPatterns = null;
	
	/**
	 * Expected value. 
	 */
	private String mstrExpectedValue = null;
	
	/**
	 * Priority of this pattern filter.
	 */
	private int mintPriority = 0;
	
	

	/**
	 * Builds the filter from raw regex strings; priority stays 0 and the expected value stays null
	 * until set.
	 */
	public PatternFilter(ArrayList<String> alPatternStrings) {
		
		//Compile the pattern strings and store.
		compilePatterns(alPatternStrings);
		
	}

	/**
	 * Compiles the given string patterns into
	 * collection member variable array list.
	 * @param alPatterns
	 */
	private void compilePatterns(ArrayList<String> alPatterns) {
		// A null or empty list leaves the filter with no patterns, and matchesAny then accepts
		// every value.
		if ( (alPatterns == null) || (alPatterns.size() <= 0))  
		{
			mPatterns = new ArrayList<Pattern>();
		}
		else 
		{
			
			//
			// Ensure that patterns are empty
			//
			if (mPatterns == null) {mPatterns = new ArrayList<Pattern>();}
			else {mPatterns.clear();}
			
			//
			// Compile the patterns.
			//
			try {
				// A pattern that fails to compile stops the loop, so the patterns before it are
				// kept and the ones after it are dropped.
				for(String strPattern : alPatterns)
				{
					if (strPattern == null)
					{
						// Null entries are skipped rather than compiled.
						continue;
					}
					else if ("".equals(strPattern.trim())) 
					{
						continue;
					}
					else
					{
						//Doubled parentheses are nested groups and are compiled as given.
						if (strPattern.contains("(("))
						{
							// Nested groups such as "((a))" are kept as written, so the regex
							// stays balanced.
							String strNew = strPattern;
							mPatterns.add(Pattern.compile(strNew));
							
						}
						else if (strPattern.contains("))"))
						{
							String strNew = strPattern;
							mPatterns.add(Pattern.compile(strNew));
						}
						
						
						else //default, based on given pattern.
						{
							// Strings without "((" or "))" are compiled unchanged.
							mPatterns.add(Pattern.compile(strPattern));
						}
					}
				}
				
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			
		}
		
	}
	
	/**
	 * Gets this pattern filter's priority.
	 * The default is zero (0), if it's
	 * not set.
	 */
	public int getPriority()
	{
		return mintPriority;
	}
	
	/**
	 * Tests to determine if the given value
	 * matches this pattern filters {@link PatternFilter#mstrExpectedValue}.
	 * 
	 * A match returns true;
	 * no match, a null/empty given value or
	 * if member mstrExpectedValue has /null/empty value each
	 * result in a false being returned. 
	 * 
	 * @param strValue
	 */
	public boolean equalsExpectedValue(String strValue)
	{
		//Check param and member variable 
		if ( (mstrExpectedValue == null)
				|| ("".equals(mstrExpectedValue.trim())))
		{
			return false;
		}
		else if ( (strValue == null)
				|| ("".equals(strValue.trim())))
		{
			return false;
		}
		else
		{
			// Both sides are trimmed and compared without regard to case, so " Yes" equals "yes".
			return strValue.trim().equalsIgnoreCase(mstrExpectedValue.trim());
		}
	}
	
	
	/**
	 * Clears and nullifies pattern
	 * filters down.
	 */
	public void clear()
	{
		try
		{
			if (mPatterns != null)
			{
				mPatterns.clear();
				// After clear the list is null, and matchesAny then accepts every value until
				// setPatterns is called again.
				mPatterns = null;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sets the expected value.
	 * @param strValue
	 */
	public void setExpectedValue(String strValue)
	{
		mstrExpectedValue = strValue;
	}
	
	/**
	 * Sets the priority for the pattern
	 * filter.
	 * @param intPriority
	 */
	public void setPriority(int intPriority)
	{
		mintPriority = intPriority;
	}
	
	
	/**
	 * Sets and compiles new string patterns
	 * (regex) into compiled {@link Pattern}
	 * and puts them in an {@link ArrayList},
	 * member variable (mPatterns).
	 * @param alPatternStrings
	 */
	public void setPatterns(ArrayList<String> alPatternStrings)
	{
		compilePatterns(alPatternStrings);
	}
	
	
	
	/**
	 * Tests a given string to see if it matches any
	 * of the patterns in the pattern filter's
	 * patterns member variable.
	 * 
	 * A return value of true represents the following:
	 *    -Given string is null, empty or has only white space.
	 *    -Pattern filter hasn't compiled any patterns or they're null/empty.
	 * Otherwise, true is returned only if a pattern matches.
	 * 
	 * @param strValue
	 * @return a boolean value if the value matches ANY of the
	 *         pattern filters attached patterns.
	 */
	public boolean matchesAny(String strValue)
	{
		//Check on the filter, if the filter has no filters defined
		//return passed test.
		if (mPatterns == null || mPatterns.size() == 0)
		{
			// A filter with no patterns accepts everything.
			return true;
		} 
		//Check the data, if it's nothing, consider it passed and matches anything.
		else if (strValue == null || "".equals(strValue.trim()))
		{
			// Blank input counts as a match, so it passes any filter.
			return true;
		}
		else
		{
			//Test all patterns.
			for(Pattern pattern : mPatterns)
			{
				if (pattern != null)
				{
					// matches() needs the whole string to fit the pattern, not just a substring of
					// it.
					if (pattern.matcher(strValue).matches())
					{
						return true;
					}
				}
			}
			
			//No matching pattern found if we dropped down to here.
			return false;
		}
		
		
	}

}
