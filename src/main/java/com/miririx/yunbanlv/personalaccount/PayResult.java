/*
 * Splits a raw pay-result string into resultStatus and result by calling getValue once per key.
 * The memo part is never extracted.
 */
package com.miririx.yunbanlv.personalaccount;

/**
 * Parses a pay result of the form resultStatus={9000};result={...};memo={...}.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// Null input leaves both fields null.
		if (rawResult == null)
			return;
		resultStatus = getValue(rawResult, "resultStatus");
		result = getValue(rawResult, "result");
	}

	// The text between "key={" and the next "};" (or the last "}"); null if the key is absent.
	private static String getValue(String content, String key) {
		int start = content.indexOf(key + "={");
		if (start < 0)
			return null;
		// Skips the key and the two characters "={"; for "resultStatus={9000};result={}" start
		// lands on '9' and end on "};", giving "9000".
		start += key.length() + 2;
		int end = content.indexOf("};", start);
		// The last field has no ';' after its brace, so the end falls back to the final '}'.
		if (end < 0)
			end = content.lastIndexOf("}");
		return end < start ? null : content.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
