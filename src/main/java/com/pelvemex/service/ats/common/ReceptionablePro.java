/*
 * Wraps one received item in its newer form. It holds the tripper (what arrived), the via (read
 * for service price), the source (read for operator), the tripper pack (read for DW info) and an
 * open map of extra serializable values. The filters in ATSFilters read these parts. The reception
 * time is kept in that payload map rather than in a field.
 */
package com.pelvemex.service.ats.common;

import com.pelvemex.service.scheduling.client.UTCDate;
import com.pelvemex.shared.model.source.Source;
import com.pelvemex.shared.model.tripper.TripperPack;
import com.pelvemex.shared.model.tripper.TripperPro;
import com.pelvemex.shared.model.via.Via;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ReceptionablePro implements Serializable 
{
    private static final long serialVersionUID = 1L;
    private static final String RECEPTION_TIME = "RECEPTION_TIME";
    public static final String CLIENT_ID = "CLIENT_ID";
    
    private String id;
    private TripperPro tripperPro;
    private Via via;    
    private Source source;    
    private TripperPack tripperPack;    
    /**
     * Keys seen here are RECEPTION_TIME, set by the constructor, and SALES_PLUS_100, read by
     * isSalesPlus100; CLIENT_ID is exposed for other code.
     */
    private Map<String,Serializable> payload = new HashMap<>();    
    
    public ReceptionablePro() 
    {
    } 

    public ReceptionablePro(TripperPro tripperPro, Via via, Source source, TripperPack tripperPack , UTCDate receptionTime)
    {
        // Uses the same id scheme as the other receptions; the no-arg constructor leaves id null
        // and payload empty.
        id = "R" + System.currentTimeMillis() + "" + Math.abs(new Random().nextLong());
        this.tripperPro = tripperPro;
        this.via = via;
        this.source = source;        
        this.tripperPack = tripperPack;
        // Reception time is stored under RECEPTION_TIME, and getReceivedTime reads it back from
        // the payload.
        addPayload(RECEPTION_TIME, receptionTime);
    }
    
    public TripperPro getTripperPro()
    {
        return tripperPro;
    }
    
    public Via getVia()
    {
        return via;
    }
    
    public Source getSource()
    {
        return source;
    }

    public void setSource(Source source)
    {
        this.source=source;
    }

    public TripperPack getTripperPack()
    {
        return tripperPack;
    }    
    
    /**
     * Returns a copy, so changes to the returned map never reach this object; addPayload is the
     * only way to add or replace entries.
     */
    public Map<String, Serializable> getPayload() 
    {
        return new HashMap<>(payload);
    }
    
    public void addPayload(String key, Serializable value)
    {
        this.payload.put(key, value);
    }
    
    public String getId()
    {
        return id;
    }
    
    public UTCDate getReceivedTime() 
    {
        // Copies the whole map on each call. The value is null when the key is absent, and a
        // ClassCastException is thrown if some other type was stored under RECEPTION_TIME.
        return (UTCDate) getPayload().get(RECEPTION_TIME);
    }

    public boolean isSalesPlus100() 
    {
        Serializable value = getPayload().get("SALES_PLUS_100");
        // A missing key means false; a non-Boolean value stored under SALES_PLUS_100 throws
        // ClassCastException.
        return value==null?false:(Boolean)value;
    }
    
    @Override
    public String toString()
    {
        return "ReceptionablePro{" + "id='" + id + '\'' + ", tripperPro=" + tripperPro + ", via=" + via + ", source=" + source + ", tripperPack=" + tripperPack + ", payload=" + payload + '}';
    }
}
