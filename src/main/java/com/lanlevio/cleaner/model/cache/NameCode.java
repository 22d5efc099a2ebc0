/*
 * Immutable pairing of an int code with a name; the constructor takes the code first.
 */
package com.lanlevio.cleaner.model.cache;

public class NameCode {
    private String name;
    private int code;

    public NameCode(int code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
