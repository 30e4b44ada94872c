/*
 * Wraps one lazily built commons-httpclient client to send GET, form POST and multipart POST
 * requests to a single server, and to fetch images. Every request runs in a retry loop that allows
 * up to three attempts on HttpException or IOException, with a one-second pause between them; a
 * non-200 status is thrown at once. Text responses are read whole into a string, stripped of
 * control characters, then re-read line by line and joined, so the caller gets one line. GET and
 * form POST send the stored cookie, while uploads and image fetches send an empty one. The httpGet
 * and httpPost fields carry the last request from _get and _post to simple_get and simple_post.
 */
package com.torravik.brands.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.cookie.CookiePolicy;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class HttpClientHelper {
	/**
	 * Built on first use by getHttpClient and kept for the life of this helper, so every request
	 * reuses its settings and cookie handling.
	 */
	private HttpClient httpClient;
	/**
	 * Set by _get and read by simple_get to release the connection after reading; it holds only
	 * the most recent GET.
	 */
	private GetMethod httpGet = null;
	/**
	 * Set by _post and read by simple_post in the same way; the upload methods use a local
	 * variable of the same name instead.
	 */
	private PostMethod httpPost = null;

	/**
	 * Sent as the Cookie header by _get and _post; the getInstance overloads set it to an empty
	 * string or to the given value.
	 */
	private String _cookie;

	public String getCookie() {
		return _cookie;
	}

	public void setCookie(String _cookie) {
		this._cookie = _cookie;
	}

	/**
	 * Written into both the Host and Referer headers of every request built here.
	 */
	private String server;
	/**
	 * Failure count at which a retry loop gives up: with 3, the first and second failures sleep
	 * and retry and the third throws, so at most three attempts are made.
	 */
	private final static int RETRY_TIME = 3;
	private static HttpClientHelper helper = null;

	/**
	 * Milliseconds, applied to the connection manager; the socket timeout is also set again on
	 * each request.
	 */
	private final static int TIMEOUT_CONNECTION = 20000;
	private final static int TIMEOUT_SOCKET = 20000;
	private final static String UTF_8 = "UTF-8";
	private final static String USER_AGENT = "Shockwave Flash";

	private HttpClientHelper(String server) {
		super();
		this.server = server;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * Each call builds a new helper and replaces the static reference; no earlier instance is
	 * reused, so a fresh HttpClient and an empty cookie come with it.
	 */
	public static HttpClientHelper getInstance(String server) {
		helper = new HttpClientHelper(server);
		helper.setCookie("");
		return helper;
	}

	public static HttpClientHelper getInstance(String server, String cookie) {
		helper = new HttpClientHelper(server);
		helper.setCookie(cookie);
		return helper;
	}

	/**
	 * Creates the client once, with browser-compatible cookie policy, the library's default retry
	 * handler, 20-second connect and read timeouts and UTF-8 content charset; later calls return
	 * the same object.
	 */
	public HttpClient getHttpClient() {
		if (httpClient == null) {
			httpClient = new HttpClient();
			httpClient.getParams().setCookiePolicy(
					CookiePolicy.BROWSER_COMPATIBILITY);
			httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, new DefaultHttpMethodRetryHandler());
			httpClient.getHttpConnectionManager().getParams()
					.setConnectionTimeout(TIMEOUT_CONNECTION);
			httpClient.getHttpConnectionManager().getParams()
					.setSoTimeout(TIMEOUT_SOCKET);
			httpClient.getParams().setContentCharset(UTF_8);
		}
		return httpClient;
	}

	/**
	 * Builds a GET with fixed headers; the Cookie header is set even when the given cookie is
	 * empty.
	 */
	private GetMethod getHttpGet(String url, String cookie) {
		GetMethod httpGet = new GetMethod(url);
		httpGet.getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpGet.setRequestHeader("Host", server);
		httpGet.setRequestHeader("Referer", server);
		httpGet.setRequestHeader("Connection", "Keep-Alive");
		httpGet.setRequestHeader("Cookie", cookie);
		httpGet.setRequestHeader("User-Agent", USER_AGENT);
		return httpGet;
	}

	/**
	 * Same headers as getHttpGet, on a POST whose body each caller sets before executing it.
	 */
	private PostMethod getHttpPost(String url, String cookie) {
		PostMethod httpPost = new PostMethod(url);

		httpPost.getParams().setSoTimeout(TIMEOUT_SOCKET);
		httpPost.setRequestHeader("Host", server);
		httpPost.setRequestHeader("Referer", server);
		httpPost.setRequestHeader("Connection", "Keep-Alive");
		httpPost.setRequestHeader("Cookie", cookie);
		httpPost.setRequestHeader("User-Agent", USER_AGENT);
		return httpPost;
	}

	/**
	 * 以表单POST的方式提交的上传
	 */
	public String simple_upload(String urlString, List<Part> params)
			throws Exception {
		String result = "";
		int time = 0;
		PostMethod httpPost = null;
		String content = "";
		// Retry loop: a 200 response breaks out, and a caught failure either sleeps and loops
		// again or, on the third failure, throws.
		while (true) {
			try {

				HttpClient httpClient = getHttpClient();

				// Uploads pass an empty cookie rather than the stored one.
				httpPost = getHttpPost(urlString, "");

				// The parts are rebuilt into a fresh request entity on every attempt from the same
				// list.
				Part[] parts = params.toArray(new Part[params
						.size()]);
				httpPost.setRequestEntity(new MultipartRequestEntity(parts,
						httpPost.getParams()));

				int status = httpClient.executeMethod(httpPost);

				if (status == HttpStatus.SC_OK) {
					content = httpPost.getResponseBodyAsString();
					break;
				} else {
					// This is not an IOException, so neither catch below handles it: a non-200
					// status leaves the method at once, with no retry.
					throw new Exception("\u7f51\u7edc\u5f02\u5e38:" + status);
				}
			} catch (HttpException hte) {

				// HttpException extends IOException in this library, so it has to be caught first;
				// on the third failure it is replaced by a plain Exception.
				if (++time >= RETRY_TIME) {
					hte.printStackTrace();
					throw new Exception("\u53d1\u751f\u81f4\u547d\u5f02\u5e38\uff0c\u534f\u8bae\u4e0d\u5bf9\u4e4b\u7c7b\u7684");
				}

				try {
					// An interrupt during the one-second pause is ignored and the loop goes on.
					Thread.sleep(1000);
				} catch (InterruptedException ire) {
				}

			} catch (IOException ioe) {

				if (++time >= RETRY_TIME) {
					ioe.printStackTrace();
					throw new Exception("\u7f51\u7edc\u5f02\u5e38");
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ire) {
				}
			} finally {
				// Runs after every attempt, success or failure, so each connection is handed back
				// before the next try or the return.
				httpPost.releaseConnection();
			}
			if( time >= RETRY_TIME ){
				break;
			}
		}
		// Removing control characters also removes line breaks, so the readLine loop below sees a
		// single line and result ends up equal to content; for example "a\r\nb" becomes "ab".
		content = content.replaceAll("\\p{Cntrl}", "");
		// getBytes and InputStreamReader both use the platform default charset, so this round trip
		// keeps the text as it was.
		InputStream stream = new ByteArrayInputStream(content.getBytes());

		if (stream != null) {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(stream));
			while (true) {
				String line = in.readLine();
				if (line == null) {
					break;
				}
				result += line;
			}
			in.close();
			stream.close();
		}
		return result;
	}

	/**
	 * 以FilePart(可直接上传文件)的方式提交的上传
	 */
	public String simple_upload(String urlString, String fileParamName,
			File file, String strParamKey, String strParamVal)
			throws Exception {
		String result = "";
		int time = 0;
		PostMethod httpPost = null;
		String content = "";
		while (true) {
			try {

				HttpClient httpClient = getHttpClient();
				httpPost = getHttpPost(urlString, "");

				// Besides the file and one field chosen by the caller, a part named filepath
				// carries the file's absolute local path.
				Part[] parts = { new FilePart(fileParamName, file),
						new StringPart("filepath", file.getAbsolutePath()),
						new StringPart(strParamKey, strParamVal) };

				httpPost.setRequestEntity(new MultipartRequestEntity(parts,
						httpPost.getParams()));

				if ((httpClient.executeMethod(httpPost)) == HttpStatus.SC_OK) {
					content = httpPost.getResponseBodyAsString();
					break;
				} else {
					throw new Exception("\u7f51\u7edc\u5f02\u5e38");
				}
			} catch (HttpException hte) {

				if (++time >= RETRY_TIME) {
					hte.printStackTrace();
					throw new Exception("\u53d1\u751f\u81f4\u547d\u5f02\u5e38\uff0c\u534f\u8bae\u4e0d\u5bf9\u4e4b\u7c7b\u7684");
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ire) {
				}

			} catch (IOException ioe) {

				if (++time >= RETRY_TIME) {
					ioe.printStackTrace();
					throw new Exception("\u7f51\u7edc\u5f02\u5e38");
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ire) {
				}
			} finally {
				httpPost.releaseConnection();
			}
			if (time >= RETRY_TIME) {
				break;
			}
		}

		content = content.replaceAll("\\p{Cntrl}", "");
		InputStream stream = new ByteArrayInputStream(content.getBytes());

		if (stream != null) {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(stream));
			while (true) {
				String line = in.readLine();
				if (line == null) {
					break;
				}
				result += line;
			}
			in.close();
			stream.close();
		}
		return result;
	}

	/**
	 * 简单的upload。 以表单POST的方式提交上传文件。
	 */
	public String simple_upload(String urlString, File objFile,
			List<Part> listParams) throws Exception {
		String result = "";
		int time = 0;
		PostMethod httpPost = null;
		String content = "";
		while (true) {
			try {

				HttpClient httpClient = getHttpClient();
				httpPost = getHttpPost(urlString, "");

				Part[] parts = listParams.toArray(new Part[listParams
						.size()]);

				httpPost.setRequestEntity(new MultipartRequestEntity(parts,
						httpPost.getParams()));

				if ((httpClient.executeMethod(httpPost)) == HttpStatus.SC_OK) {
					content = httpPost.getResponseBodyAsString();
					break;
				} else {
					throw new Exception("\u7f51\u7edc\u5f02\u5e38");
				}
			} catch (HttpException hte) {

				if (++time >= RETRY_TIME) {
					hte.printStackTrace();
					throw new Exception("\u53d1\u751f\u81f4\u547d\u5f02\u5e38\uff0c\u534f\u8bae\u4e0d\u5bf9\u4e4b\u7c7b\u7684");
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ire) {
				}

			} catch (IOException ioe) {

				if (++time >= RETRY_TIME) {
					ioe.printStackTrace();
					throw new Exception("\u7f51\u7edc\u5f02\u5e38");
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ire) {
				}
			} finally {
				httpPost.releaseConnection();
			}
			if (time >= RETRY_TIME) {
				break;
			}
		}
		content = content.replaceAll("\\p{Cntrl}", "");
		InputStream stream = new ByteArrayInputStream(content.getBytes());

		if (stream != null) {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(stream));
			while (true) {
				String line = in.readLine();
				if (line == null) {
					break;
				}
				result += line;
			}
			in.close();
			stream.close();
		}
		return result;
	}

	/**
	 * 访问url,并且将数据包装成String格式数据
	 */
	public String simple_get(String urlString) throws Exception {
		String result = "";
		// _get has already retried, stripped control characters and released its connection; it
		// also leaves its request in the httpGet field.
		InputStream stream = _get(urlString);

		if (stream != null) {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(stream));
			while (true) {
				String line = in.readLine();
				if (line == null) {
					break;
				}
				result += line;
			}

			if (httpGet != null) {
				httpGet.releaseConnection();
			}

			in.close();
			stream.close();
		}
		return result;
	}

	/**
	 * 将Map[String,String]封装成NameValuePair来做后续处理
	 */
	public String simple_post(String urlString, Map<String, String> params)
			throws Exception {

		// A null map is treated as empty, which sends a POST with no form fields.
		if (params == null) {
			params = new HashMap<String, String>();
		}

		Set<String> set = params.keySet();
		int count = set.size();

		NameValuePair[] nvp = new NameValuePair[count];
		// The pairs follow the given map's key iteration order, so field order is whatever that
		// map yields.
		String[] keys = set.toArray(new String[count]);
		for (int i = 0; i < count; i++) {
			String key = keys[i];
			NameValuePair pair = new NameValuePair(key, params.get(key));
			nvp[i] = pair;
		}
		return simple_post(urlString, nvp);
	}

	/**
	 * 简单post包装
	 */
	public String simple_post(String urlString, NameValuePair[] params)
			throws Exception {
		String result = "";
		// _post retries, strips control characters and stores its request in httpPost, which is
		// released again below.
		InputStream stream = _post(urlString, params);

		if (stream != null) {
			BufferedReader in = new BufferedReader(
					new InputStreamReader(stream));
			while (true) {
				String line = in.readLine();
				if (line == null) {
					break;
				}
				result += line;
			}

			if (httpPost != null) {
				httpPost.releaseConnection();
			}

			in.close();
			stream.close();
		}
		return result;
	}

	/**
	 * GET请求，重试后返回去除控制字符的响应内容
	 */
	private InputStream _get(String urlString) throws Exception {
		int time = 0;
		String content = "";
		while (true) {
			try {

				HttpClient httpClient = getHttpClient();
				// Unlike the uploads and image fetches, GET sends the stored cookie.
				httpGet = getHttpGet(urlString, _cookie);
				int status = httpClient.executeMethod(httpGet);
				if (status == HttpStatus.SC_OK) {
					content = httpGet.getResponseBodyAsString();
					break;
				} else {
					// The status goes into the message; as with other non-200 results, this is not
					// retried.
					throw new Exception("httpstatus :" + status);
				}
			} catch (HttpException hte) {

				if (++time >= RETRY_TIME) {
					hte.printStackTrace();
					// Rethrows the original exception type, whereas _post and the uploads wrap
					// failures in a plain Exception.
					throw hte;
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ire) {
				}

			} catch (IOException ioe) {

				if (++time >= RETRY_TIME) {
					ioe.printStackTrace();
					throw ioe;
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ire) {
				}
			} finally {
				httpGet.releaseConnection();
			}
			if (time >= RETRY_TIME) {
				break;
			}
		}
		content = content.replaceAll("\\p{Cntrl}", "");
		InputStream stream = new ByteArrayInputStream(content.getBytes());

		return stream;
	}

	/**
	 * POST表单请求，重试后返回去除控制字符的响应内容
	 */
	private InputStream _post(String urlString, NameValuePair[] params)
			throws Exception {
		String content = "";
		int time = 0;
		while (true) {
			try {
				HttpClient httpClient = getHttpClient();
				httpPost = getHttpPost(urlString, _cookie);
				// Sets the name-value pairs as a URL-encoded form body.
				httpPost.setRequestBody(params);
				if ((httpClient.executeMethod(httpPost)) == HttpStatus.SC_OK) {
					content = httpPost.getResponseBodyAsString();
					break;
				} else {
					throw new Exception("\u7f51\u7edc\u5f02\u5e38");
				}
			} catch (HttpException hte) {

				if (++time >= RETRY_TIME) {
					hte.printStackTrace();
					throw new Exception("\u53d1\u751f\u81f4\u547d\u5f02\u5e38\uff0c\u534f\u8bae\u4e0d\u5bf9\u4e4b\u7c7b\u7684");
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ire) {
				}

			} catch (IOException ioe) {

				if (++time >= RETRY_TIME) {
					ioe.printStackTrace();
					throw new Exception("\u7f51\u7edc\u5f02\u5e38");
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ire) {
				}
			} finally {
				httpPost.releaseConnection();
			}
			if (time >= RETRY_TIME) {
				break;
			}
		}

		content = content.replaceAll("\\p{Cntrl}", "");
		InputStream stream = new ByteArrayInputStream(content.getBytes());

		return stream;

	}

	/**
	 * 从网络获取图像
	 * 
	 * @param imageUri
	 *            图像网络地址
	 * @return 解码得到的bitmap
	 */
	public Bitmap getNetBitmap(String imageUri) throws Exception {

		// This local variable shadows the httpGet field, so the field used by simple_get is left
		// untouched.
		GetMethod httpGet = null;
		InputStream inStream = null;
		Bitmap bitmap = null;
		int time = 0;

		while (true) {
			try {
				HttpClient httpClient = getHttpClient();
				httpGet = getHttpGet(imageUri, "");
				if (httpClient.executeMethod(httpGet) == HttpStatus.SC_OK) {
					inStream = httpGet.getResponseBodyAsStream();
					// decodeStream returns null for data it cannot decode, and that null is
					// returned as it is.
					bitmap = BitmapFactory.decodeStream(inStream);
					// The stream is closed before the finally block releases the connection.
					inStream.close();
					break;
				} else {
					throw new Exception("\u83b7\u53d6\u56fe\u7247\u51fa\u9519");
				}
			} catch (HttpException ex) {
				if (++time >= RETRY_TIME) {
					ex.printStackTrace();
					throw ex;
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ire) {
				}

			} catch (IOException ex) {

				if (++time >= RETRY_TIME) {
					ex.printStackTrace();
					throw ex;
				}

				try {
					Thread.sleep(1000);
				} catch (InterruptedException ire) {
				}
			} finally {
				httpGet.releaseConnection();
			}

			if (time >= RETRY_TIME) {
				break;
			}
		}
		// Null only when decoding failed; a network failure ends in an exception instead.
		return bitmap;
	}

	public static void main(String[] args) throws Exception {
	}
}
