// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.data;

public class VarCharValue extends ScalarValue {

  public VarCharValue(String name, String value) {
    super(name, com.ellefen.googlebigqueryphoenix.api.type.DataType.VarChar, value);
  }
}
