/*
 * Parses the text Alipay's PayTask returns, resultStatus={...};memo={...};result={...}, into the
 * status and memo it reports; a field that is absent stays null.
 */
package com.galnelia.jdsdk;

final class PayResult {

	private String resultStatus;
	private String memo;

	PayResult(String rawResult) {
		for (String item : rawResult.split(";")) {
			if (item.startsWith("resultStatus")) {
				this.resultStatus = valueOf(item, "resultStatus");
			} else if (item.startsWith("memo")) {
				this.memo = valueOf(item, "memo");
			}
		}
	}

	private static String valueOf(String item, String key) {
		return item.substring(key.length() + 2, item.lastIndexOf("}"));
	}

	String getResultStatus() {
		return this.resultStatus;
	}

	String getMemo() {
		return this.memo;
	}
}
