package com.syrodex.sdk.adissue;

import com.syrodex.util.RFMLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * This utility class provides an abstraction layer for sending multipart HTTP
 * POST requests to a web server.
 */
public class MultipartUtility {

	private final String boundary;
	private String charset;
	private HttpURLConnection connection;
	private OutputStream outputStream;
	private PrintWriter writer;

	private final String logTag = MultipartUtility.class.getSimpleName();
	/**
	 * This constructor initializes a new HTTP POST request with content type
	 * is set to multipart/form-data
	 *
	 * @param requestURL
	 * @param charset
	 * @param agent
	 * @throws IOException
	 */
	public MultipartUtility(String requestURL, String charset, String agent)
			throws IOException {
		this.charset = charset;

		// creates a unique boundary based on time stamp
		boundary = "---" + System.currentTimeMillis() + "---";

		URL url = new URL(requestURL);
        connection = (HttpURLConnection)url.openConnection();

		connection.setUseCaches(false);
		connection.setDoOutput(true); // indicates POST method
		connection.setDoInput(true);
		connection.setRequestMethod("POST");

		connection.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + boundary);

        if (agent != null) {
           connection.setRequestProperty("User-Agent", agent);
        }
		outputStream = connection.getOutputStream();
		writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
				true);
	}

    public static String concatStringsWSep(Iterable<String> strings, String separator) {
        StringBuilder sb = new StringBuilder();
        String sep = "";
        for(String s: strings) {
            sb.append(sep).append(s);
            sep = separator;
        }
        return sb.toString();
    }

	/**
	 * Adds a upload file section to the request
	 *
	 * @param fieldName
	 *            : name attribute in <input type="file" name="..." />
	 * @param uploadFile
	 *            : a File to be uploaded
	 * @throws IOException
	 */
	public void addFilePart(String fieldName, File uploadFile)
			throws IOException {
		String fileName = uploadFile.getName();
		writer.append("--" + boundary).append("\r\n");
		writer.append(
				"Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\""
						+ fileName + "\"").append("\r\n");
		String contentType = URLConnection.guessContentTypeFromName(fileName);
		if (contentType == null) {
			contentType = "application/octet-stream";
		}
		writer.append("Content-Type: " + contentType)
				.append("\r\n");
		writer.append("Content-Transfer-Encoding: binary").append("\r\n");
		writer.append("\r\n");
		writer.flush();

		FileInputStream inputStream = new FileInputStream(uploadFile);
		try {
			byte[] buffer = new byte[4096];
			int bytesRead = -1;
			while ((bytesRead = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, bytesRead);
			}
			outputStream.flush();
		} finally {
			inputStream.close();
		}

		writer.append("\r\n");
		writer.flush();
	}

	/**
	 * Adds a form field to the request
	 *
	 * @param fieldName
	 *            field name
	 * @param fieldValue
	 *            field value
	 */
	public void addFormField(String fieldName, String fieldValue) {
		writer.append("--" + boundary).append("\r\n");
		writer.append("Content-Disposition: form-data; name=\"" + fieldName + "\"")
				.append("\r\n");
		writer.append("Content-Type: application/json; charset=" + charset).append(
				"\r\n");
		writer.append("\r\n");
		writer.append(fieldValue).append("\r\n");
		writer.flush();
	}

	/**
	 * Adds a header field to the request.
	 *
	 * @param name
	 *            - name of the header field
	 * @param value
	 *            - value of the header field
	 */
	public void addHeaderField(String name, String value) {
		writer.append(name + ": " + value).append("\r\n");
		writer.flush();
	}

	/**
	 * Completes the request and receives response from the server.
	 *
	 * @return a list of Strings as response in case the server returned
	 *         status OK, otherwise an exception is thrown.
	 * @throws IOException
	 */
	public List<String> finish() throws IOException {
		List<String> response = new ArrayList<String>();

		writer.append("\r\n").flush();
		writer.append("--" + boundary + "--").append("\r\n");
		writer.close();

		// checks server's status code first
		int status = connection.getResponseCode();
		if (status == HttpURLConnection.HTTP_OK) {
            if (RFMLog.canLogVerbose()) {
                RFMLog.v(logTag,"serverresponse","Success");
            }
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(
						connection.getInputStream()));
				try {
					String line = null;
					while ((line = reader.readLine()) != null) {
						response.add(line);
					}
				} finally {
					reader.close();
				}
			} finally {
				connection.disconnect();
			}
		} else {
            if (RFMLog.canLogVerbose()) {
                RFMLog.v(logTag,"serverresponse","Server returned non-OK status: "
                        + status);
            }
			connection.disconnect();
			throw new IOException("Server returned non-OK status: " + status);
		}

		return response;
	}

}
