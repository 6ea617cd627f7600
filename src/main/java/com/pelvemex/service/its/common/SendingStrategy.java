/*
 * Base for a delivery strategy. Subclasses yield the next step, decide from an outcome whether
 * another step exists, and name the price at stake. This class keeps a list of every billed
 * service price with its arguments and can total those prices.
 */
package com.pelvemex.service.its.common;

import com.pelvemex.shared.sp.ServicePrice;
import com.pelvemex.shared.util.Pair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class SendingStrategy implements Serializable {

    private static final long serialVersionUID = -2124173908269849367L;
    
    private List<Pair<ServicePrice,String>> billedList = new ArrayList<>();
    
    public abstract Object next();
    
    public abstract boolean hasNext(Outcome outcome);
    
    protected void registerBilledServicePrice(ServicePrice servicePrice,String args){
       // Entries accumulate in call order and duplicates are kept, so billing the same price twice
       // counts twice.
       billedList.add(new Pair<>(servicePrice, args)); 
    }

    public abstract ServicePrice getServicePriceAtStake();
    
    public List<Pair<ServicePrice,String>> getBilledList(){
        return billedList;
    }

    public double getBilledAmount(){
        double billedAmount=0;
        for(Pair<ServicePrice,String> pair:billedList){
            try{
               
                 // Prices that do not parse as numbers are skipped; for example, prices "10", "x"
                 // and "2.5" total 12.5.
                 billedAmount+=Double.valueOf(pair.getFirst().getPrice());
            }catch(NumberFormatException nfe){
                
            }
        }
        return billedAmount;
    }

    
    
}
