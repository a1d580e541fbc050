// Stand-in for Amazon GameCircle (com.amazon.ags.api): told whether the service is ready after initialize.
package com.amazon.ags.api;

public interface AmazonGamesCallback
{
	void onServiceReady(AmazonGamesClient amazonGamesClient);
	void onServiceNotReady(AmazonGamesStatus amazonGamesStatus);
}
