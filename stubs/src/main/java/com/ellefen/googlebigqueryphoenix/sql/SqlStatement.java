// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.sql;

public class SqlStatement {

  private final String sql;

  public SqlStatement(String sql) { this.sql = sql; }
  public String getSql() { return sql; }
}
