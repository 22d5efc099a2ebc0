package com.lanlevio.cleaner.function.event;

/**
 * Posted by PermissionDialog once every permission the app asks for is granted.
 */
public class AllPermissionAllowEvent {
}
