/*
 * Pairs an int code with a name; the constructor takes the code first.
 */
package com.lanlevio.cleaner.model;

public class NamedId {
    public String name;
    public int code;

    public NamedId(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
