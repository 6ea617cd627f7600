/*
 * Target naming an operator. accept dispatches to visitOperatorTarget, while UserTarget and
 * DavidTarget override accept to reach their own visit methods. getRanking returns 0 unless a
 * subclass overrides it.
 */
package com.pelvemex.shared.model.target;

import com.movix.shared.Operador;

import java.io.Serializable;

/**
 * Sends to an operator as a whole.
 */
public class OperatorTarget implements Serializable {

    private static final long serialVersionUID = 1L;

    private Operador operator;

    /**
     * Leaves operator null; DavidTarget's constructor relies on this one.
     */
    public OperatorTarget() {
    }

    public OperatorTarget(Operador operator) {
        this.operator = operator;
    }

    public Operador getOperator() {
        return operator;
    }

    /**
     * An operator has no user ranking.
     */
    public int getRanking() {
        return 0;
    }

    public void accept(TargetVisitor visitor) {
        visitor.visitOperatorTarget(this);
    }

    @Override
    public String toString() {
        return "OperatorTarget{" + "operator=" + operator + '}';
    }
}
