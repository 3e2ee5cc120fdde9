package com.melroria.family;

/**
 * Permission string prefixed with the k12 application id rather than this class's package.
 */
public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.melroria.family.k12.permission.JPUSH_MESSAGE";
  }
}
