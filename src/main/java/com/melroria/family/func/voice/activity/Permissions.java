/*
 * Enumerates three permission outcomes: granted, denied, or not found.
 */
package com.melroria.family.func.voice.activity;

enum Permissions {
    GRANTED, DENIED, NOT_FOUND;
}
