// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.sql.types;

public enum SqlType {
  NULL, BOOLEAN, BIGINT, DOUBLE, DECIMAL, VARCHAR, VARBINARY, DATE, TIME, TIMESTAMP, ARRAY, STRUCT
}
