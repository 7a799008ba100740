// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.metadata;

import java.util.List;

public class Schema {

  private final String name;
  private final List<Table> tables;

  public Schema(String name, List<Table> tables) {
    this.name = name;
    this.tables = tables;
  }

  public String getName() { return name; }
  public List<Table> getTables() { return tables; }

  /** The table of that name in any case, null if none. */
  public Table getTable(String name) {
    return tables.stream().filter(table -> table.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
  }
}
