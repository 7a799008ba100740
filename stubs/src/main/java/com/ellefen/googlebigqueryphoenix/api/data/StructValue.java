// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.data;

public class StructValue extends ListValue {

  public StructValue(String name, java.util.List<DataValue> values) {
    super(name, com.ellefen.googlebigqueryphoenix.api.type.DataType.UDT, values);
  }
}
