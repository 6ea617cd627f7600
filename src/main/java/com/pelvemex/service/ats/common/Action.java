/*
 * Holds a serializable command made of an ActionType and an ordered list of key/value arguments.
 * It also renders those arguments as one line of text for toString.
 */
package com.pelvemex.service.ats.common;

import com.pelvemex.shared.util.KeyValue;

import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Action implements Serializable {

	private static final long serialVersionUID = 1L;

	private ActionType actionType;

	/**
	 * Starts as an immutable empty list so that a default-built Action renders without error; the
	 * two-argument constructor may replace it with null, which getExtendedArguments tolerates.
	 */
	private List<KeyValue> arguments = Collections.emptyList();

	@SuppressWarnings("unused")
	public Action() {
	}

	public Action(ActionType actionType, List<KeyValue> arguments) {
		this.actionType = actionType;
		this.arguments = arguments;
	}

	public ActionType getActionType() {
		return actionType;
	}

	public List<KeyValue> getArguments() {
		return arguments;
	}
	
	/**
	 * The for-update clause appends "key:value," after each body step assigns keyValue, and the
	 * final comma is then cut off. For example, [(a,1),(b,2)] gives "a:1,b:2". A null or empty
	 * list gives "".
	 */
	public String getExtendedArguments(){
		String arguments = "";
		List<KeyValue> list = getArguments();
		if(list!=null && !list.isEmpty()){
			KeyValue keyValue;
			for (Iterator<KeyValue> it = list.iterator(); it.hasNext(); arguments = arguments+keyValue.getKey()+":"+keyValue.getValue()+",")
				keyValue = it.next();
	
			arguments = arguments.substring(0,arguments.length()-1);
		}
		return arguments;
	}

	@Override
	public String toString() {
		return "Action{" + "actionType=" + actionType + ", arguments="
				+ getExtendedArguments() + '}';
	}	
}
