// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.type;

import com.ellefen.googlebigqueryphoenix.sql.types.SqlType;

public enum DataType {
  Null, Boolean, BigInt, Double, Decimal, VarChar, VarBinary, Date, Time, Timestamp, List, UDT;

  public SqlType getSqlType() {
    return this == List ? SqlType.ARRAY : this == UDT ? SqlType.STRUCT : SqlType.valueOf(name().toUpperCase());
  }
}
