// Stand-in for ksoap2's SoapObject: a named element in a namespace with its properties (child elements) in order.
package asyx.ksoap2.serialization;

import java.util.LinkedHashMap;

public class SoapObject {
	final String namespace;
	final String name;
	final LinkedHashMap<String, Object> properties = new LinkedHashMap<String, Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapObject addProperty(String name, Object value) {
		properties.put(name, value);
		return this;
	}

	public Object getProperty(String name) {
		if (!properties.containsKey(name)) {
			throw new RuntimeException("illegal property: " + name);
		}
		return properties.get(name);
	}

	public Object getProperty(int index) {
		return properties.values().toArray()[index];
	}

	@Override
	public String toString() {
		return name + properties;
	}
}
