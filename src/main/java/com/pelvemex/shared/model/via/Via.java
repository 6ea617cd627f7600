package com.pelvemex.shared.model.via;

import java.io.Serializable;

/**
 * The way by which a message comes or goes.
 */
public interface Via extends Serializable {

    void accept(ViaVisitor visitor);
}
