package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;
import java.util.List;

/**
 * A city with its airports, the letter it is listed under and whether it is a hot city. isTitle
 * marks the section rows the list adds.
 */
public class CityAirportJson implements Serializable {
    public String City;
    public String FirstLetter;
    public boolean IsHot;
    public List<Airports> Airports;
    public transient boolean isTitle;
}
