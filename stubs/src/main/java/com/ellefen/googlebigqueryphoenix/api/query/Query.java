// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.query;

import com.ellefen.googlebigqueryphoenix.api.metadata.Table;

public class Query {

  private final Table table;

  public Query(Table table) { this.table = table; }
  public Table getTable() { return table; }
}
