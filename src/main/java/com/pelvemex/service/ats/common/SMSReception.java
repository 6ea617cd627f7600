/*
 * Holds one SMS reception: reception ID, a service price built from separate service and price
 * strings, the la value, user, link ID, message text and received time. The constructors chain
 * like the recharge reception's, the short one generating an "R"-prefixed ID from the clock and a
 * random number. Unlike the recharge reception, equality and hashing rest on the ID alone, so two
 * receptions with the same ID but different text count as equal.
 */
package com.pelvemex.service.ats.common;

import com.movix.shared.LinkID;
import com.pelvemex.service.scheduling.client.UTCDate;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.sp.ServicePrice;

import java.util.Random;

/**
 * Reception of the SMS received from the customer.
 */
public class SMSReception implements Receptionable {

    private static final long serialVersionUID = 1l;

    /**
     * Reception ID
     */
    private String id;
    private ServicePrice servicePrice;
    private String la;
    private User user;
    private LinkID linkId;
    private String text;
    private long index = 1;
    private UTCDate receivedTime;

    /**
     * Leaves all reference fields null and index at 1.
     */
    public SMSReception() {
    }

    public SMSReception(String text, String service, String price, String la,
                        User user, LinkID linkId, UTCDate receivedTime) {
        // Builds the ID as "R" plus epoch milliseconds plus the absolute random long, so time 1000
        // and random -42 give R100042, then delegates.
        this("R" + System.currentTimeMillis() + "" + Math.abs(new Random().nextLong()),
                text, service, price, la, user, linkId, receivedTime);
    }

    public SMSReception(String id, String text, String service, String price, String la,
                        User user, LinkID linkId, UTCDate receivedTime) {
        this.id = id;
        this.text = text;
        // Wraps service and price into a new ServicePrice here, so callers pass plain strings
        // while getServicePrice returns the combined object.
        this.servicePrice = new ServicePrice(service, price);
        this.la = la;
        this.user = user;
        this.linkId = linkId;
        this.receivedTime = receivedTime;
    }

    public String getText() {

        return text;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public ServicePrice getServicePrice() {
        return servicePrice;
    }

    @Override
    public LinkID getLinkId() {
        return linkId;
    }

    public String getLa() {
        return la;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SMSReception that = (SMSReception) o;

        // Only IDs are compared; text, user, la and all other fields are ignored.
        return id.equals(that.id);
    }

    /**
     * Hashes the ID alone, matching equals, so receptions that are equal also share a hash code.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return "SMSReception{" +
                "id='" + id + '\'' +
                ", servicePrice=" + servicePrice +
                ", la='" + la + '\'' +
                ", user=" + user +
                ", linkId=" + linkId +
                ", text='" + text + '\'' +
                ", receivedTime=" + receivedTime +
                '}';
    }

    @Override
    public UTCDate getReceivedTime() {
        return this.receivedTime;
    }

    /**
     * Returns index, set to 1 at creation and not changed by any shown method.
     */
    @Override
    public long getIndex() {
        return index;
    }

    /**
     * Passes this object to the visitor's SMS callback, giving the visitor the concrete type
     * without a cast.
     */
    @Override
    public void accept(ReceptionableVisitor visitor) {
        visitor.visitSMSReception(this);
    }
}
