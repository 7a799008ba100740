// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.sql.result;

import com.ellefen.googlebigqueryphoenix.sql.types.SqlType;

public class ParameterMetadata {

  public final String[] names;
  public final SqlType[] types;
  public final int[] modes;
  public final int[] nullability;

  private ParameterMetadata(int n) {
    names = new String[n];
    types = new SqlType[n];
    modes = new int[n];
    nullability = new int[n];
  }

  public static ParameterMetadata create(int n) { return new ParameterMetadata(n); }
}
