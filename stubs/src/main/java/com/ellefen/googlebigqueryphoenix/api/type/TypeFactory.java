// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.type;

public class TypeFactory {

  public DataType forName(String name) {
    return switch (name.toUpperCase()) {
      case "INTEGER", "INT64" -> DataType.BigInt;
      case "FLOAT", "FLOAT64" -> DataType.Double;
      case "NUMERIC", "BIGNUMERIC" -> DataType.Decimal;
      case "BOOLEAN", "BOOL" -> DataType.Boolean;
      case "STRING" -> DataType.VarChar;
      case "BYTES" -> DataType.VarBinary;
      case "DATE" -> DataType.Date;
      case "TIME" -> DataType.Time;
      case "TIMESTAMP", "DATETIME" -> DataType.Timestamp;
      case "RECORD", "STRUCT" -> DataType.UDT;
      default -> throw com.ellefen.googlebigqueryphoenix.api.ErrorFactory.create(10602, new Object[] {name});
    };
  }
}
