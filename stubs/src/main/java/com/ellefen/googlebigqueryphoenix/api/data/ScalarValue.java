// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.data;

import com.ellefen.googlebigqueryphoenix.api.type.DataType;

public class ScalarValue extends DataValue {

  private final Object value;

  public ScalarValue(String name, DataType type, Object value) {
    super(name, value == null ? DataType.Null : type);
    this.value = value;
  }

  public Object getValue() { return value; }

  @Override
  public void appendTo(StringBuilder sb, boolean quoted) {
    sb.append(value instanceof byte[] b ? java.util.Base64.getEncoder().encodeToString(b) : String.valueOf(value));
  }
}
