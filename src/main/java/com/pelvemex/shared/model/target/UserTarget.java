/*
 * Target for a single user. The operator stored in OperatorTarget is copied from the user at
 * construction. Ranking and dispatch come from the user and from visitUserTarget.
 */
package com.pelvemex.shared.model.target;

import com.pelvemex.service.user.common.User;

/**
 * Sends to one user.
 */
public class UserTarget extends OperatorTarget {

    private static final long serialVersionUID = 1L;

    private User user;

    public UserTarget() {
    }

    public UserTarget(User user) {
        // Dereferences user, so a null user throws NullPointerException before any field is set.
        super(user.getOperator());
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    @Override
    public int getRanking() {
        // Replaces OperatorTarget's fixed 0 with the user's ranking.
        return user.getRanking();
    }

    @Override
    public void accept(TargetVisitor visitor) {
        visitor.visitUserTarget(this);
    }

    @Override
    public String toString() {
        return "UserTarget{" + "user=" + user + '}';
    }
}
