// Stand-in for ksoap2's HttpsTransportSE: posts a SOAP 1.1 envelope to https://host:port/file and parses the reply.
package asyx.ksoap2.transport;

import asyx.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpsTransportSE {
	private final String url;
	private final int timeout;

	public HttpsTransportSE(String host, int port, String file, int timeout) {
		this.url = "https://" + host + ":" + port + file;
		this.timeout = timeout;
	}

	/** A status other than 200 or a SOAP Fault throws an IOException with its text. */
	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		// Unlike ksoap2's transport, which also sets a User-Agent header on every call, this stub
		// sends only the SOAPAction and Content-Type headers.
		connection.setRequestProperty("SOAPAction", soapAction);
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		KXmlSerializer serializer = new KXmlSerializer();
		OutputStream out = connection.getOutputStream();
		serializer.setOutput(out, "utf-8");
		envelope.write(serializer);
		out.close();
		int status = connection.getResponseCode();
		InputStream in = status == 200 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int len; in != null && (len = in.read(buffer)) != -1; ) {
			reply.write(buffer, 0, len);
		}
		if (in != null) {
			in.close();
		}
		if (status != 200) {
			throw new IOException("HTTP " + status + ": " + reply.toString("utf-8"));
		}
		KXmlParser parser = new KXmlParser();
		parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		parser.setInput(new ByteArrayInputStream(reply.toByteArray()), "utf-8");
		envelope.parse(parser);
	}
}
