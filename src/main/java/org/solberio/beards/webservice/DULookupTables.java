/*
 * Holds a fixed in-memory table of US states and Canadian provinces, built once by the private
 * constructor and reached through the lazily created shared instance. Callers fetch the whole
 * list, fetch only the entries not flagged as provinces, or look one entry up by its ID. Every
 * reader shares the same backing list, so the order set in the constructor is the order every
 * caller sees.
 */
package org.solberio.beards.webservice;

import java.util.ArrayList;
import java.util.Iterator;

public class DULookupTables {
    /**
     * One row of the table; its constructor is package-private, so rows can only be created inside
     * this package, while all four fields are public and mutable.
     */
    public static class DUStatesProvinces {
        public Integer stateID;
        public String stateName;
        public String stateAbbreviation;
        public Boolean isProvince;
        DUStatesProvinces(Integer stateID, String stateName, String stateAbbreviation, Boolean isProvince) {
            this.stateID = stateID;
            this.stateName = stateName;
            this.stateAbbreviation = stateAbbreviation;
            this.isProvince = isProvince;
        }
        /**
         * Returns only the name, so anything that renders rows through toString shows, for
         * example, "Alabama" rather than the ID or the abbreviation.
         */
        @Override
        public String toString() { return stateName; }
    }

    private static DULookupTables instance = null;
    /**
     * The first call builds the table; later calls return the object that call created.
     */
    public static DULookupTables instance() {
        if( instance == null) instance = new DULookupTables();
        return instance;
    }

    private final ArrayList<DUStatesProvinces> statesProvincesLU = new ArrayList<DUStatesProvinces>();
    /**
     * onlyStates is unboxed, so it must not be null. With true, a fresh list holds every entry
     * whose isProvince is false, which keeps the "Not Selected" row first; with false, the backing
     * list itself is returned, so adding or removing through it changes the table for every
     * caller.
     */
    public ArrayList<DUStatesProvinces> getStatesProvincesArray(Boolean onlyStates) {
        if(onlyStates) {
            ArrayList<DUStatesProvinces> sl = new ArrayList<DUStatesProvinces>();
            for(Integer i = 0; i < statesProvincesLU.size(); ++i) {
                if(!statesProvincesLU.get(i).isProvince) {
                    sl.add(statesProvincesLU.get(i));
                }
            }
            return sl;
        } else {
            return statesProvincesLU;
        }
    }
    /**
     * Scans in insertion order and returns the first entry whose stateID matches, or null when
     * none does, as for ID 5 or 14, which no row uses.
     */
    public DUStatesProvinces getStatesProvincesByID(Integer id) {
        for(Iterator<DUStatesProvinces> i = statesProvincesLU.iterator(); i.hasNext(); ) {
            DUStatesProvinces sp = i.next();
            if(sp.stateID == id) {
                return sp;
            }
        }
        return null;
    }

    /**
     * IDs are not positional: index 5 holds California with ID 65, and Indiana, South Carolina and
     * Rhode Island also carry IDs above 64, so a list index cannot stand in for an ID and lookups
     * must go through getStatesProvincesByID. No row uses 5, 14, 39, 40, 51, 67 or 69.
     */
    private DULookupTables() {
        // Placeholder row at index 0; its isProvince is false, so it also appears in the
        // states-only list.
        statesProvincesLU.add(new DUStatesProvinces(0, "Not Selected", "XX", false));
        statesProvincesLU.add(new DUStatesProvinces(1, "Alabama", "AL", false));
        statesProvincesLU.add(new DUStatesProvinces(2, "Alaska", "AK", false));
        statesProvincesLU.add(new DUStatesProvinces(3, "Arizona", "AZ", false));
        statesProvincesLU.add(new DUStatesProvinces(4, "Arkansas", "AR", false));
        statesProvincesLU.add(new DUStatesProvinces(65,"California", "CA", false));
        statesProvincesLU.add(new DUStatesProvinces(6, "Colorado", "CO", false));
        statesProvincesLU.add(new DUStatesProvinces(7, "Connecticut", "CT", false));
        statesProvincesLU.add(new DUStatesProvinces(8, "Delaware", "DE", false));
        statesProvincesLU.add(new DUStatesProvinces(9, "Florida", "FL", false));
        statesProvincesLU.add(new DUStatesProvinces(10, "Georgia", "GA", false));
        statesProvincesLU.add(new DUStatesProvinces(11, "Hawaii", "HI", false));
        statesProvincesLU.add(new DUStatesProvinces(12, "Idaho", "ID", false));
        statesProvincesLU.add(new DUStatesProvinces(13, "Illinois", "IL", false));
        statesProvincesLU.add(new DUStatesProvinces(66, "Indiana", "IN", false));
        statesProvincesLU.add(new DUStatesProvinces(15, "Iowa", "IA", false));
        statesProvincesLU.add(new DUStatesProvinces(16, "Kansas", "KS", false));
        statesProvincesLU.add(new DUStatesProvinces(17, "Kentucky", "KY", false));
        statesProvincesLU.add(new DUStatesProvinces(18, "Louisiana", "LA", false));
        statesProvincesLU.add(new DUStatesProvinces(19, "Maine", "ME", false));
        statesProvincesLU.add(new DUStatesProvinces(20, "Maryland", "MD", false));
        statesProvincesLU.add(new DUStatesProvinces(21, "Massachusetts", "MA", false));
        statesProvincesLU.add(new DUStatesProvinces(22, "Michigan", "MI", false));
        statesProvincesLU.add(new DUStatesProvinces(23, "Minnesota", "MN", false));
        statesProvincesLU.add(new DUStatesProvinces(24, "Mississippi", "MS", false));
        statesProvincesLU.add(new DUStatesProvinces(25, "Missouri", "MO", false));
        statesProvincesLU.add(new DUStatesProvinces(26, "Montana", "MT", false));
        statesProvincesLU.add(new DUStatesProvinces(27, "Nebraska", "NE", false));
        statesProvincesLU.add(new DUStatesProvinces(28, "Nevada", "NV", false));
        statesProvincesLU.add(new DUStatesProvinces(29, "New Hampshire", "NH", false));
        statesProvincesLU.add(new DUStatesProvinces(30, "New Jersey", "NJ", false));
        statesProvincesLU.add(new DUStatesProvinces(31, "New Mexico", "NM", false));
        statesProvincesLU.add(new DUStatesProvinces(32, "New York", "NY", false));
        statesProvincesLU.add(new DUStatesProvinces(33, "North Carolina", "NC", false));
        statesProvincesLU.add(new DUStatesProvinces(34, "North Dakota", "ND", false));
        statesProvincesLU.add(new DUStatesProvinces(35, "Ohio", "OH", false));
        statesProvincesLU.add(new DUStatesProvinces(36, "Oklahoma", "OK", false));
        statesProvincesLU.add(new DUStatesProvinces(37, "Oregon", "OR", false));
        statesProvincesLU.add(new DUStatesProvinces(38, "Pennsylvania", "PA", false));
        statesProvincesLU.add(new DUStatesProvinces(70, "Rhode Island", "RI", false));
        statesProvincesLU.add(new DUStatesProvinces(68, "South Carolina", "SC", false));
        statesProvincesLU.add(new DUStatesProvinces(41, "South Dakota", "SD", false));
        statesProvincesLU.add(new DUStatesProvinces(42, "Tennessee", "TN", false));
        statesProvincesLU.add(new DUStatesProvinces(43, "Texas", "TX", false));
        statesProvincesLU.add(new DUStatesProvinces(44, "Utah", "UT", false));
        statesProvincesLU.add(new DUStatesProvinces(45, "Vermont", "VT", false));
        statesProvincesLU.add(new DUStatesProvinces(46, "Virginia", "VA", false));
        statesProvincesLU.add(new DUStatesProvinces(47, "Washington", "WA", false));
        statesProvincesLU.add(new DUStatesProvinces(48, "West Virginia", "WV", false));
        statesProvincesLU.add(new DUStatesProvinces(49, "Wisconsin", "WI", false));
        statesProvincesLU.add(new DUStatesProvinces(50, "Wyoming", "WY", false));
        // From here to the end isProvince is true, so getStatesProvincesArray(true) drops these
        // thirteen rows.
        statesProvincesLU.add(new DUStatesProvinces(52, "Alberta", "AB", true));
        statesProvincesLU.add(new DUStatesProvinces(53, "British Columbia", "BC", true));
        statesProvincesLU.add(new DUStatesProvinces(54, "Manitoba", "MB", true));
        statesProvincesLU.add(new DUStatesProvinces(55, "New Brunswick", "NB", true));
        statesProvincesLU.add(new DUStatesProvinces(56, "Newfoundland and Labrador", "NL", true));
        statesProvincesLU.add(new DUStatesProvinces(57, "Northwest Territories", "NT", true));
        statesProvincesLU.add(new DUStatesProvinces(58, "Nova Scotia", "NS", true));
        statesProvincesLU.add(new DUStatesProvinces(59, "Nunavut", "NU", true));
        statesProvincesLU.add(new DUStatesProvinces(60, "Ontario", "ON", true));
        statesProvincesLU.add(new DUStatesProvinces(61, "Prince Edward Island", "PE", true));
        statesProvincesLU.add(new DUStatesProvinces(62, "Quebec", "QC", true));
        statesProvincesLU.add(new DUStatesProvinces(63, "Saskatchewan", "SK", true));
        statesProvincesLU.add(new DUStatesProvinces(64, "Yukon", "YT", true));
    }
}
