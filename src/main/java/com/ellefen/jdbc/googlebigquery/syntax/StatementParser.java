package com.ellefen.jdbc.googlebigquery.syntax;

import com.ellefen.googlebigqueryphoenix.api.Session;
import com.ellefen.googlebigqueryphoenix.api.io.NativeQuery;
import com.ellefen.googlebigqueryphoenix.api.io.NativeQuery.Category;
import com.ellefen.googlebigqueryphoenix.api.io.Syntax;
import com.ellefen.jdbc.googlebigquery.adapter.BigQueryProperties;
import com.ellefen.jdbc.googlebigquery.adapter.SqlQuery;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Finds the category, syntax, table and parameters of a statement that BigQuery runs. */
public class StatementParser {

  // The name after one of these words, e.g. "FROM `shop.items`", may be a table.
  private static final Pattern TABLE = Pattern.compile("(?i)\\b(?:FROM|INTO|UPDATE|TABLE)\\s+([\\w.`\\[\\]-]+)");

  /** The statement as a SqlQuery, or null when the local engine runs it. */
  public static NativeQuery parse(Session session, String sql) {
    SqlQuery query = new SqlQuery(sql);
    String text = query.getSql().trim();
    switch (text.split("[\\s(]", 2)[0].toUpperCase()) {
      case "SELECT", "WITH" -> query.setCategory(Category.Query);
      case "INSERT", "UPDATE", "DELETE", "MERGE" -> query.setCategory(Category.Dml);
      case "CREATE", "DROP", "ALTER", "TRUNCATE" -> query.setCategory(Category.Ddl);
      default -> {
        return null;
      }
    }
    // Without a prefix the syntax property decides.
    if (query.getSyntax() == null)
      query.setSyntax(BigQueryProperties.SYNTAX_LEGACY.equals(session.getProperties().getString(BigQueryProperties.SYNTAX))
          ? Syntax.GoogleBigQueryLegacy : Syntax.GoogleBigQueryStandard);
    // The first such name in the metadata; "dataset.table" gives its last part.
    Matcher matcher = TABLE.matcher(text);
    while (query.getTable() == null && matcher.find()) {
      String[] names = matcher.group(1).replaceAll("[`\\[\\]]", "").split("\\.");
      query.setTable(session.getMetadata().getSchema().getTable(names[names.length - 1]));
    }
    // Each '?' outside quotes is a STRING parameter.
    char quote = 0;
    for (char c : text.toCharArray()) {
      if (quote != 0)
        quote = c == quote ? 0 : quote;
      else if (c == '\'' || c == '"' || c == '`')
        quote = c;
      else if (c == '?')
        query.addParameter("STRING");
    }
    return query;
  }
}
