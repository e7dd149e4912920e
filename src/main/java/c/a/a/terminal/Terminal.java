/*
 * Models a terminal identified by a physical id and a name, with an optional list of regex
 * patterns for scanned card ids. parseList builds terminals from a JSON array string, and isValid
 * decides which ones are kept: both the id and the name must be non-blank.
 */
package c.a.a.terminal;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class Terminal {

	private String terminalName, physicalId;
	private ArrayList<String> scanCardIdRegexPatterns;

	public Terminal() {
		this(null, null);
	}
	
	/**
	 * The pattern list is not set here and stays null until setScanCardIdRegexPatterns is called.
	 */
	public Terminal(String physicalId, String terminalName) {
		this.physicalId = physicalId;
		this.terminalName = terminalName;
	}
	
	/**
	 * Returns an ArrayList object of Terminal objects with the fields set with data from the parameter JSONArray in string format
	 * @param strResponse
	 * 		- a string representation of a JSONArray object from which data will be pulled to assign to this objects fields
	 * @return ArrayList<Terminal>
	 * 			- an ArrayList objects containing Terminal objects with fields set with data from the parameter string
	 */
	public static ArrayList<Terminal> parseList(String strResponse) {
		try
		{
			// Never returns null: blank or null input, an empty array and any exception, including
			// malformed JSON rejected by the JSONArray constructor, all give an empty list.
			if(strResponse != null && !"".equals(strResponse.trim())) {
				JSONObject jo;
				JSONArray jar = new JSONArray(strResponse);
				if(jar.length() == 0) {
					return (new ArrayList<Terminal>());
				}
				ArrayList<Terminal> list = new ArrayList<Terminal>();
				for(int t=0; t<jar.length(); t++) {
					// Entries that are not JSON objects are skipped without error.
					if(jar.get(t) != null && (jar.get(t) instanceof JSONObject)) {
						jo = (JSONObject)jar.get(t);
						Terminal term = new Terminal();
						// A missing or non-string PhysicalId or TerminalName becomes an empty
						// string, which then fails isValid; for example
						// {"PhysicalId":"7","TerminalName":3} is dropped from the result.
						term.setPhysicalId((jo.has("PhysicalId") && jo.get("PhysicalId") instanceof String)?jo.getString("PhysicalId"):"");
						term.setTerminalName((jo.has("TerminalName") && jo.get("TerminalName") instanceof String)?jo.getString("TerminalName"):"");
						// An absent or zero-length pattern array leaves the field null, and
						// non-string entries are skipped, so an array with no strings in it gives
						// an empty list instead.
						if(jo.has("ScanCardIdRegexPatterns") && jo.get("ScanCardIdRegexPatterns") != null && jo.get("ScanCardIdRegexPatterns") instanceof JSONArray) {
							JSONArray joRegexPatterns = (JSONArray)jo.get("ScanCardIdRegexPatterns");
							if(joRegexPatterns.length() > 0) {
								ArrayList<String> regexPatterns = new ArrayList<String>();
								for(int u=0; u<joRegexPatterns.length(); u++) {
									if(joRegexPatterns.get(u) != null && joRegexPatterns.get(u) instanceof String) {
										regexPatterns.add((String)joRegexPatterns.get(u));
									}
								}
								term.setScanCardIdRegexPatterns(regexPatterns);
							}
						}
						if(term.isValid()) {
							list.add(term);
						}
					}
				}
				return list;
			}
			else {
				return (new ArrayList<Terminal>());
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return (new ArrayList<Terminal>());
		}
	}

	public String getPhysicalId() {
		return physicalId;
	}

	public ArrayList<String> getScanCardIdRegexPatterns() {
		return scanCardIdRegexPatterns;
	}

	public String getTerminalName() {
		return terminalName;
	}

	/**
	 * Whitespace-only values count as blank, so a name of "  " makes the terminal invalid; the
	 * no-argument constructor leaves both fields null, which is invalid too.
	 */
	public boolean isValid() {
		if(this.terminalName == null || "".equals(this.terminalName.trim())) {
			return false;
		}
		if(this.physicalId == null || "".equals(this.physicalId.trim())) {
			return false;
		}
		return true;
	}
	
	public void setPhysicalId(String physicalId) {
		this.physicalId = physicalId;
	}

	public void setScanCardIdRegexPatterns(ArrayList<String> scanCardIdRegexPatterns) {
		this.scanCardIdRegexPatterns = scanCardIdRegexPatterns;
	}
	
	public void setTerminalName(String terminalName) {
		this.terminalName = terminalName;
	}
	
	/**
	 * Uses getClass, so a subclass prints its own name; a null pattern list prints as an empty
	 * string.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.getClass().getName()).append("[")
			.append("strPhysicalId=").append(physicalId).append(", ")
			.append("strTerminalName=").append(terminalName).append(", ")
			.append("ScanCardIdRegexPatterns=").append(scanCardIdRegexPatterns != null?Arrays.toString(scanCardIdRegexPatterns.toArray()):"").append("]");
		return sb.toString();
	}
	
}
