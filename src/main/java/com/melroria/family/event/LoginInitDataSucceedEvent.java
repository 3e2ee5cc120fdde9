/*
 * Empty class with no fields or methods, so an instance carries nothing beyond its type.
 */
package com.melroria.family.event;

public class LoginInitDataSucceedEvent {
}
