// Stand-in for ksoap2's SoapSerializationEnvelope: writes the SOAP 1.1 request (header and body) and reads the reply.
package asyx.ksoap2.serialization;

import java.io.IOException;
import java.util.Map;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope {
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	/** Properties are written in the body object's namespace when true, unqualified otherwise. */
	public boolean dotNet;
	public Element[] headerOut;
	public Object bodyOut;
	/** The first element of the reply's Body, set by parse. */
	public Object bodyIn;

	/** Only SOAP 1.1 (version 110) is written. */
	public SoapSerializationEnvelope(int version) {
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The method's result: the first child of the reply's body element. */
	public Object getResponse() {
		return ((SoapObject) bodyIn).getProperty(0);
	}

	public void write(XmlSerializer out) throws IOException {
		out.startDocument("utf-8", null);
		out.setPrefix("v", ENV);
		out.startTag(ENV, "Envelope");
		out.startTag(ENV, "Header");
		for (int i = 0; headerOut != null && i < headerOut.length; i++) {
			headerOut[i].write(out);
		}
		out.endTag(ENV, "Header");
		out.startTag(ENV, "Body");
		SoapObject body = (SoapObject) bodyOut;
		String namespace = dotNet ? body.namespace : "";
		out.startTag(body.namespace, body.name);
		for (Map.Entry<String, Object> property : body.properties.entrySet()) {
			out.startTag(namespace, property.getKey());
			if (property.getValue() != null) {
				out.text(String.valueOf(property.getValue()));
			}
			out.endTag(namespace, property.getKey());
		}
		out.endTag(body.namespace, body.name);
		out.endTag(ENV, "Body");
		out.endTag(ENV, "Envelope");
		out.endDocument();
	}

	/** Reads the reply; a SOAP Fault throws an IOException with its text. */
	public void parse(XmlPullParser in) throws IOException, XmlPullParserException {
		in.nextTag();
		SoapObject envelope = (SoapObject) read(in);
		bodyIn = ((SoapObject) envelope.getProperty("Body")).getProperty(0);
	}

	/** Reads the element at the parser: a SoapObject if it has child elements, else a SoapPrimitive of its text. */
	private static Object read(XmlPullParser in) throws IOException, XmlPullParserException {
		String namespace = in.getNamespace();
		String name = in.getName();
		SoapObject object = null;
		StringBuilder text = new StringBuilder();
		while (in.next() != XmlPullParser.END_TAG) {
			if (in.getEventType() == XmlPullParser.START_TAG) {
				if (object == null) {
					object = new SoapObject(namespace, name);
				}
				object.addProperty(in.getName(), read(in));
			} else {
				text.append(in.getText());
			}
		}
		if (ENV.equals(namespace) && name.equals("Fault")) {
			throw new IOException("SOAP Fault: " + object);
		}
		return object != null ? object : new SoapPrimitive(namespace, name, text.toString());
	}
}
