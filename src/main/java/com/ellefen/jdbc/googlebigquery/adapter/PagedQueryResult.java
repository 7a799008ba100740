package com.ellefen.jdbc.googlebigquery.adapter;

import com.ellefen.googlebigqueryphoenix.api.Session;
import com.ellefen.googlebigqueryphoenix.api.data.*;
import com.ellefen.googlebigqueryphoenix.api.query.Query;
import com.ellefen.googlebigqueryphoenix.api.type.*;
import com.ellefen.googlebigqueryphoenix.sql.RequestParams;
import com.ellefen.googlebigqueryphoenix.sql.result.Result;

import java.math.BigDecimal;
import java.time.*;
import java.util.*;

/** Reads BigQuery's rows a page at a time and turns each cell into a data value by its field. */
public class PagedQueryResult extends Result {

  private final Session session;
  private final QueryContext context;
  private final boolean keyValue;
  private List<Map> rows;
  private String pageToken;
  private int index;

  /** Given request parameters the result runs at once, without them at the first row read. */
  public PagedQueryResult(Query query, Session session, QueryContext context, RequestParams requestParams) {
    this.session = session;
    this.context = context;
    this.keyValue = BigQueryProperties.JSON_FORMAT_KEYVALUE.equals(
        session.getProperties().getString(BigQueryProperties.JSON_FORMAT));
    if (requestParams != null)
      fetch();
  }

  @Override
  public DataValue[] next() {
    // The next page once this one is used up.
    while (rows == null || index == rows.size() && pageToken != null)
      fetch();
    if (index == rows.size())
      return null;
    DataValue[] row = values(context.schema, rows.get(index++)).toArray(new DataValue[0]);
    // With jsonFormat=keyvalue a list or record becomes name=value text.
    for (int i = 0; keyValue && i < row.length; i++)
      if (row[i].getType() == DataType.List || row[i].getType() == DataType.UDT)
        row[i] = new VarCharValue(row[i].getName(), DataStringConverter.INSTANCE.convert(session, null, row[i], index, i));
    return row;
  }

  private void fetch() {
    Map page = context.fetch(pageToken);
    rows = (List<Map>) page.getOrDefault("rows", List.of());
    pageToken = (String) page.get("pageToken");
    index = 0;
  }

  // The cells of a row or record by its fields.
  private List<DataValue> values(Map schema, Map cells) {
    List<Map> fields = (List<Map>) schema.get("fields");
    List<DataValue> values = new ArrayList<>();
    for (int i = 0; i < fields.size(); i++)
      values.add(value(fields.get(i), ((List<Map>) cells.get("f")).get(i).get("v")));
    return values;
  }

  private DataValue value(Map field, Object v) {
    String name = (String) field.get("name");
    if (v == null)
      return new ScalarValue(name, DataType.Null, null);
    // REPEATED: a list of {v} of the field's type.
    if ("REPEATED".equals(field.get("mode"))) {
      Map element = new HashMap(field);
      element.remove("mode");
      List<DataValue> values = new ArrayList<>();
      for (Map item : (List<Map>) v)
        values.add(value(element, item.get("v")));
      return new ListValue(name, values);
    }
    DataType type = session.getContext().getTypeFactory().forName((String) field.get("type"));
    if (type == DataType.UDT)
      return new StructValue(name, values(field, (Map) v));
    String text = (String) v;
    Object value = switch (type) {
      case Boolean -> Boolean.valueOf(text);
      case BigInt -> Long.valueOf(text);
      case Double -> Double.valueOf(text);
      case Decimal -> new BigDecimal(text);
      case VarBinary -> Base64.getDecoder().decode(text);
      case Date -> LocalDate.parse(text);
      case Time -> new TimeValue(LocalTime.parse(text));
      // Seconds since the epoch, e.g. "1.7E9", to the microsecond.
      case Timestamp -> new TimestampValue(Instant.EPOCH.plus(new BigDecimal(text).movePointRight(6).longValue(),
          java.time.temporal.ChronoUnit.MICROS));
      default -> text;
    };
    return type == DataType.VarChar ? new VarCharValue(name, text) : new ScalarValue(name, type, value);
  }
}
