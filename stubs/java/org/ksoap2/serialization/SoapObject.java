// Stand-in for ksoap2-android (not served): an operation element with named string properties.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.util.LinkedHashMap;
import java.util.Map;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final Map<String, Object> properties = new LinkedHashMap<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        // A repeated name overwrites the earlier value here, while ksoap2 keeps both as separate
        // properties.
        properties.put(name, value);
        return this;
    }

    /** The element as written inside soap:Body. */
    String toXml() {
        StringBuilder b = new StringBuilder();
        b.append("<n0:").append(name).append(" xmlns:n0=\"").append(SoapEnvelope.escape(namespace)).append("\">");
        for (Map.Entry<String, Object> p : properties.entrySet()) {
            b.append('<').append(p.getKey());
            if (p.getValue() == null) {
                b.append(" xsi:nil=\"true\"/>");
            } else {
                b.append(" xsi:type=\"xsd:string\">").append(SoapEnvelope.escape(p.getValue().toString()))
                        .append("</").append(p.getKey()).append('>');
            }
        }
        return b.append("</n0:").append(name).append('>').toString();
    }
}
