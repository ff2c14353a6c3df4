/*
 * Callback contract: an implementer is told the id of the selected city.
 */
package com.solsalia.precom.util;

public interface CityInterface {
    abstract void selectCity(String cityId);
}
