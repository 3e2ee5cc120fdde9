/*
 * Empty class with no fields or methods, so an instance carries meaning only through its type.
 */
package com.melroria.family.model;

public class TaskFinishEvent {
}
