/*
 * Computes the great-circle distance between two latitude and longitude pairs, given in degrees,
 * with the haversine formula, converts kilometres to miles, and renders the result as text cut to
 * two decimals. Each public method builds on the one before it: formatDistance calls
 * distanceMilesText, which calls distanceMiles.
 */
package app.util.dates;

import java.math.BigDecimal;

public class DistanceUtils {

    private static double toRadians(double fDegrees){
        return Math.PI * fDegrees / 180.00;
    }

    /**
     * dA is the squared half-chord and dC the central angle in radians, which is scaled by a mean
     * Earth radius of 6371 km; identical points give 0.
     */
    private static double haversineKm(double dLat1, double dLongitude1, double dLat2, double dLongitude2){

        double dPhi = toRadians(dLat2 - dLat1);
        double dLambda = toRadians(dLongitude2 - dLongitude1);

        double dA = Math.sin(dPhi / 2) * Math.sin(dPhi / 2)
                    + Math.cos(toRadians(dLat1)) * Math.cos(toRadians(dLat2))
                    * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);

        double dC = 2.0 * Math.atan2(Math.sqrt(dA), Math.sqrt(1.0 - dA));

        return 6371.0 * dC;
    }

    public static double distanceMiles(double dLat1, double dLong1, double dLat2, double dLong2 ){

        return 0.62137119 * haversineKm(dLat1, dLong1, dLat2, dLong2);
    }

    /**
     * BigDecimal.valueOf would throw on NaN or infinity, so those values are returned as "NaN" or
     * "Infinity". Every other value is rendered without exponent notation, which formatDistance
     * relies on.
     */
    public static String distanceMilesText(double dLat1, double dLong1, double dLat2, double dLong2 ){

        double dMiles = distanceMiles(dLat1, dLong1, dLat2, dLong2);
        return Double.isNaN(dMiles) || Double.isInfinite(dMiles) ? String.valueOf(dMiles) : BigDecimal.valueOf(dMiles).toPlainString();
    }

    /**
     * Truncates, without rounding, to two decimals. For example, "12.34567" gives "12.34", while a
     * one-decimal value like "5.0" gives "5". Very small values such as 1.0E-4 are written in plain
     * notation first, so they give "0.00".
     */
    public static String formatDistance(double dLat1, double dLong1, double dLat2, double dLong2){

        String strToReturn = distanceMilesText(dLat1, dLong1, dLat2, dLong2);

        if("".equals(strToReturn.trim())){
            return "";
        }

        if(strToReturn.contains(".")){
            int nDecimal = strToReturn.indexOf(".") + 3;
            int nLength = strToReturn.length();
            int nPeriod = strToReturn.indexOf(".");

            if(nDecimal < nLength){
                strToReturn = strToReturn.substring(0, nPeriod + 3);
            }else{
                strToReturn = strToReturn.substring(0, nPeriod);
            }
        }
        return strToReturn;
    }

}
