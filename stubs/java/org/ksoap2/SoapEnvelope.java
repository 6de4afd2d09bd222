// Stand-in for ksoap2-android (not served): a SOAP 1.1 envelope; writes bodyOut and reads the first
// value of the response element into bodyIn.
package org.ksoap2;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.Writer;

public class SoapEnvelope {

    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public Object bodyOut;
    public Object bodyIn;

    /** Only SOAP 1.1 (VER11) is written. */
    public SoapEnvelope(int version) {
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void write(Writer w) throws IOException {
        w.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        w.write("<soap:Envelope xmlns:soap=\"" + ENV + "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
        writeBody(w);
        w.write("</soap:Body></soap:Envelope>");
    }

    protected void writeBody(Writer w) throws IOException {
        if (bodyOut != null) {
            w.write(escape(bodyOut.toString()));
        }
    }

    /** Reads the reply; a soap:Fault becomes an IOException carrying its faultstring. */
    public void parse(XmlPullParser p) throws IOException, XmlPullParserException {
        bodyIn = null;
        int depth = -1;
        String fault = null;
        boolean inFault = false;
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            if (depth < 0) {
                if ("Body".equals(p.getName())) {
                    depth = p.getDepth();
                }
            } else if (p.getDepth() == depth + 1) {
                inFault = "Fault".equals(p.getName());
            } else if (inFault && "faultstring".equals(p.getName())) {
                fault = p.nextText();
            } else if (!inFault && p.getDepth() == depth + 2) {
                // Only the first child's text is kept, as a String, while ksoap2 builds a
                // SoapObject or SoapPrimitive tree from the whole response.
                bodyIn = p.nextText();
                return;
            }
        }
        if (inFault) {
            // ksoap2 instead keeps a SoapFault in bodyIn and throws it from getResponse, not from
            // parse.
            throw new IOException("SOAP Fault: " + fault);
        }
    }

    public static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
