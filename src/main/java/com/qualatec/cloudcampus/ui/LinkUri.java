/*
 * Wraps a link as a java.net.URI and keeps a map of its decoded query parameters alongside it. The
 * constructor normalises the input into a URI. appendParam and removeParam rewrite the URI string
 * and update the map together, and getParam reads from the map, reparsing the raw query when a key
 * is missing.
 */
package com.qualatec.cloudcampus.ui;

import android.support.annotation.NonNull;

import com.qualatec.appframework.util.NumberFormatUtil;
import com.qualatec.appframework.util.StringUtils;
import com.qualatec.cloudcampus.utils.UrlRouter;

import logging.core.Logger;

import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 链接的封装类
 */
public class LinkUri {
	private URI uri;

	private Map<String, String> params = new HashMap<String, String>();

	public LinkUri(@NonNull String url) {
		if (UrlRouter.containsSchemeUrl(url)) {
			uri = URI.create(url);
		} else if (UrlRouter.isRegisteredRoute(url)) {
			// 补全应用自身的scheme
			uri = URI.create(UrlRouter.appSchema + "://" + url);
		} else {// 其余按http链接处理
			uri = URI.create("http://" + url);
		}
		params = parseQuery(uri.getRawQuery());
	}

	public void appendParam(String key, String value) {
		String urlStr = uri.toString();
		if (StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value)) {
			int length = urlStr.split("\\?").length;
			if (length >= 2) {
				urlStr = urlStr + "&" + key + "=" + NumberFormatUtil.encodeUrlValue(value);
			} else {
				urlStr = urlStr + "?" + key + "=" + NumberFormatUtil.encodeUrlValue(value);
			}
			params.put(key, value);
			uri = URI.create(urlStr);
		}
	}

	public void removeParam(String key) {
		String urlStr = uri.toString();
		String[] length = urlStr.split("\\?");
		if (length.length >= 2) {
			String queries = length[1];
			String[] quesryArray = queries.split("\\&");
			// Each kept pair gets a leading &, then the first & becomes ?: removing x from
			// "a?x=1&y=2" gives "a&y=2", then "a?y=2". Keys are compared still encoded.
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < quesryArray.length; i++) {
				if (!quesryArray[i].split("=", 2)[0].equals(key)) {
					builder.append("&");
					builder.append(quesryArray[i]);
				}
			}
			builder.insert(0, length[0]);
			uri = URI.create(builder.toString().replaceFirst("\\&", "\\?"));
			params.remove(key);
		}

	}

	public String getParam(String key) {
		if (!params.containsKey(key)) {
			params = parseQuery(uri.getRawQuery());
		}

		// An absent key yields an empty string, never null.
		return (params.get(key) != null) ? params.get(key) : "";

	}

	private Map<String, String> parseQuery(String query) {
		Map<String, String> query_pairs = new HashMap<String, String>();
		if (StringUtils.isNotEmpty(query)) {
			String[] pairs = query.split("&");
			for (String pair : pairs) {
				String[] s = pair.split("=", 2);
				// A pair without = is logged and skipped; a repeated key keeps its last value.
				if (s.length == 1) {
					String error = "error query:" + query;
					Logger.error(error);
				} else {
					query_pairs.put(decodeUtf8(s[0]), decodeUtf8(s[1]));
				}
			}
		}
		return query_pairs;
	}

	private String decodeUtf8(String content) {
		String result = "";
		try {
			result = URLDecoder.decode(content, "UTF-8");// 解码key或者value
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public URI getUri() {
		return uri;
	}

	@Override
	public String toString() {
		return uri.toString();
	}

	/**
	 * Returns the live map, so a caller's changes show up in getParam.
	 */
	public Map<String, String> getParams() {
		return params;
	}
}
