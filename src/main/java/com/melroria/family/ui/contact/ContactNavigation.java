/*
 * Lets a contact fragment move focus back into its grid, reporting whether a cell took it.
 */
package com.melroria.family.ui.contact;

public interface ContactNavigation {

    boolean toRightList();
}
