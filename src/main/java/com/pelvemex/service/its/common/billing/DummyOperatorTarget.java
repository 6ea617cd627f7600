/*
 * DummyOperatorTarget is an OperatorTarget that wraps a User: it reads the operator and ranking
 * from the user on each call, and it ignores visitors because accept does nothing.
 */
package com.pelvemex.service.its.common.billing;

import com.movix.shared.Operador;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.model.target.OperatorTarget;
import com.pelvemex.shared.model.target.TargetVisitor;

public class DummyOperatorTarget extends OperatorTarget {
	
	User user;
	
	public DummyOperatorTarget() {
		super();
	}
	
	public DummyOperatorTarget(User user) {
		super(user.getOperator());
		this.user = user;
	}

	public Operador getOperator() {
		return user.getOperator();
	}

	public int getRanking() {
		return user.getRanking();
	}
	@Override
	public void accept(TargetVisitor visitor) {
		/* do nothing */
	}
}
