/*
 * Runs the adapter through a BigQuerySession whose transport is a BigQueryStandIn wrapped to
 * record each POSTed job configuration. props builds a PropertyMap from properties text with
 * project and dataset preset. open creates and fills an items table, then clears the recorded
 * jobs. run sends DDL to createRefreshingResult and other statements to createPagedResult. The
 * tests cover property values and checks, the dialect prefix, statement parsing, lazy and paged
 * results, metadata refresh after DDL, key-value cursor text and DataStringConverter output.
 */
package com.ellefen.jdbc.googlebigquery.adapter;

import static org.junit.Assert.*;

import com.ellefen.googlebigqueryphoenix.api.*;
import com.ellefen.googlebigqueryphoenix.api.auth.AuthenticationMethod;
import com.ellefen.googlebigqueryphoenix.api.data.*;
import com.ellefen.googlebigqueryphoenix.api.io.*;
import com.ellefen.googlebigqueryphoenix.api.io.NativeQuery.Category;
import com.ellefen.googlebigqueryphoenix.api.props.PropertyMap;
import com.ellefen.googlebigqueryphoenix.api.query.Query;
import com.ellefen.googlebigqueryphoenix.api.type.DataType;
import com.ellefen.googlebigqueryphoenix.sql.*;
import com.ellefen.googlebigqueryphoenix.sql.result.Result;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.file.*;
import java.util.*;
import org.junit.Test;
import stub.*;

/** The jobs through a BigQuerySession over the BigQuery stand-in. */
public class AdapterTest {

  /**
   * One configuration per POSTed job, in order, so get(0) is the first job a test runs after open.
   */
  private final List<Map> jobs = new ArrayList<>();
  private PhoenixConnection connection;
  private BigQuerySession session;

  private static PropertyMap props(String... lines) throws Exception {
    Properties properties = new Properties();
    // A later line with the same key overrides these defaults, as "project=" does below.
    properties.load(new StringReader("project=demo\ndataset=shop\n" + String.join("\n", lines)));
    return new PropertyMap(BigQueryProperties.INSTANCE, properties);
  }

  // A session with a table of three rows; jobs gets the configuration of each job from then on.
  private void open(String... properties) throws Exception {
    Transport standIn = new BigQueryStandIn();
    // Every call passes through unchanged; only POSTs are recorded.
    session = Example.open(props(properties), (method, path, params) -> {
      if (method.equals("POST"))
        jobs.add((Map) params.get("configuration"));
      return standIn.call(method, path, params);
    });
    connection = session.getContext();
    run("CREATE TABLE items (id INT, name VARCHAR(9), tags VARCHAR(9) ARRAY)");
    run("INSERT INTO items VALUES (1, 'pen', ARRAY['a', 'b']), (2, 'ink', ARRAY['c']), (3, 'cap', NULL)");
    // The setup statements posted jobs too; clearing leaves each test only its own.
    jobs.clear();
  }

  private NativeQuery parse(String sql) {
    return session.parseNativeStatement(new SqlStatement(sql));
  }

  private Result run(String sql) {
    RequestParams params = new RequestParams(connection);
    // parse runs twice, so the category check and the result use separate NativeQuery objects.
    return parse(sql).getCategory() == Category.Ddl
        ? session.createRefreshingResult(params, parse(sql), sql) : session.createPagedResult(params, parse(sql), sql);
  }

  @Test
  public void properties() throws Exception {
    assertEquals("keyvalue", props("jsfy=KEYVALUE").getString("jsonFormat"));
    assertEquals(1000000, props().getInt("wsfetchsize"));
    // A path to a readable file gives the file's text; a value that names no file is kept as the
    // key.
    Path key = Files.writeString(Files.createTempFile("key", ""), "k1");
    assertEquals("k1", props("serviceAccountPrivateKey=" + key).getString("serviceAccountPrivateKey"));
    assertEquals("k2", props("serviceAccountPrivateKey=k2").getString("serviceAccountPrivateKey"));
    // props and getString both run inside the lambda, so the exception may come from either; "a-b"
    // fails the word-character check of DatasetPropertyHandler.
    for (String bad : new String[] {"syntax=xml", "jobtimeout=2678400000", "dataset=a-b", "project="})
      assertThrows(PhoenixException.class, () -> props(bad).getString(bad.split("=")[0]));
  }

  @Test
  public void authenticationMethodsAreTheAllowedValues() throws Exception {
    for (AuthenticationMethod method : BigQueryProperties.INSTANCE.getAuthenticationMethods())
      assertEquals(method.getName(), props("authenticationmethod=" + method.getName()).getString("authenticationmethod"));
  }

  @Test
  public void dialectPrefix() {
    // The prefix matches in any case before \n, \r or \r\n and is removed from the SQL.
    for (String sql : new String[] {"#legacySQL\nSELECT 1", "#legacySQL\rSELECT 1", "#LEGACYsql\r\nSELECT 1"})
      assertEquals(Syntax.GoogleBigQueryLegacy + "SELECT 1", new SqlQuery(sql).getSyntax() + new SqlQuery(sql).getSql());
    assertEquals("SELECT 1", new SqlQuery("#standardSQL\r\nSELECT 1").getSql());
    // Without a prefix the syntax stays null, and StatementParser falls back to the syntax
    // property.
    assertNull(new SqlQuery("SELECT 1").getSyntax());
  }

  @Test
  public void parsing() throws Exception {
    open("syntax=legacy");
    // The quoted '?' is not counted, and `shop.items` resolves by its last part to ITEMS.
    NativeQuery query = parse("SELECT * FROM `shop.items` WHERE name = '?' OR id = ?");
    assertEquals(Category.Query, query.getCategory());
    assertEquals(Syntax.GoogleBigQueryLegacy, query.getSyntax());
    assertEquals("ITEMS", query.getTable().getName());
    assertEquals(1, query.getParameterCount());
    assertEquals(Category.Dml, parse("update items set id = 1").getCategory());
    assertNull(parse("SHOW TABLES"));
  }

  @Test
  public void parametersAreDescribedAndResultsRunWhenRead() throws Exception {
    open();
    Result result = session.createResult(null, parse("SELECT * FROM items WHERE name = ? AND id = ?"), null);
    assertEquals("[p1, p2]", Arrays.toString(result.parameterMetadata.names));
    assertEquals("VARCHAR", result.parameterMetadata.types[1].name());
    Result lazy = session.createResult(null, parse("SELECT name FROM items WHERE id = 2"), null);
    // Nothing is posted yet: a result created without request parameters runs only when its first
    // row is read.
    assertTrue(jobs.isEmpty());
    assertEquals("ink\n", Example.rows(lazy));
  }

  @Test
  public void runningPagesAllRowsWithTheSettings() throws Exception {
    // wsfetchsize=1 gives one row per page, so the three rows take three pages of one job.
    open("wsfetchsize=1", "jobtimeout=5000");
    assertEquals("1, pen, [a,b]\n2, ink, [c]\n3, cap, null\n", Example.rows(run("SELECT * FROM items ORDER BY id")));
    assertEquals("5000", jobs.get(0).get("jobTimeoutMs"));
    run("#legacySQL\nSELECT id FROM items");
    Map query = (Map) jobs.get(1).get("query");
    // The prefix is stripped from the posted SQL and useLegacySql is true.
    assertEquals("SELECT id FROM items true", query.get("query") + " " + query.get("useLegacySql"));
  }

  @Test
  public void ddlRefreshesMetadataAndCache() throws Exception {
    open();
    run("CREATE TABLE notes (id INT)");
    run("DROP TABLE items");
    // After the two DDL statements, both the cache and the metadata hold only NOTES.
    assertEquals(Set.of("NOTES"), connection.cacheProxy.getTables());
    assertEquals(1, connection.metadata.getSchema().getTables().size());
  }

  @Test
  public void cursorReadsKeyValueText() throws Exception {
    open("wsfetchsize=2", "jsonFormat=keyvalue");
    // A Query takes QueryContext's table path, so no job is posted; with keyvalue each list
    // becomes name=value text and a null list stays null.
    Query query = new Query(connection.metadata.getSchema().getTable("items"));
    assertEquals("1, pen, [TAGS=a, TAGS=b]\n2, ink, [TAGS=c]\n3, cap, null\n", Example.rows(session.createCursor(query, 0, false)));
  }

  @Test
  public void converterText() {
    DataValue list = new ListValue("", List.of(new ScalarValue("x", DataType.Double, 1.0E10),
        new ScalarValue("y", DataType.Decimal, new BigDecimal("2.50"))));
    DataValue record = new StructValue("r", List.of(new VarCharValue("s", "a"), list));
    // Inside the record, named items show as name=value and the unnamed list does not; the Double
    // 1.0E10 shows as 10000000000 and the Decimal 2.50 as 2.5.
    assertEquals("{s=a, [x=10000000000, y=2.5]}", DataStringConverter.INSTANCE.convert(null, null, record, 0, 0));
  }
}
