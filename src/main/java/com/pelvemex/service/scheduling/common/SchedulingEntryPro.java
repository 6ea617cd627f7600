package com.pelvemex.service.scheduling.common;

import java.io.Serializable;

/**
 * When a sending or a charge may run, for the product, operator, service price, ranking and error
 * code that its patterns match. A top-level entry has parent key "-1" and a day code (LU..DO) as
 * day pattern; a child has "+Nd", N days after its root's day. Start and end are "HH:MM" or "*".
 */
public class SchedulingEntryPro implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Type { SENDING, CHARGE }

    /**
     * The entry above every top-level entry.
     */
    public static final SchedulingEntryPro ROOT = new SchedulingEntryPro("-1", null, null, null, 0, null, null, null, null, null,
            null, 0);

    private String key;
    private String parentKey;
    private Type type;
    private String product;
    private int operator;
    private String servicePrice;
    private String ranking;
    private String errorCode;
    private String dayPattern;
    private String start;
    private String end;
    private long durability;

    public SchedulingEntryPro() {
    }

    public SchedulingEntryPro(String key, String parentKey, Type type, String product, int operator, String servicePrice,
            String ranking, String errorCode, String dayPattern, String start, String end, long durability) {
        this.key = key;
        this.parentKey = parentKey;
        this.type = type;
        this.product = product;
        this.operator = operator;
        this.servicePrice = servicePrice;
        this.ranking = ranking;
        this.errorCode = errorCode;
        this.dayPattern = dayPattern;
        this.start = start;
        this.end = end;
        this.durability = durability;
    }

    public String getKey() {
        return key;
    }

    public String getParentKey() {
        return parentKey;
    }

    public Type getType() {
        return type;
    }

    public String getProduct() {
        return product;
    }

    public int getOperator() {
        return operator;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public String getRanking() {
        return ranking;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getDayPattern() {
        return dayPattern;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public long getDurability() {
        return durability;
    }

    @Override
    public String toString() {
        return "SchedulingEntryPro{" + "key='" + key + '\'' + ", parentKey='" + parentKey + '\'' + ", type=" + type + ", product='"
                + product + '\'' + ", operator=" + operator + ", servicePrice='" + servicePrice + '\'' + ", ranking='" + ranking
                + '\'' + ", errorCode='" + errorCode + '\'' + ", dayPattern='" + dayPattern + '\'' + ", start='" + start + '\''
                + ", end='" + end + '\'' + ", durability=" + durability + '}';
    }
}
