/*
 * An empty serializable class with no fields or methods.
 */
package com.melroria.family.adapter;

import java.io.Serializable;

public class CommenData implements Serializable{
}
