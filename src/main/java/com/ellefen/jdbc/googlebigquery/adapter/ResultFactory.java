package com.ellefen.jdbc.googlebigquery.adapter;

import com.ellefen.googlebigqueryphoenix.api.Session;
import com.ellefen.googlebigqueryphoenix.api.io.NativeQuery;
import com.ellefen.googlebigqueryphoenix.sql.RequestParams;
import com.ellefen.googlebigqueryphoenix.sql.result.Result;

/** Creates the result of a native statement; with request parameters it runs at once. */
public class ResultFactory {

  private final Session session;

  public ResultFactory(Session session) {
    this.session = session;
  }

  public Result create(NativeQuery nativeQuery, RequestParams requestParams) {
    return new PagedQueryResult(null, session, new QueryContext(nativeQuery, session), requestParams);
  }
}
