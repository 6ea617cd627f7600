/*
 * Builds Filter<ReceptionablePro> predicates that select received items by service and price,
 * tripper class, DW info fields, charged state or operator. The public factory methods wrap the
 * nested filter classes. The set-based factories create one filter per element and join them with
 * Filters.or, so an item passes if any element matches. Each filter's accept reads the item
 * through a visitor (ViaVisitorInfoExtractor, SourceOperadorExtractor) or a direct getter, and
 * keeps no state beyond what its constructor set. main shows the filters combined with Filters.and
 * and registered on a ReceptionClientPro.
 */
package com.pelvemex.service.ats.common;

import com.movix.shared.DWInfo2;
import com.movix.shared.Operador;
import com.pelvemex.service.ats.client.ReceptionClientPro;
import com.pelvemex.service.ats.client.ReceptionListenerPro;
import com.pelvemex.shared.model.source.SourceOperadorExtractor;
import com.pelvemex.shared.model.tripper.ActionPro;
import com.pelvemex.shared.model.tripper.RechargePro;
import com.pelvemex.shared.model.tripper.SerializedTripperPro;
import com.pelvemex.shared.model.tripper.TripperAdapter;
import com.pelvemex.shared.model.tripper.TripperPro;
import com.pelvemex.shared.model.tripper.common.Priorization;
import com.pelvemex.shared.model.tripper.registering.AsynchronousAttemptResponse;
import com.pelvemex.shared.model.tripper.registering.SynchronousAttempt;
import com.pelvemex.shared.model.via.ViaVisitorInfoExtractor;
import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.util.Filter;
import com.pelvemex.shared.util.Filters;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ATSFilters {
    
    private static final Logger logger = LoggerFactory.getLogger(ATSFilters.class);
            
    /**
     * Each entry must have the form "service/price" and becomes an EQUALS ServicePriceFilter. A
     * null or empty set throws at once, before any filter is built.
     */
    public static Filter<ReceptionablePro> byServicePrice(Set<String> servicePrices) {
        
        if(servicePrices== null || servicePrices.isEmpty()) {
            throw new RuntimeException("S/P set is null or empty");
        }
        Set<Filter<ReceptionablePro>> filters = new HashSet<>();
        for (String servicePrice : servicePrices) {
            filters.add(new ServicePriceFilter(servicePrice));
        }
        
        return Filters.or(filters);
    }
    
    /**
     * Matches an item whose tripper class name equals any class in the set. A null or empty set is
     * rejected with a RuntimeException.
     */
    public static Filter<ReceptionablePro> byTripperClass(Set<Class> classTypes) {
        if(classTypes== null || classTypes.isEmpty()) {
            throw new RuntimeException("classTypes set is null or empty");
        }
        Set<Filter<ReceptionablePro>> filters = new HashSet<>();
        for (Class classType : classTypes) {
            filters.add(new ClassTypeFilter(classType));
        }
        
        return Filters.or(filters);
    }
    
    /**
     * Builds the same OR of ClassTypeFilters as byTripperClass but without its guard: a null set
     * throws NullPointerException in the loop, and an empty set goes straight to Filters.or.
     */
    public static Filter<ReceptionablePro> byType(Set<Class> classTypes) {
        Set<Filter<ReceptionablePro>> filters = new HashSet<>();
        for (Class classType : classTypes) {
            filters.add(new ClassTypeFilter(classType));
        }
        
        return Filters.or(filters);
    }
    
    /**
     * Any null argument acts as a wildcard, because DwInfoFilter skips the comparison for each
     * null field.
     */
    public static Filter<ReceptionablePro> byDwInfo(DWInfo2.TipoProducto tipoProducto, Integer tipoProductoId, Integer medioId,
        Integer internoId, DWInfo2.TipoEnvio tipoEnvio, Integer tipoenvioId) {
        return new DwInfoFilter(tipoProducto, tipoProductoId, medioId, internoId, tipoEnvio, tipoenvioId);
    }
    
    /**
     * Constrains only the product type; the other five DW fields are left null and so match
     * anything.
     */
    public static Filter<ReceptionablePro> byDwInfo(DWInfo2.TipoProducto tipoProducto) {
        return new DwInfoFilter(tipoProducto, null, null, null, null, null);
    }
    
    public static Filter<ReceptionablePro> byChargedState(boolean charged) {
        return new ChargedFilter(charged);
    }
    
    /**
     * Arrays.asList gives a one-element list; if operador is null, that list holds null and
     * contains matches only a null extracted operator.
     */
    public static Filter<ReceptionablePro> byOperator(Operador operador) {
        return new OperatorFilter(Arrays.asList(operador));
    }    
    
    public static Filter<ReceptionablePro> byOperators(List<Operador> operadors) {
        return new OperatorFilter(operadors);
    }
    
    /**
     * Compares the filter's configured price (left side) with the item's price (right side); used
     * only by ServicePriceFilter.
     */
    public static enum ComparissonOperator {
        LESS_THAN,EQUALS,GREATER_THAN
    }
    
    static class ServicePriceFilter implements Filter<ReceptionablePro> {
        
        private String service = null;
        /**
         * Double.MIN_VALUE is the smallest positive double, not a negative sentinel; it stays only
         * when the no-arg constructor is used.
         */
        private double price = Double.MIN_VALUE;
        private ComparissonOperator comparisonOperator;
        
        public ServicePriceFilter() {
            
        }

        public ServicePriceFilter(String servicePrice, ComparissonOperator comparisonOperator) {
            // Splits the trimmed text on "/": "svc/2.50" gives service "svc" and price 2.5. Text
            // with no "/" throws ArrayIndexOutOfBoundsException, a non-numeric price throws
            // NumberFormatException, and anything after a second "/" is ignored.
            this.service = servicePrice.trim().split("/")[0];
            this.price = Double.parseDouble(servicePrice.trim().split("/")[1]);
            this.comparisonOperator = comparisonOperator;
        }
        
        public ServicePriceFilter(String servicePrice) {            
            this(servicePrice, ComparissonOperator.EQUALS);
        }
        
        @Override
        public boolean accept(ReceptionablePro receptionablePro) {
            ViaVisitorInfoExtractor extractor = new ViaVisitorInfoExtractor();
            // The via is visited so that the extractor can collect the item's ServicePrice.
            receptionablePro.getVia().accept(extractor);
            
            // Items that carry no service price never match, whatever the operator is.
            if(extractor.getServicePrice() == null) {
                return false;
            }            
            
            ServicePrice filteredService = extractor.getServicePrice();
            double filteredPrice = extractor.getServicePrice().getPriceAsNumber();
            
            boolean priceCondition = false;
            // LESS_THAN is true when the configured price is below the item's price: with a
            // configured 1.0 and an item price of 2.0 it matches. GREATER_THAN is the reverse.
            switch(comparisonOperator) {
                case LESS_THAN: priceCondition = price < filteredPrice;
                break;
                // Equality allows a tolerance of 1e-10, so 0.1+0.2 still matches a configured 0.3.
                case EQUALS: priceCondition = Math.abs(filteredPrice - price) < 0.0000000001;
                break;
                case GREATER_THAN: priceCondition = price > filteredPrice;                
            }
            
            // Both the price condition and a case-sensitive, exact service-name match are
            // required.
            return  priceCondition &&
                    filteredService.getService().equals(service);
        }
    }
    
    /**
     * Stores the fully qualified class name, not the Class object, so it can be compared with the
     * type name carried by serialized trippers.
     */
    static class ClassTypeFilter implements Filter<ReceptionablePro> {
        
        private String classType;
        
        public ClassTypeFilter() {
            
        }
        
        public ClassTypeFilter(Class classToFilter) {
            this.classType = classToFilter.getName();
        }

        @Override
        public boolean accept(ReceptionablePro receptionablePro) {
            TripperPro tripperPro = receptionablePro.getTripperPro();
            // A SerializedTripperPro keeps its real type as a string, because its runtime class
            // would never equal the filtered class.
            if(tripperPro instanceof SerializedTripperPro) {
                return ((SerializedTripperPro)tripperPro).getTripperProType().equals(classType);
            } else {
                return tripperPro.getClass().getName().equals(classType);
            }
        }
    }
    
    static class DwInfoFilter implements Filter<ReceptionablePro> {
        
        private DWInfo2.TipoProducto tipoProducto;
        private Integer tipoProductoId;
        private Integer medioId;
        private Integer internoId;
        private DWInfo2.TipoEnvio tipoEnvio;
        private Integer tipoenvioId;

        public DwInfoFilter() {
        }

        public DwInfoFilter(DWInfo2.TipoProducto tipoProducto, Integer tipoProductoId, Integer medioId, Integer internoId, DWInfo2.TipoEnvio tipoEnvio, Integer tipoenvioId) {
            this.tipoProducto = tipoProducto;
            this.tipoProductoId = tipoProductoId;
            this.medioId = medioId;
            this.internoId = internoId;
            this.tipoEnvio = tipoEnvio;
            this.tipoenvioId = tipoenvioId;
        }

        @Override
        public boolean accept(ReceptionablePro receptionablePro) {
            DWInfo2 filteredDwInfo = receptionablePro.getTripperPack().getDWInfo();
            // Each criterion passes when its field is null. Enum fields are compared by identity,
            // and Integer fields are unboxed and compared with the item's DW values.
            boolean tipoProducto = this.tipoProducto == null || this.tipoProducto == filteredDwInfo.getDwTipoProducto();
            boolean tipoProductoId = this.tipoProductoId == null || this.tipoProductoId.intValue() == filteredDwInfo.getDwTipoProductoId();
            boolean medioId = this.medioId == null || this.medioId.intValue() == filteredDwInfo.getDwMedioId();
            boolean internoId = this.internoId == null || this.internoId.intValue() == filteredDwInfo.getDwInternoId();
            boolean tipoEnvio = this.tipoEnvio == null || this.tipoEnvio == filteredDwInfo.getDwTipoEnvio();
            boolean tipoEnvioId = this.tipoenvioId == null || this.tipoenvioId.intValue() == filteredDwInfo.getDwTipoEnvioId();
            
            // All six criteria must hold; with every field null, any item with a DW info matches.
            return tipoProducto && tipoProductoId && medioId && internoId && tipoEnvio && tipoEnvioId;
        }
    }
    
    static class ChargedFilter implements Filter<ReceptionablePro> {
        
        private boolean charged;
        
        public ChargedFilter() {
                    
        }

        public ChargedFilter(boolean charged) {
            this.charged = charged;
        }

        @Override
        public boolean accept(ReceptionablePro receptionablePro) {
            // Sync and async attempts report their charge directly. Any other tripper counts as
            // charged when its via's price is above zero, so a price of 0 means not charged.
            TripperPro tripperPro = receptionablePro.getTripperPro();
            boolean result ;
            if(tripperPro instanceof SynchronousAttempt) {                
                result = ((SynchronousAttempt)tripperPro).wasCharged();
            } else if (tripperPro instanceof AsynchronousAttemptResponse) { 
                result = ((AsynchronousAttemptResponse)tripperPro).wasCharged();
            } else {
                ViaVisitorInfoExtractor extractor = new ViaVisitorInfoExtractor();
                receptionablePro.getVia().accept(extractor);
                if(extractor.getServicePrice() == null) {
                    // Unlike ServicePriceFilter, a missing service price is an error here rather
                    // than a non-match.
                    throw new RuntimeException("ServicePrice cannot be null on ViaVisitor="+extractor);
                }
                result = extractor.getServicePrice().getPriceAsNumber() > 0;
            }
            // With charged=false the result is inverted, selecting uncharged items.
            return charged ? result : !result ;
        }
    }
    
    static class OperatorFilter implements Filter<ReceptionablePro> {

        private List<Operador> operators;

        public OperatorFilter() {
        }

        public OperatorFilter(List<Operador> operators) {
            this.operators = operators;
        }

        @Override
        public boolean accept(ReceptionablePro receptionablePro) {
            SourceOperadorExtractor visitor = new SourceOperadorExtractor();
            receptionablePro.getSource().accept(visitor);
            // Membership uses List.contains, so Operador equality decides the match; a filter
            // built with the no-arg constructor has a null list and throws here.
            return operators.contains(visitor.getOperador());
        }
    }
    
    /**
     * Subscribes a client named "ATSFilters" to items that pass both the operator filter and a
     * class filter for RechargePro or Priorization. Because operator is null here, the operator
     * filter only matches items whose extracted operator equals null.
     */
    public static void main(String[] args) {
        ReceptionClientPro client = new ReceptionClientPro("ATSFilters");
        Operador operator = null;
        client.onReception(Filters.and(
                byOperator(operator),
                byTripperClass(new HashSet<>(Arrays.asList(RechargePro.class,Priorization.class)))),
                new ReceptionListenerPro() {
                    @Override
                    public void receive(List<ReceptionablePro> receptionables) 
                    {
                        for (ReceptionablePro receptionable : receptionables) 
                        {
                            TripperPro tripperPro = receptionable.getTripperPro();
                            // The TripperAdapter visitor dispatches on the tripper's type:
                            // recharges go to visitRecharge and actions to visitAction, where
                            // Priorization instances are downcast.
                            tripperPro.accept(new TripperAdapter()
                            {
                                @Override
                                public void visitRecharge(RechargePro recharge) 
                                {
                                    recharge.getAmountType();
                                    recharge.getMobileType();
                                    recharge.getRechargeType();
                                    recharge.getAmount();
                                }
                                
                                @Override
                                public void visitAction(ActionPro action)
                                {
                                    
                                    if(action instanceof Priorization)
                                    {
                                        Priorization priorization = (Priorization)action;
                                    }
                                }
                                
                            });
                        }
                    }
                });
    }
}
