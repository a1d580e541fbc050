// Stand-in for Amazon GameCircle (com.amazon.ags.api): why the service is not ready. The stand-in always gets
// ready, so the only one it reports is the service gone after release.
package com.amazon.ags.api;

public enum AmazonGamesStatus
{
	SERVICE_DISCONNECTED
}
