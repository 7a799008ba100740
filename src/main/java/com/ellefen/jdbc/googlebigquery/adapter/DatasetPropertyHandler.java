/*
 * A property handler that returns a dataset value unchanged when it is null or made only of word
 * characters; "" or "a-b" throws PhoenixException.
 */
package com.ellefen.jdbc.googlebigquery.adapter;

/** A dataset id is letters, digits and underscores. */
public class DatasetPropertyHandler implements com.ellefen.googlebigqueryphoenix.api.props.PropertyHandler {

  @Override
  public String handle(com.ellefen.googlebigqueryphoenix.api.props.PropertyMap props, String value) {
    if (value != null && !value.matches("\\w+"))
      throw new com.ellefen.googlebigqueryphoenix.api.PhoenixException("Invalid dataset: " + value);
    return value;
  }
}
