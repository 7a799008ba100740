package com.ellefen.jdbc.googlebigquery.adapter;

import com.ellefen.googlebigqueryphoenix.api.Session;
import com.ellefen.googlebigqueryphoenix.api.type.TypeFactory;
import com.ellefen.googlebigqueryphoenix.sql.result.ParameterMetadata;

import java.util.Iterator;
import java.util.List;

/**
 * Native query whose syntax comes from an optional leading "#legacySQL" or "#standardSQL" line.
 */
public class SqlQuery extends com.ellefen.googlebigqueryphoenix.api.io.NativeQuery {
  
  private String text;
  private String dialect = null;
  
  /*
   * Takes a sql query string and determines its syntax by looking for a leading
   * '#legacySQL' or '#standardSQL' line. In addition it strips out that prefix from the sql query.
   */
  public SqlQuery(String sql) {
    super(sql);
    
    // The following are magic strings with embedded '\n' characters.
    super.syntax = null;
    // The result is the offset just after the prefix. For example, "#standardSQL\r\nSELECT 1"
    // gives 14 and leaves "SELECT 1".
    int nPrefix = matchPrefix(sql, "#legacySQL\n");
    if (nPrefix > -1) {
      super.syntax = com.ellefen.googlebigqueryphoenix.api.io.Syntax.GoogleBigQueryLegacy;
      super.sql = sql.substring(nPrefix);
    } else {
      nPrefix = matchPrefix(sql, "#standardSQL\n");
      if (nPrefix > -1) {
        super.syntax = com.ellefen.googlebigqueryphoenix.api.io.Syntax.GoogleBigQueryStandard;
        super.sql = sql.substring(nPrefix);
      }
    }
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }
  
  public String getDialect() {
    return dialect;
  }

  public void setDialect(String dialect) {
    this.dialect = dialect;
  }

  @Override
  public void describeParameters(Session session) {

    // Metadata is always created, even for zero parameters; the types list needs one type name per
    // parameter.
    this.parameterMetadata = ParameterMetadata.create(this.getParameterCount());
    List types = this.getParameterTypes();
    if (this.getParameterCount() > 0) {
      TypeFactory typeFactory = session.getContext().getTypeFactory();
      Iterator names = this.getParameterNames();
      for (int i = 0; i < this.getParameterCount(); i++) {
        String name;
        
        // If there are no parameter names defined then use the index name 'pn'
        if (names == null) {
          // Without names, parameters are named by position, e.g. the third is "p3".
          name = "p" + (i + 1);
        } else {
          name = (String) names.next();
        }
        this.parameterMetadata.names[i] = name; 
        this.parameterMetadata.types[i] = typeFactory.forName((String)types.get(i)).getSqlType();
        this.parameterMetadata.modes[i] = java.sql.ParameterMetaData.parameterModeIn;
        this.parameterMetadata.nullability[i] = java.sql.ParameterMetaData.parameterNullable;
      }
    }
  }

  /*
   * Uses a matching algorithm that sees the characters "\r", "\n" and "\r\n" all as a single
   * '\n' character for matching.
   */
  private static int matchPrefix(String string, String prefix) {
    
    // Sanity check
    if (string == null || prefix == null || string.length() < prefix.length()) {
      return -1;
    }
    
    // Access the lengths
    int n = 0;
    int nStringLength = string.length();
    int nPrefixLength = prefix.length();
    
    // Main loop
    for (int i = 0, j = 0; i < nStringLength && j < nPrefixLength; i++, j++) {
      
      // Get the current characters
      char chString = string.charAt(i);
      char chPrefix = prefix.charAt(j);
      
      // Check for CR
      if (chString == '\r') {
        // CR followed by LF counts as one newline, and a lone CR counts as a newline too.
        if (i + 1 < nStringLength && string.charAt(i + 1) == '\n')
          i++;
        
        // Treat as newline
        chString = '\n';
      }
      
      // Check for CR
      if (chPrefix == '\r') {
        if (j + 1 < nPrefixLength && prefix.charAt(j + 1) == '\n')
          j++;
        
        // Treat as newline
        chPrefix = '\n';
      }
      
      // Compare characters
      if (chPrefix != chString && Character.toLowerCase(chPrefix) != Character.toLowerCase(chString))
        return -1;
      
      // The characters are equal
      n = i + 1;
    }
    
    // Done
    return n; 
  }

}
