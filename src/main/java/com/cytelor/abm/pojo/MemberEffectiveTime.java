/*
 * Holds a membership flag and its last valid date as plain values; nothing here checks that a flag
 * of 0 comes with an empty date.
 */
package com.cytelor.abm.pojo;

public class MemberEffectiveTime {
    /**
     * IsCharges : 会员标识：0普通网民，1会员
     * ChargesEndTime : 会员标识:最后有效日期:普通网民或过期，为空
     */

        private int IsCharges;
        private String ChargesEndTime;

        public int getIsCharges() {
            return IsCharges;
        }

        public void setIsCharges(int IsCharges) {
            this.IsCharges = IsCharges;
        }

        public String getChargesEndTime() {
            return ChargesEndTime;
        }

        public void setChargesEndTime(String ChargesEndTime) {
            this.ChargesEndTime = ChargesEndTime;
        }
}
