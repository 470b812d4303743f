/*
 * Builds the GET URL for a paged, filtered show list; FilterResult holds the movie list parsed
 * from the answer.
 */
package com.cyvetor.api.request;

import android.net.Uri;

import com.galnoro.httpbase.HttpRequestGet;
import com.cyvetor.api.AppConfig;
import com.cyvetor.api.bean.MovieListResult;

public class FilterRequest extends HttpRequestGet {

	private String keyword;

	private String start = "";

	/**
	 * Page size is fixed at 24 because no setter changes it.
	 */
	private int count = 24;

	@Override
	public String getUrl() {
		Uri.Builder builder = AppConfig.getUriBuilder()
				.encodedPath("show/list");
		builder.appendQueryParameter("start", start);
		builder.appendQueryParameter("count", Integer.toString(count));
		// The keyword is joined as raw text after the built query rather than through
		// appendQueryParameter, so it goes into the URL exactly as set; a null keyword becomes the
		// text null.
		return builder.toString() + "&filter=" + keyword;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public static class FilterResult extends HttpResult {
		private MovieListResult result;

		public MovieListResult getResult() {
			return result;
		}

		public void setResult(MovieListResult result) {
			this.result = result;
		}
	}
}
