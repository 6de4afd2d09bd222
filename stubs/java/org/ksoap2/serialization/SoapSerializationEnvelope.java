// Stand-in for ksoap2-android (not served): envelope that writes a SoapObject body and returns the
// response text.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.io.IOException;
import java.io.Writer;

public class SoapSerializationEnvelope extends SoapEnvelope {

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    @Override
    protected void writeBody(Writer w) throws IOException {
        if (bodyOut instanceof SoapObject) {
            w.write(((SoapObject) bodyOut).toXml());
        } else {
            super.writeBody(w);
        }
    }

    /** Text of the response element's first child, or null when it had none. */
    public Object getResponse() {
        return bodyIn;
    }
}
