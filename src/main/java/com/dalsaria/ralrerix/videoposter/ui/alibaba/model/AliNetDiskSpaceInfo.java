/*
 * Holds space-usage data as a nested bean with plain getters and setters, and computes nothing.
 */
package com.dalsaria.ralrerix.videoposter.ui.alibaba.model;

public class AliNetDiskSpaceInfo {
    private PersonalSpaceInfoBean personal_space_info;

    public PersonalSpaceInfoBean getPersonal_space_info() {
        return personal_space_info;
    }

    public void setPersonal_space_info(PersonalSpaceInfoBean personal_space_info) {
        this.personal_space_info = personal_space_info;
    }

    /**
     * Both counters default to 0 and the outer field defaults to null, so a caller that derives a
     * usage ratio must handle a missing bean and a total of 0.
     */
    public static class PersonalSpaceInfoBean {

        private long used_size;
        private long total_size;

        public long getUsed_size() {
            return used_size;
        }

        public void setUsed_size(long used_size) {
            this.used_size = used_size;
        }

        public long getTotal_size() {
            return total_size;
        }

        public void setTotal_size(long total_size) {
            this.total_size = total_size;
        }
    }
}
