/*
 * Holds three int values in public mutable fields and has no other behavior.
 */
package com.lanlevio.cleaner.model;

public class IntTriple {
    public int first;
    public int second;
    public int third;

    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
