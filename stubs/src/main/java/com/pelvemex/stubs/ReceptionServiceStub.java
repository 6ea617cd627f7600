// Stand-in for the ATS reception service, which can't be had here; see README.md.
package com.pelvemex.stubs;

import com.pelvemex.service.ats.common.ActionReception;
import com.pelvemex.service.ats.common.IReceptionService;
import com.pelvemex.service.ats.common.RawActionReception;
import com.pelvemex.service.ats.common.RawReceptionable;
import com.pelvemex.service.ats.common.RawRechargeReception;
import com.pelvemex.service.ats.common.RawSMSReception;
import com.pelvemex.service.ats.common.ReceptionablePro;
import com.pelvemex.service.ats.common.Receptionable;
import com.pelvemex.service.ats.common.RechargeReception;
import com.pelvemex.service.ats.common.SMSReception;
import com.pelvemex.service.sp.common.SPEntry;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.model.tripper.SerializedTripperPro;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.util.Filter;
import com.pelvemex.shared.util.ObjectUtil;
import com.pelvemex.shared.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ws.rs.Path;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps receptions and routes them. A raw reception takes the service price of the SP entry of
 * type "rec" for its operator whose service is its la ("" for a recharge) and whose price is its
 * kind ("SMS", the action type, "RECHARGE"); one that no entry routes is dropped. Each client ID
 * is handed each reception once.
 */
@Path("/ats/rest/ejb")
public class ReceptionServiceStub implements IReceptionService {
    private static final Logger logger = LoggerFactory.getLogger(ReceptionServiceStub.class);

    private final SPsServiceStub sps;
    private final List<Receptionable> receptions = new ArrayList<>();
    /** Each stored Pro reception, and the form of it that filters judge. */
    private final List<Pair<ReceptionablePro, ReceptionablePro>> receptionsPro = new ArrayList<>();
    private final Map<String, Set<String>> handed = new HashMap<>();

    public ReceptionServiceStub(SPsServiceStub sps) {
        this.sps = sps;
    }

    @Override
    public synchronized boolean receive(List<RawReceptionable> raws) {
        for (RawReceptionable raw : raws) {
            Receptionable reception = route(raw);
            if (reception == null) {
                logger.warn("No reception entry routes {}, dropped", raw);
            } else {
                receptions.add(reception);
            }
        }
        return true;
    }

    private Receptionable route(RawReceptionable raw) {
        if (raw instanceof RawSMSReception) {
            RawSMSReception sms = (RawSMSReception) raw;
            ServicePrice sp = servicePrice(sms.getOperator().getIdBD(), sms.getLa(), "SMS");
            return sp == null ? null : new SMSReception(sms.getText(), sp.getService(), sp.getPrice(), sms.getLa(),
                    new User(sms.getOperator(), sms.getMsisdn(), 0), null, sms.getDate());
        } else if (raw instanceof RawActionReception) {
            RawActionReception action = (RawActionReception) raw;
            ServicePrice sp = servicePrice(action.getOperator().getIdBD(), action.getLa(),
                    action.getAction().getActionType().name());
            return sp == null ? null : new ActionReception(action.getAction(), sp, new User(action.getOperator(),
                    action.getMsisdn(), 0), action.getLa(), action.getDwInfo(), action.getLinkID(), action.getReceivedTime());
        } else if (raw instanceof RawRechargeReception) {
            RawRechargeReception recharge = (RawRechargeReception) raw;
            ServicePrice sp = servicePrice(recharge.getOperator().getIdBD(), "", "RECHARGE");
            return sp == null ? null : new RechargeReception(sp, new User(recharge.getOperator(), recharge.getMsisdn(), 0),
                    recharge.getLinkID(), recharge.getRechargeType(), recharge.getMobileType(), recharge.getAmountType(),
                    recharge.getAmount(), recharge.getReceivedTime());
        }
        return null;
    }

    private ServicePrice servicePrice(int operatorId, String la, String kind) {
        SPEntry entry = sps.find(operatorId, "rec", la, kind);
        return entry == null || !entry.isActive() ? null : new ServicePrice(entry.getChannel());
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T extends Receptionable> List<T> get(String clientID, String[] ids) {
        Set<String> wanted = new HashSet<>(Arrays.asList(ids));
        Set<String> had = handed.computeIfAbsent("get/" + clientID, k -> new HashSet<>());
        List<T> result = new ArrayList<>();
        for (Receptionable reception : receptions) {
            if (wanted.contains(reception.getServicePrice().toString()) && had.add(reception.getId())) {
                result.add((T) reception);
            }
        }
        return result;
    }

    @Override
    public synchronized boolean receivePro(List<ReceptionablePro> receptionables) {
        for (ReceptionablePro reception : receptionables) {
            receptionsPro.add(new Pair<>(reception, rebuilt(reception)));
        }
        return true;
    }

    @Override
    public <T extends ReceptionablePro> List<T> getPro(String clientID, String[] ids) {
        // This stub throws on every call instead of returning receptions, so stored Pro receptions
        // come back only through getProByFilter.
        throw new UnsupportedOperationException("getPro is not offered by this stand-in");
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized List<ReceptionablePro> getProByFilter(String clientID, Filter filter) {
        Set<String> had = handed.computeIfAbsent("pro/" + clientID, k -> new HashSet<>());
        List<ReceptionablePro> result = new ArrayList<>();
        for (Pair<ReceptionablePro, ReceptionablePro> stored : receptionsPro) {
            ReceptionablePro reception = stored.getFirst();
            if (!had.contains(reception.getId()) && filter.accept(stored.getSecond())) {
                had.add(reception.getId());
                result.add(reception);
            }
        }
        return result;
    }

    /** The reception with its tripper rebuilt from its bytes, as filters are written to judge it. */
    private static ReceptionablePro rebuilt(ReceptionablePro reception) {
        if (!(reception.getTripperPro() instanceof SerializedTripperPro)) {
            return reception;
        }
        try {
            ReceptionablePro copy = (ReceptionablePro) ObjectUtil.deserialize(ObjectUtil.serialize(reception));
            ObjectUtil.setFieldValue(copy, "tripperPro",
                    ObjectUtil.deserialize(((SerializedTripperPro) reception.getTripperPro()).getSerializedTripper()));
            return copy;
        } catch (Exception e) {
            throw new IllegalStateException("Can't rebuild the tripper of " + reception.getId(), e);
        }
    }
}
