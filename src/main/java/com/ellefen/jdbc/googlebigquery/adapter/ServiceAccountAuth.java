package com.ellefen.jdbc.googlebigquery.adapter;

import com.ellefen.googlebigqueryphoenix.api.auth.AuthParameter;

/** Service account sign-in: an OAuth method whose token comes from the account's key. */
public class ServiceAccountAuth extends com.ellefen.googlebigqueryphoenix.api.auth.OAuthMethod {

  public ServiceAccountAuth(String name, String clientId, String clientSecret, boolean b1, boolean b2, String authUrl,
      String tokenUrl, String s1, String s2, String s3, String s4, String[] scopes, AuthParameter[] params, String s5) {
    super(name, clientId, clientSecret, b1, b2, authUrl, tokenUrl, s1, s2, s3, s4, scopes, params, s5);
  }
}
