// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.io;

public enum Syntax {
  GoogleBigQueryStandard, GoogleBigQueryLegacy
}
