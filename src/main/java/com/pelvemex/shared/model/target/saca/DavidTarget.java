/*
 * OperatorTarget with no fields of its own. Its only constructor leaves operator null, and accept
 * routes to visitDavidTarget.
 */
package com.pelvemex.shared.model.target.saca;

import com.pelvemex.shared.model.target.OperatorTarget;
import com.pelvemex.shared.model.target.TargetVisitor;

public class DavidTarget extends OperatorTarget {

    private static final long serialVersionUID = 1L;

    public DavidTarget() {
    }

    @Override
    public void accept(TargetVisitor visitor) {
        visitor.visitDavidTarget(this);
    }
}
