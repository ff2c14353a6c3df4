package com.solsalia.precom.entity;

/**
 * One entry of the city list (cityList); no field of it is read by the app.
 */
public class CityEntity {
}
