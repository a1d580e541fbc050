// Stand-in for Amazon GameCircle (com.amazon.ags.api.leaderboards): the response to submitScore.
package com.amazon.ags.api.leaderboards;

public class SubmitScoreResponse
{
	private final boolean error;

	SubmitScoreResponse(boolean error) {
		this.error = error;
	}

	public boolean isError() {
		return(error);
	}
}
