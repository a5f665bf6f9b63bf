/*
 * Stand-in for Microsoft WFC's com.ms.wfc.core.Event, on Swing: the base of the event objects
 * passed to handlers.
 */
package com.ms.wfc.core;

public class Event {
}
