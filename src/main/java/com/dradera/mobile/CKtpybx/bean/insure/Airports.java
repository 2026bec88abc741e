package com.dradera.mobile.CKtpybx.bean.insure;

import java.io.Serializable;

/**
 * One airport of a city.
 */
public class Airports implements Serializable {
    public String AirportCode;
    public String AirportName;
}
