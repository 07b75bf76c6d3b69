/*
 * Holds one permission name string, grouped under a nested permission class.
 */
package com.prireza.whatsappstatus;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.prireza.whatsappstatus.permission.C2D_MESSAGE";
  }
}
