package com.ixdevo.babyvoice.exit;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches one url and keeps the body as text; execute(0) sends a GET.
 */
public class RestClient {

	private String url;
	private String response;

	public RestClient(String url) {
		this.url = url;
	}

	public void execute(int method) throws Exception {
		if (method == 0) {
			HttpResponse httpResponse = new DefaultHttpClient().execute(new HttpGet(url));
			response = EntityUtils.toString(httpResponse.getEntity());
		}
	}

	public String getResponse() {
		return response;
	}
}
