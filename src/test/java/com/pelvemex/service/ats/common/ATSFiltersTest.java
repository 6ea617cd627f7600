/*
 * Unit tests of the ATSFilters factories on ReceptionablePro values built by the reception helper,
 * which the client tests also import. Each test pairs accepting and rejecting cases for one family
 * of filters: service price comparisons, tripper class and DW info, charged state and operator,
 * and the joining of action arguments. Factories that validate their input are checked with
 * expectFailure, and one that does not is pinned by its behavior.
 */
package com.pelvemex.service.ats.common;

import static com.pelvemex.stubs.TestServices.expectFailure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.movix.shared.DWInfo2;
import com.movix.shared.LinkID;
import com.movix.shared.Operador;
import com.pelvemex.service.ats.common.ATSFilters.ComparissonOperator;
import com.pelvemex.service.ats.common.ATSFilters.ServicePriceFilter;
import com.pelvemex.service.scheduling.client.UTCDate;
import com.pelvemex.service.user.common.User;
import com.pelvemex.shared.model.source.UserSource;
import com.pelvemex.shared.model.tripper.ActionPro;
import com.pelvemex.shared.model.tripper.RechargePro;
import com.pelvemex.shared.model.tripper.SerializedTripperPro;
import com.pelvemex.shared.model.tripper.TripperPack;
import com.pelvemex.shared.model.tripper.TripperPro;
import com.pelvemex.shared.model.tripper.common.Priorization;
import com.pelvemex.shared.model.tripper.registering.AsynchronousAttemptResponse;
import com.pelvemex.shared.model.tripper.registering.SynchronousAttempt;
import com.pelvemex.shared.model.via.LaSpVia;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.util.Filter;
import com.pelvemex.shared.util.KeyValue;
import com.pelvemex.shared.util.ObjectUtil;
import com.pelvemex.stubs.TestServices;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class ATSFiltersTest {

    /**
     * Builds a reception with short number 5555 and the given service price id, or no price when
     * sp is null. The user has the given operator and msisdn 50370005555; the shared DW info, link
     * l and received time 2000 complete it.
     */
    public static ReceptionablePro reception(TripperPro tripper, String sp, Operador operator) {
        return new ReceptionablePro(tripper, new LaSpVia("5555", sp == null ? null : new ServicePrice(sp), false),
                new UserSource(new User(operator, "50370005555", 1)), new TripperPack(TestServices.DW_INFO, new LinkID("l")),
                new UTCDate(2000L));
    }

    /**
     * Uses an ActionPro tripper and a Claro user, so only the service price varies.
     */
    static ReceptionablePro reception(String sp) {
        return reception(new ActionPro(), sp, Operador.CLARO_SALVADOR);
    }

    @Test
    public void comparesServicePrices() {
        Filter<ReceptionablePro> lessThan = new ServicePriceFilter("svc/100", ComparissonOperator.LESS_THAN);
        // LESS_THAN accepts when the reception's price is above the filter's: 150 passes against
        // 100 and 50 fails. It reads as "filter value less than reception value".
        assertTrue(lessThan.accept(reception("svc/150")));
        assertFalse(lessThan.accept(reception("svc/50")));
        // Spaces around the pattern are tolerated. GREATER_THAN is the mirror case, accepting 50
        // and rejecting 150.
        Filter<ReceptionablePro> greaterThan = new ServicePriceFilter(" svc/100 ", ComparissonOperator.GREATER_THAN);
        assertTrue(greaterThan.accept(reception("svc/50")));
        assertFalse(greaterThan.accept(reception("svc/150")));
        // 0.1 + 0.2 prints as 0.30000000000000004 yet matches svc/0.3, so equality is not an exact
        // text comparison.
        assertTrue(new ServicePriceFilter("svc/0.3").accept(reception("svc/" + (0.1 + 0.2))));
        // The service name must match as well as the price.
        assertFalse("other service", new ServicePriceFilter("svc/0.3").accept(reception("other/0.3")));
        // A reception with no service price is rejected rather than throwing.
        assertFalse("no service price", new ServicePriceFilter("svc/0.3").accept(reception(null)));

        Filter<ReceptionablePro> either = ATSFilters.byServicePrice(new HashSet<>(Arrays.asList("a/1", "b/2")));
        // a/1.0 matches a/1, so prices in the set compare as numbers.
        assertTrue(either.accept(reception("a/1.0")) && either.accept(reception("b/2")));
        assertFalse(either.accept(reception("a/2")));
        expectFailure(() -> ATSFilters.byServicePrice(null));
        expectFailure(() -> ATSFilters.byServicePrice(Collections.emptySet()));
        // A null set, an empty set and an id with no price part are all refused when the filter is
        // built.
        expectFailure(() -> ATSFilters.byServicePrice(Collections.singleton("no-price")));
    }

    @Test
    public void filtersByTripperClassAndDwInfo() throws Exception {
        Filter<ReceptionablePro> recharges = ATSFilters.byTripperClass(Collections.singleton(RechargePro.class));
        assertTrue(recharges.accept(reception(new RechargePro(), "a/1", Operador.CLARO_SALVADOR)));
        // A SerializedTripperPro that holds a serialized RechargePro matches by the class name it
        // carries, not by its own class.
        assertTrue("by the name it carries", recharges.accept(reception(new SerializedTripperPro(ObjectUtil.serialize(new RechargePro()),
                null), "a/1", Operador.CLARO_SALVADOR)));
        assertFalse(recharges.accept(reception("a/1")));
        // A Priorization is not accepted by an ActionPro filter; the message states that
        // subclasses are not matched.
        assertFalse("no subclasses", ATSFilters.byTripperClass(Collections.singleton(ActionPro.class)).accept(
                reception(new Priorization(), "a/1", Operador.CLARO_SALVADOR)));
        expectFailure(() -> ATSFilters.byTripperClass(null));
        expectFailure(() -> ATSFilters.byTripperClass(Collections.emptySet()));
        // Unlike byTripperClass, byType accepts an empty set and then rejects everything. A null
        // set fails with NullPointerException.
        assertFalse("byType has no guard", ATSFilters.byType(Collections.emptySet()).accept(reception("a/1")));
        try {
            ATSFilters.byType(null);
            fail();
        } catch (NullPointerException expected) {
        }

        // The shared DW info is a subscription product, so SUSCRIPCION accepts and ON_DEMAND
        // rejects.
        assertTrue(ATSFilters.byDwInfo(DWInfo2.TipoProducto.SUSCRIPCION).accept(reception("a/1")));
        assertFalse(ATSFilters.byDwInfo(DWInfo2.TipoProducto.ON_DEMAND).accept(reception("a/1")));
        // Null parameters are left out of the comparison. Changing the fourth parameter from 3 to
        // 9 makes the same reception fail.
        assertTrue(ATSFilters.byDwInfo(null, 1, 2, 3, DWInfo2.TipoEnvio.PUSH, 4).accept(reception("a/1")));
        assertFalse(ATSFilters.byDwInfo(null, 1, 2, 9, null, null).accept(reception("a/1")));
    }

    @Test
    public void filtersByChargedStateAndOperator() {
        Filter<ReceptionablePro> charged = ATSFilters.byChargedState(true);
        // SynchronousAttempt(true) counts as charged even at price free/0, and
        // AsynchronousAttemptResponse(false) counts as uncharged despite paid/1. The tripper's own
        // state therefore outranks the price.
        assertTrue(charged.accept(reception(new SynchronousAttempt(true), "free/0", Operador.CLARO_SALVADOR)));
        assertFalse(charged.accept(reception(new AsynchronousAttemptResponse(false), "paid/1", Operador.CLARO_SALVADOR)));
        // Without such a tripper the price decides: 0.5 counts as charged and 0 does not.
        assertTrue(charged.accept(reception("paid/0.5")));
        assertTrue(ATSFilters.byChargedState(false).accept(reception("free/0")));
        // With neither a charge-reporting tripper nor a service price, accept itself fails.
        expectFailure(() -> charged.accept(reception(null)));

        assertTrue(ATSFilters.byOperator(Operador.CLARO_SALVADOR).accept(reception("a/1")));
        assertFalse(ATSFilters.byOperator(Operador.MOVISTAR_PERU).accept(reception("a/1")));
        // A null operator matches nothing, and an empty operator list matches nothing either.
        assertFalse(ATSFilters.byOperator(null).accept(reception("a/1")));
        assertFalse(ATSFilters.byOperators(Collections.emptyList()).accept(reception("a/1")));
        // Any operator in the list is enough to accept.
        assertTrue(ATSFilters.byOperators(Arrays.asList(Operador.MOVISTAR_PERU, Operador.CLARO_SALVADOR)).accept(reception("a/1")));
    }

    @Test
    public void joinsActionArguments() {
        // Arguments join as key:value pairs separated by commas.
        assertEquals("k1:v1,k2:v2", new Action(ActionType.GENERIC, Arrays.asList(new KeyValue("k1", "v1"), new KeyValue("k2", "v2")))
                .getExtendedArguments());
        // Null arguments and the no-argument constructor both give an empty string.
        assertEquals("", new Action(ActionType.GENERIC, null).getExtendedArguments());
        assertEquals("", new Action().getExtendedArguments());
    }
}
