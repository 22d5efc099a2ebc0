package com.to.tosdk;

/**
 * Marks a screen over which the splash on return is never opened (e.g. the charging screen).
 */
public interface ForegroundGuardActivity {
}
