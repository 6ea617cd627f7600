/*
 * Builds AND and OR combinations of Filter instances. and copies its varargs into a list, and or
 * copies a set into a list. Each combined filter walks its list on accept and stops at the first
 * part that decides the answer.
 */
package com.pelvemex.shared.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Combines filters. The combined filters keep their parts in a field, so that the JSON provider
 * carries them whole.
 */
public class Filters {

    @SafeVarargs
    public static <T> Filter<T> and(Filter<T>... filters) {
        // Copying into an ArrayList detaches the list from the varargs array. With no arguments
        // the list is empty and the filter accepts everything.
        return new AndFilter<>(new ArrayList<>(Arrays.asList(filters)));
    }

    public static <T> Filter<T> or(Set<Filter<T>> filters) {
        // Parts are tried in the set's iteration order. An empty set yields a filter that rejects
        // everything.
        return new OrFilter<>(new ArrayList<>(filters));
    }

    static class AndFilter<T> implements Filter<T> {

        private List<Filter<T>> filters;

        /**
         * Leaves filters null, so the field must be filled before accept is called.
         */
        public AndFilter() {
        }

        AndFilter(List<Filter<T>> filters) {
            this.filters = filters;
        }

        @Override
        public boolean accept(T t) {
            // Later filters are not called once one rejects.
            for (Filter<T> filter : filters) {
                if (!filter.accept(t)) {
                    return false;
                }
            }
            return true;
        }
    }

    static class OrFilter<T> implements Filter<T> {

        private List<Filter<T>> filters;

        public OrFilter() {
        }

        OrFilter(List<Filter<T>> filters) {
            this.filters = filters;
        }

        @Override
        public boolean accept(T t) {
            // Stops at the first filter that accepts.
            for (Filter<T> filter : filters) {
                if (filter.accept(t)) {
                    return true;
                }
            }
            return false;
        }
    }
}
