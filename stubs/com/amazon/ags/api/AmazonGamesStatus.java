// Stand-in for Amazon GameCircle (com.amazon.ags.api): why the service is not ready. The stand-in always gets
// ready, so it never reports one.
package com.amazon.ags.api;

public enum AmazonGamesStatus
{
}
