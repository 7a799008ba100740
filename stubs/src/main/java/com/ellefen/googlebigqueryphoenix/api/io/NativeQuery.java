// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.io;

import com.ellefen.googlebigqueryphoenix.api.Session;
import com.ellefen.googlebigqueryphoenix.api.metadata.Table;
import com.ellefen.googlebigqueryphoenix.sql.result.ParameterMetadata;
import java.util.*;

public abstract class NativeQuery {

  public enum Category { Query, Dml, Ddl }

  protected String sql;
  protected Syntax syntax;
  protected ParameterMetadata parameterMetadata;
  private Category category;
  private Table table;
  private final List<String> parameterTypes = new ArrayList<>();

  public NativeQuery(String sql) { this.sql = sql; }
  public String getSql() { return sql; }
  public Syntax getSyntax() { return syntax; }
  public void setSyntax(Syntax syntax) { this.syntax = syntax; }
  public Category getCategory() { return category; }
  public void setCategory(Category category) { this.category = category; }
  public Table getTable() { return table; }
  public void setTable(Table table) { this.table = table; }
  public void addParameter(String type) { parameterTypes.add(type); }
  public int getParameterCount() { return parameterTypes.size(); }
  public List<String> getParameterTypes() { return parameterTypes; }

  public Iterator<String> getParameterNames() { return null; }
  public ParameterMetadata getParameterMetadata() { return parameterMetadata; }

  public abstract void describeParameters(Session session);
}
