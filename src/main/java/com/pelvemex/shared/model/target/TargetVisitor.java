/*
 * One visit method per target kind; each target's accept calls the method matching its own class.
 */
package com.pelvemex.shared.model.target;

import com.pelvemex.shared.model.target.saca.DavidTarget;

public interface TargetVisitor {

    void visitUserTarget(UserTarget target);

    void visitDavidTarget(DavidTarget target);

    void visitOperatorTarget(OperatorTarget target);
}
