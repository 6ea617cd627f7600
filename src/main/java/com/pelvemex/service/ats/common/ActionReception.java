/*
 * Represents a received action as a Receptionable. It carries the action, service price, user, la,
 * DW info, link id and receive time. accept performs double dispatch to the visitor's
 * visitActionReception. The id is either generated from the clock plus a random number or supplied
 * by the caller through the deprecated constructor.
 */
package com.pelvemex.service.ats.common;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.pelvemex.service.scheduling.client.UTCDate;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.sp.ServicePrice;

import java.util.Random;

public class ActionReception implements Receptionable {

    private static final long serialVersionUID = 1L;

    private String id;

    private Action action;

    private ServicePrice servicePrice;

    private User user;

    private String la;

    private DWInfo2 dwInfo;

    private LinkID linkID;
    /**
     * Initialised to 1, and no code in this class changes it, so getIndex returns 1 for every
     * instance built here.
     */
    private long index = 1;

    private UTCDate receivedTime;

    public ActionReception() {

    }

    /**
     * The id is "R", then the current millis, then the absolute value of a random long, with no
     * separator: millis 1000 and random 42 give "R100042". This constructor delegates to the
     * deprecated one.
     */
    public ActionReception(Action action, ServicePrice servicePrice, User user, String la, DWInfo2 dwInfo, LinkID linkId, UTCDate receivedTime) {
        this("R" + System.currentTimeMillis() + "" + Math.abs(new Random().nextLong()), action, servicePrice, user, la, dwInfo, linkId, receivedTime);
    }

    /**
     * Uses the id as given; nothing checks it for null or uniqueness.
     */
    @Deprecated
    public ActionReception(String id, Action action, ServicePrice servicePrice, User user, String la, DWInfo2 dwInfo, LinkID linkId, UTCDate receivedTime) {
        this.id = id;
        this.action = action;
        this.servicePrice = servicePrice;
        this.user = user;
        this.la = la;
        this.dwInfo = dwInfo;
        this.linkID = linkId;
        this.receivedTime = receivedTime;
    }

    /**
     * Double dispatch: the visitor learns the concrete type without the caller using instanceof.
     */
    @Override
    public void accept(ReceptionableVisitor visitor) {
        visitor.visitActionReception(this);
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public User getUser() {
        return user;
    }

    public String getLa() {
        return la;
    }

    public DWInfo2 getDwInfo() {
        return dwInfo;
    }

    @Override
    public LinkID getLinkId() {
        return linkID;
    }

    @Override
    public ServicePrice getServicePrice() {
        return servicePrice;
    }

    @Override
    public UTCDate getReceivedTime() {
        return receivedTime;
    }

    @Override
    public long getIndex() {
        return index;
    }

    public Action getAction() {
        return action;
    }

    @Override
    public String toString() {
        return "ActionReception{" + "id='" + id + '\'' + ", action=" + action + ", servicePrice=" + servicePrice + ", user=" + user + ", la='" + la + '\'' + ", dwInfo=" + dwInfo + ", linkID=" + linkID + ", receivedTime=" + receivedTime + '}';
    }
}
