/*
 * Picks resultStatus out of a semicolon-separated payment answer, and leaves it null when the
 * answer is null or has no such part.
 */
package com.prirenia.yunxin2.bean;

/** Reads a payment answer of the form resultStatus={9000};memo={...};result={...}. */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = value(part, "resultStatus");
            }
        }
    }

    private static String value(String content, String key) {
        String prefix = key + "={";
        // For "resultStatus={9000}", the text after "resultStatus={" up to the last "}" is "9000".
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
