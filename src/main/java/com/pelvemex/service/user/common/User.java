/*
 * Serializable user made of an Operador, an msisdn string and an int ranking. UserTarget takes
 * both its operator and its ranking from it, and SourceOperadorExtractor reads its operator. The
 * no-argument constructor leaves operator and msisdn null and ranking zero.
 */
package com.pelvemex.service.user.common;

import com.movix.shared.Operador;

import java.io.Serializable;

/**
 * A mobile user: operator, msisdn and ranking.
 */
public class User implements Serializable {

    private static final long serialVersionUID = 1L;

    private Operador operator;
    private String msisdn;
    private int ranking;

    public User() {
    }

    public User(Operador operator, String msisdn, int ranking) {
        this.operator = operator;
        this.msisdn = msisdn;
        this.ranking = ranking;
    }

    public Operador getOperator() {
        return operator;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public int getRanking() {
        return ranking;
    }

    @Override
    public String toString() {
        return "User{" + "operator=" + operator + ", msisdn='" + msisdn + '\'' + ", ranking=" + ranking + '}';
    }
}
