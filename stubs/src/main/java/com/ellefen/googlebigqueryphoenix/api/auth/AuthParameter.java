// Stand-in for the driver framework.
package com.ellefen.googlebigqueryphoenix.api.auth;

public record AuthParameter(String name, String value, boolean b) {
}
