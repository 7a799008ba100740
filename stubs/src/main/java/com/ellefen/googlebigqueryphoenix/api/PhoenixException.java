// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api;

public class PhoenixException extends RuntimeException {

  public PhoenixException(String message) { super(message); }
}
