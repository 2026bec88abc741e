/*
 * Serializable list of service records, each holding a remark, a date string and an integer
 * service type.
 */
package com.dradera.mobile.CKtpybx.response;

import java.io.Serializable;
import java.util.List;

public class CounselorServiceBean implements Serializable {

    public List<ServiceRecordBean> serviceRecords;

    /**
     * Non-static inner class: every record keeps a reference to its enclosing
     * CounselorServiceBean.
     */
    public class ServiceRecordBean implements Serializable {

        public String Remark;
        public String ServiceDate;
        public int ServiceType;
    }
}
