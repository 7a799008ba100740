// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.sql;

import com.ellefen.googlebigqueryphoenix.api.metadata.Schema;
import java.util.*;

public class CacheProxy {

  private final Set<String> tables = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
  private final Map<String, Boolean> staged = new LinkedHashMap<>();

  public void applyChanges(RequestParams requestParams, Schema newSchema, Schema oldSchema, boolean b) {
    newSchema.getTables().stream().filter(t -> oldSchema.getTable(t.getName()) == null).forEach(t -> staged.put(t.getName(), true));
    oldSchema.getTables().stream().filter(t -> newSchema.getTable(t.getName()) == null).forEach(t -> staged.put(t.getName(), false));
  }

  public void commit() {
    staged.forEach((table, added) -> { if (added) tables.add(table); else tables.remove(table); });
    staged.clear();
  }

  public Set<String> getTables() { return tables; }
}
