// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.metadata;

public class Column {

  private final String name;

  public Column(String name) { this.name = name; }
  public String getName() { return name; }
}
