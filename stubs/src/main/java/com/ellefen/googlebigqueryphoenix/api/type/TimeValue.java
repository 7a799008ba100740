// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.type;

public record TimeValue(java.time.LocalTime time) {

  @Override
  public String toString() { return time.toString(); }
}
