// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.props;

public class ProjectPropertyHandler implements PropertyHandler {

  @Override
  public String handle(PropertyMap props, String value) {
    if (value == null || value.isEmpty()) {
      throw new com.ellefen.googlebigqueryphoenix.api.PhoenixException("The property project is required");
    }
    return value;
  }
}
