// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.type;

public record TimestampValue(java.time.Instant instant) {

  public String format() { return instant.toString(); }

  @Override
  public String toString() { return format(); }
}
