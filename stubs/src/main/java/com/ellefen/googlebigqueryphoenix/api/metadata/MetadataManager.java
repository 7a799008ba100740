// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.metadata;

import com.ellefen.googlebigqueryphoenix.api.Session;
import java.util.*;

/** The tables of the dataset, read through the session's transport. */
public class MetadataManager {

  private Schema schema = new Schema("", new ArrayList<>());

  public Schema getSchema() { return schema; }

  public void refresh(Session session, String schemaName, boolean all, String tableName) {
    String dataset = session.getProperties().getString("dataset");
    String path = "projects/" + session.getProperties().getString("project") + "/datasets/" + dataset + "/tables";
    Schema refreshed = new Schema(dataset, new ArrayList<>());
    for (Map<String, Map<String, String>> item : (List<Map>) session.getTransport().call("GET", path, null).get("tables")) {
      String id = item.get("tableReference").get("tableId");
      Map<String, Object> table = session.getTransport().call("GET", path + "/" + id, null);
      List<Column> columns = new ArrayList<>();
      for (Map<String, String> field : (List<Map>) ((Map) table.get("schema")).get("fields")) {
        columns.add(new Column(field.get("name")));
      }
      refreshed.getTables().add(new Table(refreshed, id, columns));
    }
    schema = refreshed;
  }
}
