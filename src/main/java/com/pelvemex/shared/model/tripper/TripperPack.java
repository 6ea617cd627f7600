/*
 * Serializable pair of a DWInfo2 and a LinkID, set only by the constructor. The no-argument
 * constructor leaves both null. toString nests both values' own toString output.
 */
package com.pelvemex.shared.model.tripper;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;

import java.io.Serializable;

/**
 * The data warehouse information and link of a tripper.
 */
public class TripperPack implements Serializable {

    private static final long serialVersionUID = 1L;

    private DWInfo2 dwInfo;
    private LinkID linkID;

    public TripperPack() {
    }

    public TripperPack(DWInfo2 dwInfo, LinkID linkID) {
        this.dwInfo = dwInfo;
        this.linkID = linkID;
    }

    public DWInfo2 getDWInfo() {
        return dwInfo;
    }

    public LinkID getLinkID() {
        return linkID;
    }

    @Override
    public String toString() {
        return "TripperPack{" + "dwInfo=" + dwInfo + ", linkID=" + linkID + '}';
    }
}
