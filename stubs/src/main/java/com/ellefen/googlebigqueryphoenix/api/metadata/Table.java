// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.metadata;

import java.util.List;

public class Table {

  private final Schema parent;
  private final String name;
  private final List<Column> columns;

  public Table(Schema parent, String name, List<Column> columns) {
    this.parent = parent;
    this.name = name;
    this.columns = columns;
  }

  public Schema getParent() { return parent; }
  public String getName() { return name; }
  public List<Column> getColumns() { return columns; }
}
