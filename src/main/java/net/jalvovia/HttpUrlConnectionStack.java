/*
 * Opens HTTP connections for an HttpRequest: open builds an HttpURLConnection, through the
 * request's proxy when one is set, wraps it with Firebase Performance instrumentation, applies
 * timeouts, TLS settings, method, headers and a fixed-length body mode, then connects and returns
 * an HttpUrlConnectionResponse. openResponseStream picks the error stream for status 400 and above
 * and the normal stream otherwise, unwrapping gzip when the encoding calls for it.
 */
package net.jalvovia;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import util.CompressionUtil;

/**
 * HttpUrlConnection stack.
 */
public class HttpUrlConnectionStack implements HttpStack {

	/**
	 * 当请求发生异常时调用本方法获取访问URL所产生的错误流
	 * 
	 * @throws java.io.IOException
	 */
	private static InputStream openErrorStream(String encoding, HttpURLConnection httpConnection) throws IOException {
		return decodeStream(encoding, httpConnection.getErrorStream());
	}

	/**
	 * 当请求成功时调用本方法获取访问URL所产生的响应流
	 * 
	 * @throws java.io.IOException
	 */
	private static InputStream openInputStream(String encoding, HttpURLConnection httpConnection) throws IOException {
		return decodeStream(encoding, httpConnection.getInputStream());
	}

	public static InputStream openResponseStream(int statusCode, String encoding, HttpURLConnection httpConnection)
			throws IOException {
		// HttpURLConnection.getInputStream throws for these statuses, so the response body has to
		// be read from the error stream.
		if (statusCode >= 400) {
			return openErrorStream(encoding, httpConnection);
		}
		return openInputStream(encoding, httpConnection);
	}

	private static InputStream decodeStream(String encoding, InputStream responseStream) throws IOException {
		// Only gzip is unwrapped; any other encoding passes the stream through unchanged.
		if(CompressionUtil.isGzipEncoding(encoding)){
			return new GZIPInputStream(responseStream);
		}
		return responseStream;
	}

	private boolean allowsBody(HttpMethod method) {
		return method.allowRequestBody();
	}

	@Override
	public HttpResponse open(HttpRequest request) throws Exception {
		URL url = new URL(request.getUrl());
		Proxy proxy = request.getProxy();
		HttpURLConnection httpConnection = null;
		if (proxy == null) {
			// The instrumented connection is cast back to HttpURLConnection so the HTTP-specific
			// settings below can be applied.
			httpConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
		} else {
			httpConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection(proxy));
		}

		httpConnection.setConnectTimeout(request.getConnectTimeout());
		httpConnection.setReadTimeout(request.getReadTimeout());
		// Redirects are not followed by the connection, so 3xx responses reach the caller as they
		// are.
		httpConnection.setInstanceFollowRedirects(false);

		if (httpConnection instanceof HttpsURLConnection) {
			SSLSocketFactory sslSocketFactory = request.getSSLSocketFactory();
			// The TLS socket factory and hostname verifier are replaced only when the request
			// supplies them; otherwise the connection keeps its defaults.
			if (sslSocketFactory != null) {
				((HttpsURLConnection) httpConnection).setSSLSocketFactory(sslSocketFactory);
			}
			HostnameVerifier hostnameVerifier = request.getHostnameVerifier();
			if (hostnameVerifier != null) {
				((HttpsURLConnection) httpConnection).setHostnameVerifier(hostnameVerifier);
			}
		}

		httpConnection.setRequestMethod(request.getMethod().getValue());
		httpConnection.setDoInput(true);
		boolean allowsBody = allowsBody(request.getMethod());
		httpConnection.setDoOutput(allowsBody);
		HttpHeaders headers = request.getHeaders();
		List<String> connValues = headers.getValues("Connection");
		// Keep-alive is added only when the caller set no Connection header of its own.
		if (connValues == null || connValues.size() == 0) {
			headers.set("Connection", "keep-alive");
		}

		if (allowsBody) {
			long contentLength = request.getContentLength();
			// The int overload is used when the length fits in an int and the long overload
			// otherwise; Content-Length is also written to the headers explicitly.
			if (contentLength <= Integer.MAX_VALUE) {
				httpConnection.setFixedLengthStreamingMode((int) contentLength);
			} else {
				httpConnection.setFixedLengthStreamingMode(contentLength);
			}
			headers.set("Content-Length", Long.toString(contentLength));
		}

		Map<String, String> headersMap = headers.toRequestHeaders();
		Iterator<Map.Entry<String, String>> iter = headersMap.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, String> entry = iter.next();
			String name = entry.getKey();
			String value = entry.getValue();
			// header values may carry credentials, so only the name is logged
			HttpLogger.d(name);
			httpConnection.setRequestProperty(name, value);
		}

		// The connection is opened here, before the response wrapper is built around it.
		httpConnection.connect();
		return new HttpUrlConnectionResponse(httpConnection);
	}
}
