package com.pelvemex.shared.model.source;

import java.io.Serializable;

/**
 * Who a reception comes from.
 */
public interface Source extends Serializable {

    void accept(SourceVisitor visitor);
}
