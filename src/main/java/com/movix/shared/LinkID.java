package com.movix.shared;

import java.io.Serializable;

/**
 * Identifier of the link a message belongs to.
 */
public class LinkID implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;

    public LinkID() {
    }

    public LinkID(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
