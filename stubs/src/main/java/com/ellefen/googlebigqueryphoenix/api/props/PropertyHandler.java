// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.props;

public interface PropertyHandler {

  String handle(PropertyMap props, String value);
}
