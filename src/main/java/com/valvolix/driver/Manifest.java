/*
 * Holds two permission-name constants, each prefixed with the app's package name.
 */
package com.valvolix.driver;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.valvolix.driver.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.valvolix.driver.permission.MIPUSH_RECEIVE";
  }
}
