/*
 * String constants naming kinds of health data, used as sample type ids. HealthDataChart compares
 * its id against BP, BPS and BPD.
 */
package com.lordalia.doc.network.vo;

/**
 * These are plain Strings, not an enum, so ids from JSON match them only through equals.
 */
public class HealthDataType {
    /**
     * Each value is spelled the same as its constant's name.
     */
    public static final String STEP = "STEP";
    public static final String STEP_AZ = "STEP_AZ";
    public static final String HEIGHT = "HEIGHT";
    public static final String WEIGHT = "WEIGHT";
    public static final String BMI = "BMI";
    public static final String HR = "HR";
    public static final String SLEEP_ANALYSIS = "SLEEP_ANALYSIS";
    public static final String WALKING_RUNNING = "WALKING_RUNNING";
    public static final String RESTING_HR = "RESTING_HR";
    public static final String WALKING_HR_AVG = "WALKING_HR_AVG";
    public static final String BLOOD_GLUCOSE = "BLOOD_GLUCOSE";
    public static final String BODY_TEMPER = "BODY_TEMPER";
    public static final String BP = "BP";
    public static final String BPS = "BPS";
    public static final String BPD = "BPD";
    public static final String O2S = "O2S";
    public static final String HR_VAR = "HR_VAR";
    public static final String BFP = "BFP";
    public static final String R2 = "R2";
    public static final String RRA = "RRA";
    public static final String LBM = "LBM";
    public static final String AHAG = "AHAG";
    public static final String HF_TREND = "HF_TREND";
    public static final String PVI = "PVI";
    public static final String PPI = "PPI";
    public static final String SPO2 = "SPO2";
    public static final String SPOC = "SPOC";
    public static final String SPMET = "SPMET";
    public static final String SPCO = "SPCO";
    public static final String SPHB = "SPHB";
    public static final String HR_Z = "HR_Z";
}
