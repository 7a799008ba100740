// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.auth;

public class OAuthMethod extends AuthenticationMethod {

  public OAuthMethod(String name, String clientId, String clientSecret, boolean b1, boolean b2, String authUrl,
      String tokenUrl, String s1, String s2, String s3, String s4, String[] scopes, AuthParameter[] params, String s5) {
    super(name);
  }
}
