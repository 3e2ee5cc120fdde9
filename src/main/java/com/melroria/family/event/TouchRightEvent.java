/*
 * Declares an empty class; an instance carries meaning only by its type.
 */
package com.melroria.family.event;

public class TouchRightEvent {
}
