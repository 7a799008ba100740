// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.data;

import com.ellefen.googlebigqueryphoenix.api.type.DataType;
import java.util.List;

public class ListValue extends DataValue {

  private final List<DataValue> values;

  public ListValue(String name, List<DataValue> values) { this(name, DataType.List, values); }

  ListValue(String name, DataType type, List<DataValue> values) {
    super(name, type);
    this.values = values;
  }

  public int size() { return values.size(); }
  public DataValue get(int i) { return values.get(i); }

  @Override
  public void appendTo(StringBuilder sb, boolean quoted) {
    sb.append('[');
    for (int i = 0; i < size(); i++) {
      get(i).appendTo(sb.append(i > 0 ? "," : ""), quoted);
    }
    sb.append(']');
  }
}
