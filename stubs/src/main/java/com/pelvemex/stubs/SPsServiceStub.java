// Stand-in for the SP service, which can't be had here; see README.md.
package com.pelvemex.stubs;

import com.pelvemex.service.sp.common.ISPsService;
import com.pelvemex.service.sp.common.SPEntry;
import com.pelvemex.shared.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.Path;

/**
 * Keeps the SP entries of the data file and the upserted ones. An entry matches by operator, type,
 * service and price and is replaced; a new one gets the next id.
 */
@Path("/sp/rest/ejb")
public class SPsServiceStub implements ISPsService {

    private final List<SPEntry> entries;
    private int lastId;

    public SPsServiceStub(List<SPEntry> entries) {
        this.entries = new ArrayList<>();
        for (SPEntry entry : entries) {
            upsert(entry);
        }
    }

    @Override
    public synchronized List<SPEntry> getSPEntries() {
        return new ArrayList<>(entries);
    }

    @Override
    public synchronized void upsert(SPEntry entry) {
        int i = indexOf(entry.getOperator_id(), entry.getType(), entry.getService(), entry.getPrice());
        try {
            // an SPEntry's hash code is its id
            ObjectUtil.setFieldValue(entry, "id", i >= 0 ? entries.get(i).hashCode() : ++lastId);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (i >= 0) {
            entries.set(i, entry);
        } else {
            entries.add(entry);
        }
    }

    @Override
    public synchronized String getFingerprint() {
        return Integer.toHexString(entries.toString().hashCode());
    }

    /**
     * The entry of that operator id, type, service and price, or null.
     */
    public synchronized SPEntry find(int operatorId, String type, String service, String price) {
        int i = indexOf(operatorId, type, service, price);
        return i >= 0 ? entries.get(i) : null;
    }

    private int indexOf(int operatorId, String type, String service, String price) {
        for (int i = 0; i < entries.size(); i++) {
            SPEntry entry = entries.get(i);
            if (entry.getOperator_id() == operatorId && entry.getType().equals(type) && entry.getService().equals(service)
                    && entry.getPrice().equals(price)) {
                return i;
            }
        }
        return -1;
    }
}
