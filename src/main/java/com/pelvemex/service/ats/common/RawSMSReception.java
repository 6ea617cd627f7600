/*
 * Holds one raw incoming SMS: message text, la, operator, msisdn and date. Values are set only by
 * the constructor. The no-arg constructor leaves every field null.
 */
package com.pelvemex.service.ats.common;

import com.movix.shared.Operador;
import com.pelvemex.service.scheduling.client.UTCDate;

public class RawSMSReception implements RawReceptionable {

    private static final long serialVersionUID = 1L;

    private String text;

    private String la;

    private Operador operator;

    private String msisdn;

    private UTCDate date;

    public RawSMSReception() {
    }

    public RawSMSReception(String text, String la, Operador operator, String msisdn, UTCDate date) {
        this.text = text;
        this.la = la;
        this.operator = operator;
        this.msisdn = msisdn;
        this.date = date;
    }

    public String getText() {
        return text;
    }

    public String getLa() {
        return la;
    }

    public Operador getOperator() {
        return operator;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public UTCDate getDate() {
        return date;
    }

    @Override
    public String toString() {
        return "RawSMSReception{" + "text='" + text + '\'' + ", la='" + la + '\'' + ", operator=" + operator + ", msisdn='" + msisdn + '\'' + ", date=" + date + '}';
    }
}
