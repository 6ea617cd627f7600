/*
 * Concrete Sendable assembled from a tripper, a via, a target and a tripper pack, with most
 * accessors delegating to one of the four. The tripper gives the sending type. The via gives the
 * price, la and realtime priority. The tripper pack gives the link ID and DW info, and the target
 * yields the user only when it is a user target. Identity rests on the string ID alone, which both
 * equals and hashCode use, so copies rebuilt from a service response still match their originals.
 */
package com.pelvemex.service.its.common;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.model.target.OperatorTarget;
import com.pelvemex.shared.model.target.TargetVisitor;
import com.pelvemex.shared.model.target.UserTarget;
import com.pelvemex.shared.model.target.saca.DavidTarget;
import com.pelvemex.shared.model.tripper.TripperPack;
import com.pelvemex.shared.model.tripper.TripperPro;
import com.pelvemex.shared.model.via.LaSpVia;
import com.pelvemex.shared.model.via.Via;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.sp.ServicePriceManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SendablePro implements Sendable {

    private static final long serialVersionUID = 1L;

    /**
     * Sole basis of equality and hashing; equals and hashCode both dereference it, so it must be
     * set before either is called.
     */
    private String id;

    private TripperPro tripper;

    private LaSpVia via;

    private OperatorTarget target;

    private TripperPack tripperPack;

    private Map<String, Serializable> payload;

    private int retries;

    protected long sentTime;

    protected long expirationTime;

    public SendablePro() {

    }

    public SendablePro(TripperPro tripper, LaSpVia via, OperatorTarget target, TripperPack tripperPack) {
        // The generated ID is "S", then the current millis, then the absolute value of a random
        // long; for example, millis 1000 and random -42 give S100042. The payload starts empty.
        this("S" + System.currentTimeMillis() + "" + Math.abs(new Random().nextLong()), tripper, via, target, tripperPack, null);
    }

    @Deprecated
    public SendablePro(String id, TripperPro tripper, LaSpVia via, OperatorTarget target, TripperPack tripperPack, Map<String, Serializable> payload) {
        this.id = id;
        this.tripper = tripper;
        this.via = via;
        this.target = target;
        this.tripperPack = tripperPack;
        // Copies the given entries into a fresh map, so later changes to the caller's map do not
        // reach this object; a null payload leaves it empty.
        this.payload = new HashMap<>();
        if (payload != null) this.payload.putAll(payload);
    }

    @Override
    public String getId() {
        return id;
    }

    public TripperPro getTripper() {
        return tripper;
    }

    public Via getVia() {
        return via;
    }

    public OperatorTarget getTarget() {
        return target;
    }

    public TripperPack getTripperPack() {
        return tripperPack;
    }

    //TODO revisar si envia a un usuario, debe ser nulo

    @Override
    public User getUser() {

        // A one-element array lets the anonymous visitor store its result, since a captured local
        // must be effectively final.
        final User[] user = {null};

        // Only a UserTarget sets the user; David and operator targets leave the slot untouched, so
        // those return null.
        target.accept(new TargetVisitor() {
            @Override
            public void visitUserTarget(UserTarget target) {
                user[0] = target.getUser();
            }

            @Override
            public void visitDavidTarget(DavidTarget target) {

            }

            @Override
            public void visitOperatorTarget(OperatorTarget target) {

            }
        });

        return user[0];
    }

    @Override
    public boolean isRealTime() {
        //TODO Ver como se implementa discriminando el server que a quien se le inyecte este insertable
        return via.isPrioritary();
    }

    @Override
    public SendingStrategy getStrategy() {
        return null;
    }

    @Override
    public void setStrategy(SendingStrategy strategy) {

    }

    @Override
    public int getRetries() {
        return retries;
    }

    @Override
    public void setRetries(int retries) {
        this.retries = retries;
    }

    @Override
    public long getExpirationTime() {
        return expirationTime;
    }

    @Override
    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    @Override
    public ServicePrice getServicePrice() {
        return via.getServicePrice();
    }

    @Override
    public ServicePriceManager.SendingType getType() {
        return tripper.getSendingType();
    }

    @Override
    public String getLa() {
        return via.getLa();
    }

    @Override
    public LinkID getLinkID() {
        return tripperPack.getLinkID();
    }

    @Override
    public DWInfo2 getDWInfo() {
        return tripperPack.getDWInfo();
    }

    @Override
    public long getSentTime() {
        return sentTime;
    }

    @Override
    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    @Override
    public Map<String, Serializable> getPayload() {
        // Returns a copy, so changes made to the returned map never reach this sendable;
        // addPayload is the way to add entries.
        return new HashMap<>(payload);
    }

    @Override
    public void addPayload(String key, Serializable value) {
        // Writes into the live map; a repeated key overwrites the earlier value.
        payload.put(key, value);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance never equals a SendablePro, even
        // with the same ID.
        if (o == null || getClass() != o.getClass()) return false;

        SendablePro sendablePro = (SendablePro) o;

        // Only the IDs are compared; two sendables with different content but equal IDs are equal,
        // which lets a deserialized copy find its entry in a hash map.
        if (!id.equals(sendablePro.id)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes the ID alone, which keeps it consistent with equals.
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "SendablePro{" +
                "id='" + id + '\'' +
                ", tripper=" + tripper +
                ", via=" + via +
                ", target=" + target +
                ", tripperPack=" + tripperPack +
                ", payload=" + payload +
                '}';
    }

    @Override
    public void accept(SendableVisitor visitor) {
        //TODO visitar el tipo de tripper para reutilizar logica
    }
}
