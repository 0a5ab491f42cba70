/*
 * Empty class whose type alone is the signal; it carries no data.
 */
package com.jaltarel.ydwapp.event;

public class ConfirmationEvent {
}
