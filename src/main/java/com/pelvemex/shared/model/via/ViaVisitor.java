/*
 * Callback side of Via.accept; LaSpVia is the one via kind it handles.
 */
package com.pelvemex.shared.model.via;

public interface ViaVisitor {

    void visitLaSpVia(LaSpVia via);
}
