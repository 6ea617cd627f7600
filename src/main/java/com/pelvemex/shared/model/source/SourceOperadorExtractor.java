/*
 * Visitor that, once passed to a UserSource's accept, holds that user's operator. getOperador
 * returns null before any visit.
 */
package com.pelvemex.shared.model.source;

import com.movix.shared.Operador;

/**
 * Records the operator of the visited source.
 */
public class SourceOperadorExtractor implements SourceVisitor {

    private Operador operador;

    @Override
    public void visitUserSource(UserSource source) {
        operador = source.getUser().getOperator();
    }

    public Operador getOperador() {
        return operador;
    }
}
