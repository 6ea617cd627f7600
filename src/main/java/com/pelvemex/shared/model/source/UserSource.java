/*
 * Source made of one User. Its accept calls visitUserSource with itself, so the visitor can read
 * the user through getUser. The no-argument constructor leaves user null.
 */
package com.pelvemex.shared.model.source;

import com.pelvemex.service.user.common.User;

public class UserSource implements Source {

    private static final long serialVersionUID = 1L;

    private User user;

    public UserSource() {
    }

    public UserSource(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }

    @Override
    public void accept(SourceVisitor visitor) {
        visitor.visitUserSource(this);
    }

    @Override
    public String toString() {
        return "UserSource{" + "user=" + user + '}';
    }
}
