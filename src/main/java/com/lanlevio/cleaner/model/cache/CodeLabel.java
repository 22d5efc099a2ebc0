/*
 * Immutable pairing of an int code with a text label, exposed only through getters.
 */
package com.lanlevio.cleaner.model.cache;

public class CodeLabel {
    private int code;
    private String label;

    public CodeLabel(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
