// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.auth;

public class AuthenticationMethod {

  private final String name;

  public AuthenticationMethod(String name) { this.name = name; }
  public String getName() { return name; }
}
