// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.data;

import com.ellefen.googlebigqueryphoenix.api.type.DataType;

public abstract class DataValue {

  private final String name;
  private final DataType type;

  public DataValue(String name, DataType type) {
    this.name = name;
    this.type = type;
  }

  public String getName() { return name; }
  public DataType getType() { return type; }

  /** The value as text. */
  public abstract void appendTo(StringBuilder sb, boolean quoted);
}
