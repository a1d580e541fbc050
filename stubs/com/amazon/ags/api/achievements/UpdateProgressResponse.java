// Stand-in for Amazon GameCircle (com.amazon.ags.api.achievements): the response to updateProgress.
package com.amazon.ags.api.achievements;

public class UpdateProgressResponse
{
	private final boolean error;

	UpdateProgressResponse(boolean error) {
		this.error = error;
	}

	public boolean isError() {
		return(error);
	}
}
