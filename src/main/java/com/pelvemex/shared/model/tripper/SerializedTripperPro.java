package com.pelvemex.shared.model.tripper;

import com.pelvemex.shared.sp.ServicePriceManager.SendingType;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A tripper as Java serialization bytes, with the name of its class, so that a service filters it
 * without the class.
 */
public class SerializedTripperPro implements TripperPro {

    private static final long serialVersionUID = 1L;

    private byte[] serializedTripper;
    private SendingType sendingType;
    private String tripperProType;

    public SerializedTripperPro() {
    }

    public SerializedTripperPro(byte[] serializedTripper, SendingType sendingType) throws IOException {
        this.serializedTripper = serializedTripper;
        this.sendingType = sendingType;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(serializedTripper));
        // stream magic and version, then TC_OBJECT and TC_CLASSDESC precede the class name
        in.skipBytes(6);
        this.tripperProType = in.readUTF();
    }

    public byte[] getSerializedTripper() {
        return serializedTripper;
    }

    @Override
    public SendingType getSendingType() {
        return sendingType;
    }

    public String getTripperProType() {
        return tripperProType;
    }

    @Override
    public void accept(TripperAdapter adapter) {
    }

    @Override
    public String toString() {
        return "SerializedTripperPro{" + "tripperProType='" + tripperProType + '\'' + ", sendingType=" + sendingType + '}';
    }
}
