// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.sql;

public class RequestParams {

  public final com.ellefen.googlebigqueryphoenix.api.PhoenixConnection connection;

  public RequestParams(com.ellefen.googlebigqueryphoenix.api.PhoenixConnection connection) {
    this.connection = connection;
  }
}
