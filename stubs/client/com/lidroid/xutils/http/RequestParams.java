// Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams (no registry serves xUtils): text and
// file body parameters, written by HttpUtils as a multipart/form-data body.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final String charset;
	private final List<Object[]> params = new ArrayList<Object[]>();

	public RequestParams(String charset) {
		this.charset = charset;
	}

	public void addBodyParameter(String name, String value) {
		params.add(new Object[] { name, value });
	}

	public void addBodyParameter(String name, File file) {
		params.add(new Object[] { name, file });
	}

	/** Writes the parameters, in the order added, as a multipart/form-data body. */
	public void writeMultipart(OutputStream out, String boundary) throws IOException {
		// Every parameter is written as a multipart part here, even when no file was added,
		// whereas xUtils 2 itself sends text-only body parameters as a URL-encoded form and uses
		// multipart only once a file is added.
		for (Object[] p : params) {
			String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"";
			if (p[1] instanceof File) {
				File file = (File) p[1];
				String type = URLConnection.guessContentTypeFromName(file.getName());
				head += "; filename=\"" + file.getName() + "\"\r\nContent-Type: "
						+ (type == null ? "application/octet-stream" : type);
				out.write((head + "\r\n\r\n").getBytes(charset));
				InputStream in = new FileInputStream(file);
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) != -1;) {
					out.write(buf, 0, n);
				}
				in.close();
			} else {
				out.write((head + "\r\n\r\n").getBytes(charset));
				out.write(String.valueOf(p[1]).getBytes(charset));
			}
			out.write("\r\n".getBytes(charset));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(charset));
	}
}
