// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api;

public class ErrorFactory {

  public static PhoenixException create(int code, Object[] args) {
    return new PhoenixException("Error " + code + ": " + java.util.Arrays.toString(args));
  }
}
