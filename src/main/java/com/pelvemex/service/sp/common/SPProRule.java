/*
 * Holds one sp_pro_rule row as a JPA entity that ISPProsService returns as JSON. Only getters are
 * exposed, so fields come from the full constructor or from persistence. Priority and shouldBreak
 * are boxed and may be null.
 */
package com.pelvemex.service.sp.common;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

@Entity
@Table(name = "sp_pro_rule")
public class SPProRule implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Assigned from SPProRule_entry_id_seq with no preallocation, and the constructor leaves it 0.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "SPProRule_gen")
	@SequenceGenerator(name = "SPProRule_gen", sequenceName = "SPProRule_entry_id_seq", allocationSize = 1)
	private int id;

	private String sp;
	private String expression;
	private Integer priority;
	private Boolean shouldBreak;
	private String action;
	private String actionInfo;
	private String spPro;

	public SPProRule() {
	}

	public SPProRule(String sp, String expression, Integer priority, Boolean shouldBreak, String action, String actionInfo, String spPro) {
		this.sp = sp;
		this.expression = expression;
		this.priority = priority;
		this.shouldBreak = shouldBreak;
		this.action = action;
		this.actionInfo = actionInfo;
		this.spPro = spPro;
	}

	public int getId() {
		return id;
	}

	public String getSp() {
		return sp;
	}

	public String getExpression() {
		return expression;
	}

	public Integer getPriority() {
		return priority;
	}

	public Boolean getShouldBreak() {
		return shouldBreak;
	}

	public String getAction() {
		return action;
	}

	public String getActionInfo() {
		return actionInfo;
	}

	public String getSpPro() {
		return spPro;
	}

	@Override
	public boolean equals(Object o) {
		// Unlike SPEntry, compares id and every other field, with null matching null through eq,
		// and the instanceof test also accepts subclasses.
		if (o == null || !(o instanceof SPProRule)) {
			return false;
		} else {
			SPProRule other = (SPProRule) o;
			return id == other.id && eq(sp, other.sp) && eq(expression, other.expression) && eq(priority, other.priority)
					&& eq(shouldBreak, other.shouldBreak) && eq(action, other.action) && eq(actionInfo, other.actionInfo)
					&& eq(spPro, other.spPro);
		}
	}

	/**
	 * Hashes the fields that equals compares, so equal rules hash alike.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(id, sp, expression, priority, shouldBreak, action, actionInfo, spPro);
	}

	/**
	 * Two nulls are equal and a null never equals a value; otherwise it defers to the first
	 * object's equals.
	 */
	private boolean eq(Object o1, Object o2) {
		return o1 == null ? o2 == null : o1.equals(o2);
	}

}
