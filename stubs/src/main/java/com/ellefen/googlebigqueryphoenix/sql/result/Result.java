// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.sql.result;

public abstract class Result implements com.ellefen.googlebigqueryphoenix.api.io.Cursor {

  public ParameterMetadata parameterMetadata;
}
