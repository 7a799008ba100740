package com.ellefen.jdbc.googlebigquery.adapter;

import com.ellefen.googlebigqueryphoenix.api.PhoenixException;
import com.ellefen.googlebigqueryphoenix.api.props.PropertyMap;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** A value naming a readable file gives the file's text, any other value is the key itself. */
public class KeyFilePropertyHandler implements com.ellefen.googlebigqueryphoenix.api.props.PropertyHandler {

  @Override
  public String handle(PropertyMap props, String value) {
    File file = new File(value == null ? "" : value);
    try {
      return file.isFile() && file.canRead() ? Files.readString(file.toPath()) : value;
    } catch (IOException e) {
      throw new PhoenixException(e.getMessage());
    }
  }
}
