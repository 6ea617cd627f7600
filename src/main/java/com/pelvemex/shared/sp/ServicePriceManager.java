package com.pelvemex.shared.sp;

public class ServicePriceManager {

    /**
     * Kinds of sending; the config type is the lower-case name that SP entries hold.
     */
    public enum SendingType {
        SMS, MMS, WAPPUSH, RINGTONE, VOICESMS, DRMKEY, BILL;

        public String getConfigType() {
            return name().toLowerCase();
        }
    }
}
