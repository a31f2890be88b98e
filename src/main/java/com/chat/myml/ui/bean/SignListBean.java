/*
 * Holds a sign-in listing and derives values from day_list when the direct fields are missing.
 * getLength and getLianxu each return their own field if set, else the count of day_list entries
 * whose is_sign is 1, else 0. getData likewise returns data if set, else builds a fresh DataDTO
 * per signed day, else null. DayBean is the per-day input and DataDTO the derived sign record.
 */
package com.chat.myml.ui.bean;

import java.util.ArrayList;
import java.util.List;

public class SignListBean {

    /**
     * Returned as is with no fallback, so it may be null.
     */
    private Integer extra_total;
    private Integer lianxu;
    private List<DataDTO> data;
    private String rule_remark;
    /**
     * Source for every fallback in this class; when it is null, length and lianxu fall back to 0
     * and data to null.
     */
    private List<DayBean> day_list;

    private Integer length;

    // Falls back to counting signed days in day_list when no length was given
    public Integer getLength() {
        // Example: with length null and day_list holding entries whose is_sign is 1, 0 and null,
        // the result is 1, since only the first counts. An explicitly set length, even 0, wins
        // over day_list.
        if (length != null) return length;
        if (day_list != null) {
            int l = 0;
            for (DayBean dayBean : day_list) {
                // The null check comes first because is_sign is an Integer; comparing a null
                // Integer with == 1 would unbox it and throw NullPointerException.
                if (dayBean.getIs_sign() != null && dayBean.getIs_sign() == 1) {
                    l++;
                }
            }
            return l;
        }
        return 0;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Integer getExtra_total() {
        return extra_total;
    }

    public void setExtra_total(Integer extra_total) {
        this.extra_total = extra_total;
    }

    public Integer getLianxu() {
        // Uses the same fallback count as getLength, so with both fields null the two getters
        // return the same number.
        if (lianxu != null) return lianxu;
        if (day_list != null) {
            int l = 0;
            for (DayBean dayBean : day_list) {
                if (dayBean.getIs_sign() != null && dayBean.getIs_sign() == 1) {
                    l++;
                }
            }
            return l;
        }
        return 0;
    }

    public void setLianxu(Integer lianxu) {
        this.lianxu = lianxu;
    }

    // Builds sign records from the signed entries of day_list when no data was given
    public List<DataDTO> getData() {
        // An explicitly set list, even an empty one, is returned as is; the fallback list below is
        // rebuilt on every call and never stored in data, so edits to it are lost on the next
        // call.
        if (data != null) return data;
        if (day_list != null) {
            List<DataDTO> list = new ArrayList<>();
            for (DayBean dayBean : day_list) {
                if (dayBean.getIs_sign() != null && dayBean.getIs_sign() == 1) {
                    DataDTO dt = new DataDTO();
                    String day = dayBean.getDay();
                    // A day with no space is treated as date-only and gets " 00:00:00" appended to
                    // become a date-time string; a day that already contains a space, or a null
                    // day, is stored unchanged.
                    if (day != null && !day.contains(" ")) {
                        day += " 00:00:00";
                    }
                    dt.setSign_time(day);
                     
                    try {
                        // Score is a String: "5" yields a reward of 5, while null or text such as
                        // "abc" makes parseInt throw NumberFormatException, caught below, so the
                        // reward becomes 1. sign_extra_reward is never set here and stays null.
                        dt.setSign_reward(Integer.parseInt(dayBean.getScore()));
                    } catch (Exception e) {
                        dt.setSign_reward(1);
                    }
                    list.add(dt);
                }
            }
            return list;
        }
        // Both data and day_list are null here, so callers get null rather than an empty list.
        return null;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public String getRule_remark() {
        return rule_remark;
    }

    public void setRule_remark(String rule_remark) {
        this.rule_remark = rule_remark;
    }

    public List<DayBean> getDay_list() {
        return day_list;
    }

    public void setDay_list(List<DayBean> day_list) {
        this.day_list = day_list;
    }


    /**
     * One day entry; only day, score and is_sign are read by the fallbacks above, and the other
     * fields are passed through untouched.
     */
    public static class DayBean {

        private String day;
        private String score;
        private String currency;
        private Integer currency_type;
        private Integer is_sign;

        private String sort_day;
        private Integer no;

        public Integer getNo() {
            return no;
        }

        public void setNo(Integer no) {
            this.no = no;
        }

        public String getSort_day() {
            return sort_day;
        }

        public void setSort_day(String sort_day) {
            this.sort_day = sort_day;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getCurrency() {
            return currency;
        }

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public Integer getCurrency_type() {
            return currency_type;
        }

        public void setCurrency_type(Integer currency_type) {
            this.currency_type = currency_type;
        }

        public Integer getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(Integer is_sign) {
            this.is_sign = is_sign;
        }
    }

    /**
     * Sign record returned by getData, either supplied directly or built from day_list.
     */
    public static class DataDTO {

        private String sign_time;
        private Integer sign_reward;
        private Integer sign_extra_reward;

        public String getSign_time() {
            return sign_time;
        }

        public void setSign_time(String sign_time) {
            this.sign_time = sign_time;
        }

        public Integer getSign_reward() {
            return sign_reward;
        }

        public void setSign_reward(Integer sign_reward) {
            this.sign_reward = sign_reward;
        }

        public Integer getSign_extra_reward() {
            return sign_extra_reward;
        }

        public void setSign_extra_reward(Integer sign_extra_reward) {
            this.sign_extra_reward = sign_extra_reward;
        }
    }
}
