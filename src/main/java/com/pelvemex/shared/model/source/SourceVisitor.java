/*
 * Double-dispatch callback for sources; UserSource is its one visited kind.
 */
package com.pelvemex.shared.model.source;

public interface SourceVisitor {

    void visitUserSource(UserSource source);
}
