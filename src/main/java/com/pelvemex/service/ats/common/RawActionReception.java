/*
 * Represents a received action in raw form, without a service price, unlike ActionReception. The
 * operator and msisdn are not stored; they are read from the user each time, and the id is
 * generated at construction.
 */
package com.pelvemex.service.ats.common;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.movix.shared.Operador;
import com.pelvemex.service.scheduling.client.UTCDate;
import com.pelvemex.service.user.common.User;

import java.util.Random;

public class RawActionReception implements RawReceptionable {

    private static final long serialVersionUID = 1L;

    private String id;

    private Action action;

    private User user;

    private String la;

    private DWInfo2 dwInfo;

    private LinkID linkID;

    private UTCDate receivedTime;

    public RawActionReception() {
    }

    public RawActionReception(Action action, User user, String la, DWInfo2 dwInfo, LinkID linkID, UTCDate receivedTime) {
        // Uses the same id scheme as ActionReception: "R" + millis + |random long|, concatenated
        // with no separator.
        this.id = "R" + System.currentTimeMillis() + "" + Math.abs(new Random().nextLong());
        this.action = action;
        this.user = user;
        this.la = la;
        this.dwInfo = dwInfo;
        this.linkID = linkID;
        this.receivedTime = receivedTime;
    }

    public String getId() {
        return id;
    }

    public Action getAction() {
        return action;
    }

    public LinkID getLinkID() {
        return linkID;
    }

    public UTCDate getReceivedTime() {
        return receivedTime;
    }
    
    /**
     * Delegates to user, so a reception built with a null user, or by the no-arg constructor,
     * throws NullPointerException here.
     */
    public Operador getOperator() {
        return user.getOperator();
    }

    public String getMsisdn() {
        return user.getMsisdn();
    }

    public String getLa() {
        return la;
    }

    public DWInfo2 getDwInfo() {
        return dwInfo;
    }

    @Override
    public String toString() {
        return "RawActionReception{" + "id='" + id + '\'' + ", action=" + action + ", " +"user=" + user + ", la='" + la + '\'' + ", dwInfo=" + dwInfo + ", linkID=" + linkID + ", receivedTime=" + receivedTime + '}';
    }
}
